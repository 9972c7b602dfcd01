/*
 * Supplies ViewPager pages for a list of pictures, one inflated image view per ListPicModel.
 * instantiateItem builds the page, adds it to the container and returns the view itself as the
 * page key, which is why isViewFromObject compares by identity. The adapter keeps the caller's
 * list, so its current size is the page count at each call.
 */
package com.lanrelor.monkey.doctor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanrelor.monkey.doctor.R;
import com.lanrelor.monkey.doctor.model.ListPicModel;

import java.util.ArrayList;

public class ListItemCarouselAdapter extends PagerAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;
    private ArrayList<ListPicModel> pics;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = createPageView(container, position);
        return view;
    }

    public ListItemCarouselAdapter(Context context, ArrayList<ListPicModel> pics) {
        this.context = context;
        this.pics = pics;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {

        return pics.size();
    }

    public ListPicModel getItem(int position) {
        return pics.get(position);
    }

    public View createPageView(ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.list_item_doctor_carousel, container, false);
        ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
        ListPicModel itemModel = pics.get(position);
        // The image request is made only on the main thread. Otherwise the page keeps its layout
        // as inflated.
        if (Util.isOnMainThread()) {
            Glide.with(AppHttpContexts.getContext())
                    .load(itemModel.url)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.bg_doctor_carousel_default)
                    .into(iv_header);
        }
        // The page has to be attached here, because a PagerAdapter that returns the view as its
        // key is responsible for adding it to the container.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With one page or none, the view is left in the container instead of being removed.
        if (getCount() > 1) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getItemPosition(Object object) {

        // Reporting every page as gone makes the pager destroy and rebuild all pages on
        // notifyDataSetChanged, so changed pictures are reloaded.
        return POSITION_NONE;
    }
}
