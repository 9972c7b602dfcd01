/*
 * A ViewPager that advances one page on a Handler timer and keeps a list of dot ImageViews in step
 * with the selected page. Auto-advance runs only while change is true and an adapter is set.
 * setChange, attaching to a window and lifting a finger schedule the next step, while a finger
 * going down, detaching and pauseAutoPlay cancel it. Each step is posted as a WeakRunnable that
 * schedules the following one itself, so the loop keeps going until it is cancelled. Dot images
 * come from the focused and normal drawable ids, which are set before dots are refreshed.
 */
package com.lanrelor.monkey.doctor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.monkey.doctor.adapter.ListItemCarouselAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 自动轮播的ViewPager，带圆点指示器
 */
public class CatchViewPager extends ViewPager {
    /**
     * Created without a Looper argument, so posts run on the constructing thread's looper.
     */
    private final Handler handler = new Handler();
    private int focusedResId;
    private int normalResId;
    private ArrayList<ImageView> dotViews;
    private boolean change;
    /**
     * Delay between automatic steps, in milliseconds.
     */
    private int changeInterval = 3500;
    // 自动轮播任务
    private WeakRunnable loopRunnable;

    /**
     * Static nested class that holds the pager only weakly, so a pending post does not keep a
     * discarded pager reachable.
     */
    private static class WeakRunnable implements Runnable {
        private WeakReference<CatchViewPager> pagerRef;

        public WeakRunnable(CatchViewPager pager) {
            pagerRef = new WeakReference<CatchViewPager>(pager);
        }

        @Override
        public void run() {
            CatchViewPager viewPager = pagerRef.get();
            if (viewPager != null) {
                PagerAdapter adapter = viewPager.getAdapter();
                // Wraps around: with 3 pages, item 2 moves to (2 + 1) % 3 = 0. An empty adapter
                // skips the move but still reschedules.
                if (adapter.getCount() > 0) {
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1)
                            % adapter.getCount());
                }
                // Rescheduling from inside the run is what keeps the loop going.
                viewPager.scheduleNext();
            }

        }
    }

    public CatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotViews = new ArrayList<>();
        // Registered once, so the dots follow every page selection, whether it comes from a swipe
        // or the timer.
        setOnPageChangeListener(pageChangeListener);
    }

    public boolean isChange() {
        return change;
    }

    /**
     * Whether change current display item automatically.
     */
    public void setChange(boolean change) {
        this.change = change;
        if (change) {
            scheduleNext();
        }
    }

    /**
     * Pause auto play.
     */
    public void pauseAutoPlay() {
        cancelNext();
    }

    /**
     * Start auto play.
     */
    public void startAutoPlay() {
        if (change) {
            // Both drawable ids must be non-zero before resuming; otherwise this throws.
            if (focusedResId != 0 && normalResId != 0) {
                scheduleNext();
            } else {
                throw new NullPointerException("focused or normal resid is null");
            }

        }
    }

    /**
     * Sets focused resource.
     */
    public void setFocused(int focusedResId) {
        this.focusedResId = focusedResId;
    }

    /**
     * Sets normal resource.
     */
    public void setNormal(int normalResId) {
        this.normalResId = normalResId;
    }

    /**
     * 页面改变监听
     */
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageSelected(int arg0) {
            CrashTrail.getInstance().onPageSelectedEnter(arg0, CatchViewPager.class);
            // 改变导航图标

            if (change) {
                // The dot whose index equals the selected page gets focusedResId and all others
                // get normalResId. A page index beyond the dot count leaves every dot normal.
                ListItemCarouselAdapter adapter = (ListItemCarouselAdapter)
                        getAdapter();
                for (int i = 0, finalI = dotViews.size(); i < finalI; i++) {
                    ImageView imageView = dotViews.get(i);

                    if (arg0 == i) { // 当前选中的页面焦点图片
                        imageView.setImageResource(focusedResId);
                    } else {
                        imageView.setImageResource(normalResId);
                    }

                }

            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    /**
     * 添加点视图
     *
     * @param dotView
     */
    public void addDotView(ImageView dotView) {
        dotViews.add(dotView);
    }


    /**
     * 设置轮播间隔时间
     *
     * @param changeTime
     */
    public void setChangeTime(int changeTime) {
        changeInterval = changeTime;
    }

    /**
     * Removing before posting keeps at most one pending step, so repeated calls from setChange,
     * attach and touch-up just restart the delay. With change off or no adapter, nothing is
     * scheduled.
     */
    private void scheduleNext() {
        PagerAdapter adapter = getAdapter();
        if (change && adapter != null) {
            if (loopRunnable == null) {
                loopRunnable = new WeakRunnable(this);
            }
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, changeInterval);
        }

    }

    private void cancelNext() {
        if (change) {
            handler.removeCallbacks(loopRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (change) {
            scheduleNext();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelNext();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        //默认事件拦截
        if (event.getY() < 10000.0f) {
            return super.onInterceptTouchEvent(event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Pauses while a finger is down and restarts the delay on up or cancel, then lets
        // ViewPager handle the paging. An exception there is printed and the event is reported as
        // not consumed.
        boolean result;
        try {
            //重写触屏事件
            switch (ev.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    // 按下停止自动滚动
                    this.cancelNext();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // 离开开始自动滚动
                    this.scheduleNext();
                    break;
            }
            result = super.onTouchEvent(ev);
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;

        }
        return result;
    }

    /**
     * Refresh dot images.
     */
    public void refreshDots() {
        for (int i = 0, size = dotViews.size(); i < size; i++) {
            ImageView dotView = dotViews.get(i);
            if (i == 0) {
                dotView.setImageResource(focusedResId);
            } else {
                dotView.setImageResource(normalResId);
            }
        }

    }

    /**
     * Clear dot indicators.
     */
    public void clearDots() {
        // Only forgets the dots; the views stay in whatever layout holds them.
        dotViews.clear();
    }

}
