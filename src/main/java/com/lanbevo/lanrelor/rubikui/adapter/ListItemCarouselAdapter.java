/*
 * Supplies one page per ListItemHomePicture to a pager, inflating an image page for each position
 * when it is asked for. instantiateItem builds the page, adds it to the container and returns the
 * view itself as the page key. isViewFromObject matches that key by identity, and destroyItem
 * removes it.
 */
package com.lanbevo.lanrelor.rubikui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanbevo.lanrelor.rubikui.R;
import com.lanbevo.lanrelor.rubikui.model.ListItemHomePicture;

import java.util.ArrayList;

public class ListItemCarouselAdapter extends PagerAdapter {
	private Context context = null;
	private LayoutInflater inflater = null;

	private ArrayList<ListItemHomePicture> pictures;

	public ListItemCarouselAdapter() {
	}

	public ListItemCarouselAdapter(Context context,
			ArrayList<ListItemHomePicture> pictures) {
		this.context = context;
		this.pictures = pictures;
		this.inflater = LayoutInflater.from(this.context);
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

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public View createPageView(ViewGroup container, int position) {
		// Inflated with attachToRoot false, so the view is added to the container explicitly below
		// and can be returned as the page key.
		View view = inflater.inflate(R.layout.list_item_carousel, container,
				false);
		ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
		ListItemHomePicture picture = pictures.get(position);

		// A picture with an empty or null URL shows its bundled res_id drawable. Otherwise Glide
		// loads the URL and shows the default article background until the image arrives.
		if (TextUtils.isEmpty(picture.imgurl)) {
			iv_header.setImageResource(picture.res_id);
		} else {
			Glide.with(context).load(picture.imgurl)
					.placeholder(R.drawable.res_bg_ui_article_default).into(iv_header);
		}

		container.addView(view);
		return view;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Pages carry no titles.
		return "";
	}
}
