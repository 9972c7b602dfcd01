/*
 * Supplies ViewPager pages for the guide, one inflated image page per drawable resource ID, in
 * list order. The last page also wires its open button to a GuideOpenListener, which is how the
 * caller learns the user has reached the end and wants to continue. Pages are matched to pager
 * objects by identity, since instantiateItem returns the page view itself.
 */
package com.lanrelor.monkey.rubikapp.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.lanbevo.lanrelor.rubikui.utils.ViewUtils;
import com.lanrelor.monkey.rubikapp.R;

import java.util.ArrayList;

public class GuidePageAdapter extends PagerAdapter {

    private Context context = null;
    /**
     * Holds the caller's list reference rather than a copy, so the page count follows that list.
     */
    private ArrayList<Integer> resIds = null;

    private GuideOpenListener listener = null;

    private LayoutInflater inflater = null;

    public GuidePageAdapter(Context context, ArrayList<Integer> resIds,
            GuideOpenListener listener) {
        this.context = context;
        this.resIds = resIds;

        this.listener = listener;

        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    public View createPage(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.list_item_guide_page, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.iv_guide);
        int imageId = resIds.get(position);
        // Only the final page, at index size - 1, gets the open button wired up; with three
        // pictures that is position 2.
        if (position == resIds.size() - 1) {
            Button open = (Button) view.findViewById(R.id.btn_open);
            ViewUtils.setGone(open, false);
            open.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            CrashTrail.getInstance().onClickEventEnter(v,GuidePageAdapter.class);
                            // With a null listener the button still reports the click to the crash
                            // trail but does nothing else.
                            if (listener != null) {
                                listener.onOpen();
                            }
                        }
                    });
        }
        image.setImageResource(imageId);
        // The pager expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With a single page the view is never removed from the container, so only multi-page
        // guides drop pages on destroy.
        if (getCount() > 1) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    interface GuideOpenListener {
        void onOpen();
    }
}
