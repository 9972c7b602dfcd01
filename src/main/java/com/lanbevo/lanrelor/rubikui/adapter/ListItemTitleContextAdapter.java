/*
 * Binds ListItemKeyValue items to a recycler list with a single row layout. Each row shows the key
 * as the title and the value, rendered from HTML, as the content text.
 */
package com.lanbevo.lanrelor.rubikui.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.pacific.adapter.RecyclerAdapter;
import com.pacific.adapter.RecyclerAdapterHelper;
import com.lanbevo.lanrelor.rubikui.R;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.utils.ScreenUtils;

import java.util.ArrayList;

public class ListItemTitleContextAdapter extends RecyclerAdapter<ListItemKeyValue> {

    Context context;

    public ListItemTitleContextAdapter(Context context) {
        super(context, new int[]{R.layout.list_item_ui_title_context});
        this.context = context;
    }

    public ListItemTitleContextAdapter(Context context, ArrayList<ListItemKeyValue> list) {
        super(context, list, new int[]{R.layout.list_item_ui_title_context});
        this.context = context;
    }

    @Override
    protected void a(RecyclerAdapterHelper helper, ListItemKeyValue item) {
        TextView tv_context = (TextView) helper.a(R.id.tv_context);
        // Caps the content width at the screen width minus 30 times the density. The density is
        // truncated to an int first: 1080 px at density 3.0 gives 990, and a density of 2.75
        // subtracts 60.
        tv_context.setMaxWidth(ScreenUtils.getScreenWidth(context) - (int) ScreenUtils.getDensity(context) * 30);
        // A null value shows a fixed placeholder string instead of empty text.
        helper.a(R.id.tv_title, item.key)
                .a(
                        R.id.tv_context,
                        Html.fromHtml(item.value == null ? "暂无" : item.value));
    }
}
