/*
 * Adapts a list of image paths or URLs to an AdapterView. Glide loads each image center-cropped
 * into an item_img row, showing a default drawable while loading and on error. Rows are reused
 * through a ViewHolder kept in each view's tag.
 */
package com.lanrelor.tencent.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanrelor.tencent.im.R;

import java.util.ArrayList;

public class ChatQuesionImgAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private Context context;
	ArrayList<String> imagePaths;

	/**
	 * Reassigned on every getView call, so it only refers to the row currently being filled.
	 */
	private ViewHolder holder = new ViewHolder();

	public ChatQuesionImgAdapter(Context context, ArrayList<String> imagePaths) {
		this.context = context;
		this.imagePaths = imagePaths;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return imagePaths.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the path; callers that need the path look it up
		// in imagePaths.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		// A new row is inflated and tagged with its holder; a reused row takes the tagged holder,
		// so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_img, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.imgview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

        Glide.with(context)
                .load(imagePaths.get(position))
                .placeholder(R.drawable.bg_chat_photo_defult)
                .error(R.drawable.bg_chat_photo_defult)
                .centerCrop()
                .into(holder.imageView);


		return convertView;
	}

	private static class ViewHolder {
		private ImageView imageView;
	}

}
