/*
 * Assembles the guide screen from views already in the activity's layout: it collects picture IDs,
 * then show() attaches a GuidePageAdapter to the pager, builds one indicator dot per picture,
 * highlights the first and installs a listener that moves the highlight as pages change. The
 * builder methods return this so calls can be chained, but every addResId and setOpenListener call
 * must come before show(), which reads both once.
 */
package com.lanrelor.monkey.rubikapp.guide;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanrelor.monkey.rubikapp.R;

import java.util.ArrayList;

public class GuidePageUtils {

    /**
     * 图片资源列表
     */
    private ArrayList<Integer> resIds = new ArrayList<>();

    /**
     * 底部小圆点图片
     */
    private ArrayList<ImageView> dots = new ArrayList<ImageView>();

    private ViewPager viewPager = null;
    private LinearLayout dotsLayout = null;
    private Activity activity = null;
    /**
     * 打开按钮监听器
     */
    private GuidePageAdapter.GuideOpenListener openListener = null;

    /**
     * Views are looked up in the activity, so its content view must already contain guide_page and
     * llyt_dots when this runs.
     */
    public GuidePageUtils(Activity activity) {
        this.viewPager = (ViewPager) activity.findViewById(R.id.guide_page);
        this.dotsLayout = (LinearLayout) activity.findViewById(R.id.llyt_dots);
        this.activity = activity;
    }

    public GuidePageUtils addResId(int resId) {
        resIds.add(resId);
        return this;
    }

    public GuidePageUtils setOpenListener(GuidePageAdapter.GuideOpenListener openListener) {
        this.openListener = openListener;
        return this;
    }

    public void show() {
        viewPager.setAdapter(new GuidePageAdapter(activity, resIds,
                openListener));
        addDots();
        focusFirstDot();
        viewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * Appends dots without clearing, so a second call doubles the indicator row; show() calls it
     * once.
     */
    public void addDots() {
        ImageView iv;

        for (int i = 0; i < resIds.size(); i++) {
            iv = createDot(activity);
            dots.add(iv);
            dotsLayout.addView(iv);
        }
    }

    public void focusFirstDot() {
        int size = dots.size();
        ImageView dot;

        for (int i = 0; i < size; i++) {
            dot = dots.get(i);

            if (i == 0) {
                dot.setImageResource(R.drawable.bg_dot_focused);
            } else {
                dot.setImageResource(R.drawable.bg_dot_normal);
            }
        }
    }

    /**
     * Only page selection matters here; the scroll callbacks are left empty.
     */
    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int position) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            CrashTrail.getInstance().onPageSelectedEnter(position,GuidePageUtils.class);
            ImageView dot;
            int size = dots.size();

            for (int i = 0; i < size; i++) {
                dot = dots.get(i);
                // Exactly one dot shows as focused, the one at the selected index: selecting
                // position 2 of 4 pages focuses the third dot.
                if (position == i) {
                    dot.setImageResource(R.drawable.bg_dot_focused);
                } else {
                    dot.setImageResource(R.drawable.bg_dot_normal);
                }
            }
        }
    };

    private static ImageView createDot(Activity ins) {
        ImageView view = new ImageView(ins);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Spaces dots with 20 pixels on each side, given as raw pixels rather than
        // density-independent units.
        params.setMargins(20, 0, 20, 0);
        view.setLayoutParams(params);
        return view;
    }
}
