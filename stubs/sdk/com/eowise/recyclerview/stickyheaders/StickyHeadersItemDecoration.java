// Stand-in for com.eowise.recyclerview.stickyheaders.StickyHeadersItemDecoration (recyclerview-
// stickyheaders 0.5.2, see StickyHeadersAdapter), on the RecyclerView stand-in in stubs/sdk, whose
// child i shows item i. It leaves room above the first item of each group, draws the group's
// header there, and keeps the header of the topmost group drawn at the top of the list until the
// next group's header pushes it away.
package com.eowise.recyclerview.stickyheaders;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class StickyHeadersItemDecoration extends RecyclerView.ItemDecoration {

    private final RecyclerView parent;
    private final StickyHeadersAdapter headersAdapter;
    /** One bound header view per header id; dropped when the items change. */
    private final Map<Long, View> headers = new HashMap<>();

    StickyHeadersItemDecoration(RecyclerView parent, RecyclerView.Adapter adapter, StickyHeadersAdapter headersAdapter) {
        this.parent = parent;
        this.headersAdapter = headersAdapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headers.clear();
            }
        });
    }

    private boolean startsGroup(int position) {
        return position == 0 || headersAdapter.getHeaderId(position) != headersAdapter.getHeaderId(position - 1);
    }

    /** The header of the item's group, measured and laid out to the list's width. */
    @SuppressWarnings("unchecked")
    private View header(int position) {
        long id = headersAdapter.getHeaderId(position);
        View view = headers.get(id);
        if (view == null) {
            RecyclerView.ViewHolder holder = headersAdapter.onCreateViewHolder(parent);
            headersAdapter.onBindViewHolder(holder, position);
            view = holder.itemView;
            headers.put(id, view);
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (view.getWidth() != width || view.isLayoutRequested()) {
            int height = view.getLayoutParams() != null && view.getLayoutParams().height > 0
                    ? View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().height, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY), height);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(0, startsGroup(itemPosition) ? header(itemPosition).getMeasuredHeight() : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent) {
        int top = parent.getScrollY() + parent.getPaddingTop();
        int sticky = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (startsGroup(i)) {
                draw(canvas, header(i), child.getTop() - header(i).getMeasuredHeight());
            }
            if (sticky < 0 && child.getBottom() > top) {
                sticky = i;
            }
        }
        if (sticky < 0) {
            return;
        }
        View header = header(sticky);
        int y = top;
        for (int i = sticky + 1; i < parent.getChildCount(); i++) {
            if (startsGroup(i)) {
                int next = parent.getChildAt(i).getTop() - header(i).getMeasuredHeight();
                y = Math.min(y, next - header.getMeasuredHeight());
                break;
            }
        }
        draw(canvas, header, y);
    }

    private void draw(Canvas canvas, View header, int y) {
        canvas.save();
        canvas.translate(parent.getPaddingLeft(), y);
        header.draw(canvas);
        canvas.restore();
    }
}
