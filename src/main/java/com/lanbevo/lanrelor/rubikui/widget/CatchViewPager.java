/*
 * A ViewPager that advances pages on a timer while auto-play is on, and updates a caption TextView
 * and a row of indicator ImageViews on each page selection. A Handler posts one WeakRunnable every
 * changeTime ms. The runnable moves to the next page, wrapping to the first, and then reschedules
 * itself. The loop pauses on touch-down, pauseAutoPlay and detach, and restarts on touch-up,
 * cancel and attach. Before startAutoPlay, callers must set an adapter of type
 * ListItemCarouselAdapter, the caption view and both indicator resource ids.
 */
package com.lanbevo.lanrelor.rubikui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.adapter.ListItemCarouselAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CatchViewPager extends ViewPager {
    private final Handler handler = new Handler();
    /**
     * Delay in milliseconds between automatic page advances, 4000 by default.
     */
    private int changeTime = 4000;
    private TextView noteText;
    private int focusedResId;
    private int normalResId;
    /**
     * Created on the first schedule and reused afterwards, so removeCallbacks always targets the
     * same instance that was posted.
     */
    private WeakRunnable autoPlayRunnable;
    private boolean autoPlay;
    private OnPageChangeListener pageChangeListener = new OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {
            CrashTrail.getInstance().onPageSelectedEnter(arg0, CatchViewPager.class);
            // Runs only in auto-play mode. The adapter is cast to ListItemCarouselAdapter and
            // noteText must be non-null. Indicator i is focused exactly when i equals the selected
            // page. If there are more indicators than pages, the extra ones stay normal.
            if (autoPlay) {
                ListItemCarouselAdapter adapter = (ListItemCarouselAdapter) getAdapter();
                noteText.setText(adapter.getPicture(arg0).title);
                int size = indicators.size();
                for (int i = 0; i < size; i++) {
                    ImageView imageView = indicators.get(i);
                    if (arg0 == i) {
                        imageView.setImageResource(focusedResId);
                    } else {
                        imageView.setImageResource(normalResId);
                    }
                }
            }
        }

    };
    private ArrayList<ImageView> indicators = new ArrayList<ImageView>();

    public CatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnPageChangeListener(pageChangeListener);
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * Turning auto-play off leaves an already posted advance in place. That advance still moves
     * one page, and then scheduleAutoPlay declines to repost because autoPlay is false.
     */
    public void setChange(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay) {
            scheduleAutoPlay();
        }
    }

    public void pauseAutoPlay() {
        removeAutoPlayCallbacks();
    }

    /**
     * Resource id 0 counts as unset, so a missing caption or resource id throws
     * NullPointerException before anything is scheduled. The method does nothing while auto-play
     * is off.
     */
    public void startAutoPlay() {
        if (autoPlay) {
            if (noteText == null) {
                throw new NullPointerException("note text is null");
            }
            if (focusedResId == 0 || normalResId == 0) {
                throw new NullPointerException("focused or normal resid is null");
            }
            scheduleAutoPlay();
        }
    }

    public void setFocused(int focusedResId) {
        this.focusedResId = focusedResId;
    }

    public void setNormal(int normalResId) {
        this.normalResId = normalResId;
    }

    public void setNoteText(TextView noteText) {
        this.noteText = noteText;
    }

    public void addIndicator(ImageView imageView) {
        this.indicators.add(imageView);
    }

    public void setChangeTime(int changeTime) {
        this.changeTime = changeTime;
    }

    /**
     * Removes any pending advance before posting, so repeated calls leave at most one advance
     * queued. Nothing is scheduled until an adapter is set.
     */
    private void scheduleAutoPlay() {
        PagerAdapter adapter = this.getAdapter();
        if (autoPlay && adapter != null) {
            if (autoPlayRunnable == null) {
                autoPlayRunnable = new WeakRunnable(this);
            }
            handler.removeCallbacks(autoPlayRunnable);
            handler.postDelayed(autoPlayRunnable, changeTime);
        }
    }

    private void removeAutoPlayCallbacks() {
        if (autoPlay) {
            handler.removeCallbacks(autoPlayRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            scheduleAutoPlay();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeAutoPlayCallbacks();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getY() < 10000) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            // Pausing on ACTION_DOWN stops the timer from changing the page during a drag.
            // Rescheduling on ACTION_UP or ACTION_CANCEL gives a full changeTime after the user
            // lets go. Any exception from the superclass is printed and the event is reported as
            // unhandled (false).
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    removeAutoPlayCallbacks();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    scheduleAutoPlay();
                    break;
            }
            result = super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Marks the first indicator focused and the others normal, matching page 0. Call it after
     * adding indicators and setting both resource ids.
     */
    public void refreshIndicators() {
        int size = indicators.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = indicators.get(i);
            if (i == 0) {
                imageView.setImageResource(focusedResId);
            } else {
                imageView.setImageResource(normalResId);
            }
        }
    }

    public void clearIndicators() {
        indicators.clear();
    }

    /**
     * Reaches the pager through a WeakReference so that a queued handler message does not keep a
     * discarded pager alive. Once the pager has been collected, run does nothing and the loop
     * ends.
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
                int currentItem = pager.getCurrentItem();
                int number = adapter.getCount();
                // an empty adapter has no page to move to
                if (number > 0) {
                    // Advances with wrap-around. With 5 pages and current item 4, (4 + 1) % 5
                    // gives 0.
                    pager.setCurrentItem((currentItem + 1) % number);
                }
                pager.scheduleAutoPlay();
            }
        }
    }
}
