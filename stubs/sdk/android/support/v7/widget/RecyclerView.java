// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served by any reachable
// registry; support-v4 r7 lacks it). A plain ViewGroup that asks its adapter for every item, binds
// it and lays the item views out in one line (vertical, or horizontal per LinearLayoutManager).
// No view recycling: one view holder per position, rebound on every adapter change.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final Rect offsets = new Rect();
    private final Rect oneOffset = new Rect();
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }
    };
    private boolean dataChanged;
    /** Length of all items plus padding along the layout direction. */
    private int contentLength;
    /** Scroll asked for before the items were laid out: position and offset. */
    private int pendingPosition = NO_POSITION;
    private int pendingOffset;
    private final int touchSlop;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    /** Replaces the adapter; all item views are created again on the next layout. */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        removeAllViewsInLayout();
        holders.clear();
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        dataChanged = true;
        scrollTo(0, 0);
        requestLayout();
        invalidate();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layoutManager != null) {
            layoutManager.recyclerView = null;
        }
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
        invalidate();
    }

    public void removeItemDecoration(ItemDecoration decoration) {
        decorations.remove(decoration);
        requestLayout();
        invalidate();
    }

    /** Scrolls so the item at position starts at the top (left) edge, as far as content allows. */
    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /** Same as scrollToPosition: this stand-in does not animate. */
    public void smoothScrollToPosition(int position) {
        scrollToPosition(position);
    }

    void scrollToPositionWithOffset(int position, int offset) {
        if (dataChanged || position < 0 || position >= holders.size() || getWidth() == 0) {
            pendingPosition = position;
            pendingOffset = offset;
            return;
        }
        pendingPosition = NO_POSITION;
        View child = holders.get(position).itemView;
        if (isHorizontal()) {
            scrollTo(child.getLeft() - offset, 0);
        } else {
            scrollTo(0, child.getTop() - offset);
        }
    }

    /** Position of the last item whose view shows at least in part, or NO_POSITION. */
    int findLastVisiblePosition() {
        int end = (isHorizontal() ? getScrollX() + getWidth() : getScrollY() + getHeight());
        int last = NO_POSITION;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            int start = isHorizontal() ? child.getLeft() : child.getTop();
            if (child.getVisibility() != GONE && start < end) {
                last = i;
            }
        }
        return last;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps the view's own scroll offset to the content length. The support library's
        // RecyclerView ignores scrollTo apart from logging a warning.
        int max = Math.max(0, contentLength - (isHorizontal() ? getWidth() : getHeight()));
        if (isHorizontal()) {
            super.scrollTo(Math.max(0, Math.min(x, max)), 0);
        } else {
            super.scrollTo(0, Math.max(0, Math.min(y, max)));
        }
    }

    private boolean isHorizontal() {
        return layoutManager != null && layoutManager.isHorizontal();
    }

    private boolean isReversed() {
        return layoutManager != null && layoutManager.isReversed();
    }

    /** True when the layout manager lets this view scroll and the items do not fit. */
    private boolean canScrollSelf() {
        // Without a layout manager the items still show in a vertical line that can scroll.
        boolean allowed = layoutManager == null
                || (isHorizontal() ? layoutManager.canScrollHorizontally() : layoutManager.canScrollVertically());
        return allowed && contentLength > (isHorizontal() ? getWidth() : getHeight());
    }

    /**
     * Makes the child views match the adapter: one holder per position, created when missing or
     * when the view type at that position changed, and every holder bound again.
     */
    private void syncChildren() {
        if (!dataChanged) {
            return;
        }
        dataChanged = false;
        int count = adapter == null ? 0 : adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = adapter.getItemViewType(position);
            ViewHolder holder = position < holders.size() ? holders.get(position) : null;
            if (holder == null || holder.itemViewType != type) {
                ViewHolder created = adapter.onCreateViewHolder(this, type);
                created.itemViewType = type;
                if (holder != null) {
                    holder.position = NO_POSITION;
                    removeViewInLayout(holder.itemView);
                    holders.set(position, created);
                } else {
                    holders.add(created);
                }
                attachItemView(created.itemView, position);
                holder = created;
            }
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
        }
        while (holders.size() > count) {
            ViewHolder removed = holders.remove(holders.size() - 1);
            removed.position = NO_POSITION;
            removeViewInLayout(removed.itemView);
        }
    }

    private void attachItemView(View view, int index) {
        if (view.getParent() == this) {
            // An adapter may hand out the same view again (e.g. a footer): drop its old holder.
            for (int i = index + 1; i < holders.size(); i++) {
                if (holders.get(i).itemView == view) {
                    holders.remove(i).position = NO_POSITION;
                    break;
                }
            }
            removeViewInLayout(view);
        } else if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        addViewInLayout(view, index, params, true);
    }

    /** Sums into offsets the space every decoration asks for around the item at position. */
    private void itemOffsets(int position) {
        offsets.setEmpty();
        for (ItemDecoration decoration : decorations) {
            oneOffset.setEmpty();
            decoration.getItemOffsets(oneOffset, position, this);
            offsets.left += oneOffset.left;
            offsets.top += oneOffset.top;
            offsets.right += oneOffset.right;
            offsets.bottom += oneOffset.bottom;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        syncChildren();
        int[] size = measureItems(widthSpec, heightSpec);
        setMeasuredDimension(resolveSize(size[0], widthSpec), resolveSize(size[1], heightSpec));
    }

    /** Measures every item; returns the width and height the items need, padding included. */
    private int[] measureItems(int widthSpec, int heightSpec) {
        boolean horizontal = isHorizontal();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int along = 0;
        int across = 0;
        for (int i = 0; i < holders.size(); i++) {
            View child = holders.get(i).itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            itemOffsets(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int extraX = getPaddingLeft() + getPaddingRight() + offsets.left + offsets.right + lp.leftMargin + lp.rightMargin;
            int extraY = getPaddingTop() + getPaddingBottom() + offsets.top + offsets.bottom + lp.topMargin + lp.bottomMargin;
            if (horizontal) {
                child.measure(getChildMeasureSpec(unspecified, 0, lp.width),
                        getChildMeasureSpec(heightSpec, extraY, lp.height));
                along += child.getMeasuredWidth() + extraX - getPaddingLeft() - getPaddingRight();
                across = Math.max(across, child.getMeasuredHeight() + extraY);
            } else {
                child.measure(getChildMeasureSpec(widthSpec, extraX, lp.width),
                        getChildMeasureSpec(unspecified, 0, lp.height));
                along += child.getMeasuredHeight() + extraY - getPaddingTop() - getPaddingBottom();
                across = Math.max(across, child.getMeasuredWidth() + extraX);
            }
        }
        if (horizontal) {
            contentLength = along + getPaddingLeft() + getPaddingRight();
            return new int[]{contentLength, Math.max(across, getPaddingTop() + getPaddingBottom())};
        }
        contentLength = along + getPaddingTop() + getPaddingBottom();
        return new int[]{Math.max(across, getPaddingLeft() + getPaddingRight()), contentLength};
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (dataChanged) {
            syncChildren();
            measureItems(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        // With no layout manager, isHorizontal and isReversed are false, so this stub lays the
        // items out in a vertical line. The support library's RecyclerView skips layout and shows
        // no items in that case.
        boolean horizontal = isHorizontal();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int size = holders.size();
        for (int n = 0; n < size; n++) {
            int i = isReversed() ? size - 1 - n : n;
            View child = holders.get(i).itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            itemOffsets(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = x + offsets.left + lp.leftMargin;
            int top = y + offsets.top + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            if (horizontal) {
                x = left + child.getMeasuredWidth() + lp.rightMargin + offsets.right;
            } else {
                y = top + child.getMeasuredHeight() + lp.bottomMargin + offsets.bottom;
            }
        }
        if (pendingPosition != NO_POSITION) {
            scrollToPositionWithOffset(pendingPosition, pendingOffset);
        } else {
            scrollTo(getScrollX(), getScrollY());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (ItemDecoration decoration : decorations) {
            decoration.onDraw(canvas, this);
        }
        super.dispatchDraw(canvas);
        for (ItemDecoration decoration : decorations) {
            decoration.onDrawOver(canvas, this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canScrollSelf()) {
            return false;
        }
        float now = isHorizontal() ? event.getX() : event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch = now;
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(now - lastTouch) > touchSlop) {
            dragging = true;
            lastTouch = now;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScrollSelf()) {
            return super.onTouchEvent(event);
        }
        float now = isHorizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = now;
                return true;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (lastTouch - now);
                lastTouch = now;
                scrollBy(isHorizontal() ? delta : 0, isHorizontal() ? 0 : delta);
                return true;
            // Lifting the finger stops the scroll where it is. The support library's RecyclerView
            // flings on with the finger's velocity.
            default:
                dragging = false;
                return true;
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) params) : new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    /** Makes the item views for a list of data and binds data to them. */
    public static abstract class Adapter<VH extends ViewHolder> {
        private final List<AdapterDataObserver> observers = new ArrayList<>();
        private boolean hasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // There is no check on observers here. The support library throws
            // IllegalStateException when stable ids are changed while observers are registered.
            this.hasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return hasStableIds;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            // A second registration of the same observer is ignored here, whereas the support
            // library throws IllegalStateException.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            // Removing an observer that was never registered does nothing here, whereas the
            // support library throws IllegalStateException.
            observers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : new ArrayList<>(observers)) {
                observer.onChanged();
            }
        }

        /** The item views are all rebound, so every change notice is a full refresh here. */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    /** Holds one item view and the position it is bound to. */
    public static abstract class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int itemViewType;
        private boolean recyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The adapter position this holder was last bound to, or NO_POSITION once removed. */
        public final int getAdapterPosition() {
            // After a change notice, this keeps returning the old position until syncChildren
            // rebinds the holder on the next measure or layout. The support library returns
            // NO_POSITION for that interval.
            return position;
        }

        public final int getItemViewType() {
            return itemViewType;
        }

        /** Kept for callers; this stand-in never recycles views anyway. */
        public final void setIsRecyclable(boolean recyclable) {
            this.recyclable = recyclable;
        }

        public final boolean isRecyclable() {
            return recyclable;
        }
    }

    /** Decides how items are placed; see LinearLayoutManager. */
    public static abstract class LayoutManager {
        RecyclerView recyclerView;

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        public void scrollToPosition(int position) {
            if (recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }

        boolean isHorizontal() {
            return false;
        }

        boolean isReversed() {
            return false;
        }
    }

    /** Adds space around items and draws under or over them. */
    public static abstract class ItemDecoration {
        public void onDraw(Canvas canvas, RecyclerView parent) {
        }

        public void onDrawOver(Canvas canvas, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Told when an adapter's data changes. */
    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }
    }
}
