/*
 * Supplies carousel pages from a list of home pictures that HomePictureUtils loads for the given
 * context. Each page is inflated on demand and shows either a bundled drawable or a remote image
 * loaded with Glide; a tap opens the picture's action in a hybrid page. refresh reloads the list,
 * rebuilds the dots in the supplied layout and then notifies the pager. Because getItemPosition
 * returns POSITION_NONE, every existing page is recreated after that notification.
 */
package com.lanrelor.monkey.rubikapp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.lanbevo.lanrelor.httpclient.base.AppHttpContexts;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.model.ListItemHomePicture;
import com.lanrelor.monkey.rubikapp.utils.HomePictureUtils;
import com.lanrelor.monkey.rubikapp.utils.RouteUtils;
import com.lanrelor.monkey.rubikapp.widget.CatchViewPager;

import java.util.ArrayList;

public class ListItemCarouselAdapter extends PagerAdapter {

    private Context context = null;
    private LayoutInflater inflater = null;
    private ArrayList<ListItemHomePicture> pictures;
    private CatchViewPager viewPager;
    private LinearLayout ll_dot;

    /**
     * The context must be an Activity, because refresh and the click handler cast it to one. The
     * picture list is loaded here and loaded again on every refresh.
     */
    public ListItemCarouselAdapter(Context context, CatchViewPager viewPager, LinearLayout ll_dot) {
        this.context = context;
        pictures = HomePictureUtils.loadTopPics(this.context);
        this.viewPager = viewPager;
        this.ll_dot = ll_dot;
        inflater = LayoutInflater.from(this.context);
    }

    public void refresh() {
        pictures = HomePictureUtils.loadTopPics(context);
        // Runs after the new list is assigned and before the pager is notified, so the dot rebuild
        // happens while the pager still holds the old pages.
        HomePictureUtils.rebuildDots(viewPager, (Activity) context, ll_dot);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    public ListItemHomePicture getPicture(int position) {
        return pictures.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    /**
     * Adds the page to the container itself and returns the same view, so the page doubles as the
     * key that isViewFromObject compares by identity.
     */
    public View createPageView(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.list_item_home_page_carousel, container, false);
        ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
        final ListItemHomePicture picture = pictures.get(position);
        // An empty img means there is no remote image, so the drawable in res_id is shown instead.
        if (TextUtils.isEmpty(picture.img)) {
            iv_header.setImageResource(picture.res_id);
        } else {
            // The load starts only on the main thread; otherwise the image view is left as
            // inflated. DiskCacheStrategy.ALL keeps the download in the disk cache, and the
            // default home picture shows until it arrives.
            if (Util.isOnMainThread())
                Glide.with(AppHttpContexts.getContext()).load(picture.img).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.res_bg_home_picture_default).into(iv_header);
        }
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CrashTrail.getInstance().onClickEventEnter(view, ListItemCarouselAdapter.class);
                // A null, empty or whitespace-only action makes the tap do nothing beyond the
                // tracking call.
                if (picture.action != null && picture.action.trim().length() > 0) {
                    RouteUtils.openPictureHybridPage((Activity) context, picture.action);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // With one page or none, the destroyed view is left in the container.
        if (getCount() > 1) {
            container.removeView((View) object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page on notifyDataSetChanged, which is how
        // refresh shows a changed list.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
