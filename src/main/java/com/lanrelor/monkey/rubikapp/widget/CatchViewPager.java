/*
 * A ViewPager that, when change is on, advances one page every changeTime milliseconds, wraps to
 * the first page after the last, and highlights the indicator image for the selected page. A
 * Handler posts a WeakRunnable, which moves to the next page and calls startScroll again, so the
 * cycle runs until stopScroll removes the pending post. A press pauses the cycle and a release or
 * cancel resumes it, and attaching to or detaching from the window also resumes or stops it.
 * Callers add indicators and set the focused and normal drawables before start.
 */
package com.lanrelor.monkey.rubikapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.monkey.rubikapp.adapter.ListItemCarouselAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CatchViewPager extends ViewPager {
    /**
     * At most one advance is pending, because startScroll removes the previous post before posting
     * again.
     */
    private final Handler handler = new Handler();
    /**
     * Created lazily once and reused, so removeCallbacks can find the pending post.
     */
    private WeakRunnable runnable;

    private boolean change;
    private int focusedRes;
    private int normalRes;
    /**
     * Delay between automatic page changes in milliseconds; 4000 gives one page every four
     * seconds.
     */
    private int changeTime = 4000;

    private ViewPager.OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            CrashTrail.getInstance().onPageSelectedEnter(arg0, CatchViewPager.class);
            // Indicator i is matched to page i: with three indicators and page 1 selected,
            // indicator 1 gets focusedRes and 0 and 2 get normalRes.
            if (change) {
                ListItemCarouselAdapter adapter = (ListItemCarouselAdapter) getAdapter();
                for (int i = 0, size = indicators.size(); i < size; i++) {
                    ImageView item = indicators.get(i);
                    if (arg0 == i) {
                        item.setImageResource(focusedRes);
                    } else {
                        item.setImageResource(normalRes);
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

    private ArrayList<ImageView> indicators = new ArrayList<>();

    public CatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(pageChangeListener);
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean c) {
        change = c;
        if (change) {
            startScroll();
        }
    }

    public void stop() {
        stopScroll();
    }

    public void start() {
        if (change) {
            // Zero means no drawable was set through setFocused or setNormal.
            if (focusedRes == 0 || normalRes == 0) {
                throw new NullPointerException("focused or normal resid is null");
            }
            startScroll();
        }
    }

    public void setFocused(int res) {
        focusedRes = res;
    }

    public void setNormal(int res) {
        normalRes = res;
    }

    public void addIndicator(ImageView iv) {
        indicators.add(iv);
    }

    public void setChangeTime(int time) {
        changeTime = time;
    }

    /**
     * Holds the pager only weakly, so a post still queued in the Handler does not keep a discarded
     * pager alive; a cleared reference ends the cycle.
     */
    private static class WeakRunnable implements Runnable {
        private WeakReference<CatchViewPager> pagerRef;

        public WeakRunnable(CatchViewPager pager) {
            this.pagerRef = new WeakReference<CatchViewPager>(pager);
        }

        @Override
        public void run() {
            CatchViewPager pager = pagerRef.get();
            if (pager != null) {
                PagerAdapter adapter = pager.getAdapter();
                // Wraps with modulo: with 3 pages, page 2 advances to (2 + 1) % 3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
                pager.startScroll();
            }
        }
    }

    private void startScroll() {
        PagerAdapter adapter = getAdapter();
        // Without an adapter nothing is scheduled, so the cycle starts only on a later call such
        // as start, setChange or a touch release once an adapter is set.
        if (change && (adapter != null)) {
            if (runnable == null) {
                runnable = new WeakRunnable(this);
            }
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, changeTime);
        }
    }

    private void stopScroll() {
        if (change) {
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (change) {
            startScroll();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getY() < 10000) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // Pausing on press keeps the timer from moving the page during a drag; release
            // restarts the full changeTime delay.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    stopScroll();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startScroll();
                    break;
            }
            result = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resets highlighting to the first indicator, matching a pager at page 0.
     */
    public void updateIndicators() {
        for (int i = 0, size = indicators.size(); i < size; i++) {
            ImageView iv = indicators.get(i);
            if (i == 0) {
                iv.setImageResource(focusedRes);
            } else {
                iv.setImageResource(normalRes);
            }
        }
    }

    public void clearIndicators() {
        indicators.clear();
    }
}
