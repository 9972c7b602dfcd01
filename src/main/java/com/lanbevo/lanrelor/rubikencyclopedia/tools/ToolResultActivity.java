/*
 * Shows a result list passed in by the tool screens in this package, as ListItemKeyValue items
 * under the "result" key, plus an optional integer "type". readArguments takes both from the
 * launching Intent on first creation and from the saved state after recreation, and
 * onSaveInstanceState writes them back under the same keys. initViews then uses the type to decide
 * on the smoking tip view, and initAdapter shows the items in a list.
 */
package com.lanbevo.lanrelor.rubikencyclopedia.tools;

import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.pacific.recyclerview.SuperRecyclerView;
import com.lanbevo.lanrelor.httpclient.base.BaseActivity;
import com.lanbevo.lanrelor.rubikencyclopedia.R;
import com.lanbevo.lanrelor.rubikui.adapter.ListItemTitleContextAdapter;
import com.lanbevo.lanrelor.rubikui.model.ListItemKeyValue;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanbevo.lanrelor.rubikui.widget.HeaderView;

import java.util.ArrayList;

@Instrumented
public class ToolResultActivity extends BaseActivity {
    ArrayList<ListItemKeyValue> resultItems;
    /**
     * Defaults to 0 when the Intent has no "type" extra, as with the questionnaire and waist-hip
     * screens; only 2 changes the layout.
     */
    int resultType;
    private SuperRecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_tool_result);
        // Has to run before initViews and initAdapter, which read resultType and resultItems.
        readArguments(savedInstanceState);
        initViews();
        initAdapter();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    private void readArguments(Bundle savedInstanceState) {
        // A null bundle means a fresh launch, so the Intent is the source; after recreation the
        // values come from onSaveInstanceState instead.
        if (savedInstanceState == null) {
            resultItems = getIntent().getParcelableArrayListExtra("result");
            resultType = getIntent().getIntExtra("type", 0);
        } else {
            resultItems = savedInstanceState.getParcelableArrayList("result");
            resultType = savedInstanceState.getInt("type");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that readArguments reads, so a recreated screen shows the same items
        // and tip.
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("result", resultItems);
        outState.putInt("type", resultType);
    }

    private void initViews() {
        new HeaderView(this).setTitleResId(R.string.tool_result);
        // Type 2 is the value the smoking tool sends; in that case ViewUtils.setGone is called
        // with false on the smoking tip view.
        if (resultType == 2) {
            ViewUtils.setGone(findViewById(R.id.tv_smoke_tip), false);
        }
        recyclerView = (SuperRecyclerView) findViewById(R.id.rclv);
    }

    private void initAdapter() {
        ListItemTitleContextAdapter adapter = new ListItemTitleContextAdapter(this, resultItems);
        recyclerView.setAdapter(adapter);
    }
}
