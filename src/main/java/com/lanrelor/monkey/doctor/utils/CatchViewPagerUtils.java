/*
 * Sizes a CatchViewPager as a banner, gives it a ListItemCarouselAdapter over the picture list,
 * and builds one dot ImageView per page into a LinearLayout. setUpCarousel sets the adapter before
 * adding dots, because addDotIndicators counts pages through the pager's adapter. Each dot view is
 * registered with both the pager, which switches its image, and the container, which shows it.
 */
package com.lanrelor.monkey.doctor.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrelor.monkey.doctor.R;
import com.lanrelor.monkey.doctor.adapter.ListItemCarouselAdapter;
import com.lanrelor.monkey.doctor.model.ListPicModel;
import com.lanrelor.monkey.doctor.widget.CatchViewPager;

import java.util.ArrayList;

public class CatchViewPagerUtils {
    public static void setUpCarousel(CatchViewPager viewPager, LinearLayout dotLayout,
                                     Activity activity, ArrayList<ListPicModel> data) {
        // Height is 13/32 of the screen width: on a 1080-pixel-wide screen that is 13 * 1080 / 32
        // = 438 after integer division. Multiplying first keeps the precision.
        viewPager.getLayoutParams().height = 13 * ScreenUtils.getScreenWidth(activity) / 32;
        viewPager.setAdapter(new ListItemCarouselAdapter(activity, data));
        viewPager.setFocused(R.drawable.bg_doctor_dot_focused);
        viewPager.setNormal(R.drawable.bg_doctor_dot_normal);
        // Turning change on here starts the auto-advance timer, since setChange schedules the next
        // page.
        viewPager.setChange(true);
        addDotIndicators(viewPager, activity, dotLayout);
    }

    private static ImageView createDotView(Activity activity) {
        ImageView dot = new ImageView(activity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 10-pixel left margin separates neighbouring dots.
        params.setMargins(10, 0, 0, 0);
        dot.setLayoutParams(params);
        return dot;
    }

    /**
     * Adds dot indicators.
     * This can be called after {@link CatchViewPager#setAdapter}
     * to create dot following with given adapter count.
     */
    public static void addDotIndicators(CatchViewPager viewPager,
                                        Activity activity, LinearLayout dotContainer) {
        // Both lists are emptied first, so a repeat call after the adapter changes does not keep
        // dots from the old page count.
        viewPager.clearDots();
        dotContainer.removeAllViews();
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            ImageView dotView = createDotView(activity);
            viewPager.addDotView(dotView);
            dotContainer.addView(dotView);
        }

        // Marks dot 0 as focused and the rest as normal, matching the pager's starting page.
        viewPager.refreshDots();
    }

}
