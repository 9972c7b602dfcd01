// Stand-in for android.support.v4.widget.SwipeRefreshLayout (support-v4 r7, the one served, lacks
// it): holds one scrolling view; pulling down while that view is at its top shows a spinning
// indicator at the top and tells the listener to refresh. setRefreshing(false) hides it again.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar indicator;
    private final int touchSlop;
    /** How far a pull must go to refresh. */
    private final int triggerDistance;
    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean dragging;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(64 * getResources().getDisplayMetrics().density);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        addView(indicator);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows or hides the indicator; the listener is told only of pulls. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // The indicator appears only once refreshing is set. The support library's
        // SwipeRefreshLayout shows its circle following the finger during the pull, but this stub
        // shows nothing while dragging.
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
        indicator.bringToFront();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private View target() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != indicator) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private boolean canPull() {
        View target = target();
        return isEnabled() && !refreshing && target != null && !target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(width, height);
        View target = target();
        if (target != null) {
            target.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        measureChild(indicator, widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = target();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                    getPaddingTop() + target.getMeasuredHeight());
        }
        int left = (r - l - indicator.getMeasuredWidth()) / 2;
        int top = getPaddingTop() + triggerDistance / 4;
        indicator.layout(left, top, left + indicator.getMeasuredWidth(), top + indicator.getMeasuredHeight());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getY() - downY > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                return canPull();
            case MotionEvent.ACTION_MOVE:
                dragging = dragging || event.getY() - downY > touchSlop;
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging && canPull() && event.getY() - downY > triggerDistance) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                dragging = false;
                return true;
            // A second finger going down lands here and ends the drag. The support library's
            // SwipeRefreshLayout instead follows the new pointer and keeps the pull going.
            default:
                dragging = false;
                return true;
        }
    }
}
