/*
 * Sets up the home carousel pager with dot indicators. It also keeps the custom top-picture JSON
 * in a private SharedPreferences file, falling back to three bundled drawables when none is
 * stored. setupCarousel puts a new adapter on HomeFirstPageActivity and then calls rebuildDots,
 * which makes one dot per adapter item.
 */
package com.lanrelor.monkey.rubikapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.lanbevo.lanrelor.rubikui.utils.ScreenUtils;
import com.lanrelor.monkey.rubikapp.R;
import com.lanrelor.monkey.rubikapp.adapter.ListItemCarouselAdapter;
import com.lanrelor.monkey.rubikapp.home.HomeFirstPageActivity;
import com.lanrelor.monkey.rubikapp.model.ListItemHomePicture;
import com.lanrelor.monkey.rubikapp.widget.CatchViewPager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 图片配置工具类
 */
public class HomePictureUtils {
	/** 自定义主页顶部图片*/
	public final static String topPicKey="top_pic";
	
	/**
	 * Preferences file shared by saveTopPic, clearTopPic and loadTopPics; the value is stored
	 * under topPicKey.
	 */
	private static final String pictureConfigName = "pictrue_config";
	
	
	/**
	 * 初始化轮播图片控件和简介指标位置控件
	 * @param activity
	 */
	public static void setupCarousel(Activity activity){
		// 图像资源
		CatchViewPager mViewPage = (CatchViewPager) activity.findViewById(R.id.carousel_view_page);
		LinearLayout dotsLayout = (LinearLayout) activity.findViewById(R.id.carousel_dots);
		
		// 设定高度
		int height = ScreenUtils.getScreenWidth((Context) activity) * 13/32;
		// Height is the screen width times 13/32 in integer math, multiplied first: a
		// 1080-pixel-wide screen gives 14040 / 32 = 438.
		mViewPage.getLayoutParams().height = height ;
		
		// 初始Adapter
		HomeFirstPageActivity.carouselAdapter = new ListItemCarouselAdapter(activity, mViewPage, dotsLayout);
		// 设置广告列表
		mViewPage.setAdapter(HomeFirstPageActivity.carouselAdapter);		
		// Drawables for the selected and unselected dot states.
		mViewPage.setFocused(R.drawable.bg_dot_focused);
        mViewPage.setNormal(R.drawable.bg_dot_normal);

        mViewPage.setChange(true);
		rebuildDots(mViewPage, activity, dotsLayout);
	}

	/**
	 * 构建或重新构建图片底部的指示器信息
	 */
	public static void rebuildDots(CatchViewPager mViewPage, Activity activity, LinearLayout dotsLayout){

		// The pager's indicator list and the layout are both emptied first, so repeated calls
		// replace the dots instead of appending to them.
		mViewPage.clearIndicators();
		dotsLayout.removeAllViews();
		
		// One dot is made per adapter item, so the pager needs its adapter set before this runs.
		for (int i = 0; i < mViewPage.getAdapter().getCount(); i++) {
			ImageView dot = createDotView(activity);
			mViewPage.addIndicator(dot);
			dotsLayout.addView(dot);
		}
		mViewPage.updateIndicators();
	}
	
	/**
	 * 创建新的Dot指示器视图
	 * @param activity
	 * @return
	 */
	private static ImageView createDotView(Activity activity) {
		ImageView dot = new ImageView(activity);
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// A 10-pixel left margin spaces consecutive dots; no drawable is set here.
		layoutParam.setMargins(10, 0, 0, 0);
		dot.setLayoutParams(layoutParam);
		return dot;
	}
	/**
	 * 保存应用自定义顶部图片
	 * 
	 * @param con
	 * @param picJson
	 */
	public static void saveTopPic(Context con, String picJson){
		// Null, blank or whitespace-only JSON and a null context are ignored, which keeps any
		// earlier value.
		if(picJson!=null&& picJson.trim().length()!=0)
		{
			if(con!=null)
			{
				SharedPreferences preferences = con.getSharedPreferences(pictureConfigName, Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(HomePictureUtils.topPicKey, picJson);
				// commit writes synchronously, so a following loadTopPics sees the new value.
				editor.commit();
			}
		}
	}
	
	/**
	 * 清空第一个图片，当为空时就展示默认图片
	 * @param con
	 */
	public static void clearTopPic(Context con){
		SharedPreferences.Editor editor = con.getSharedPreferences(pictureConfigName, Activity.MODE_PRIVATE)
				.edit();
		// Writes an empty string rather than removing the key; loadTopPics treats it like no value
		// and returns the defaults.
		editor.putString(HomePictureUtils.topPicKey, "");
		editor.commit();
	}
	/**
	 * 获取应用自定义顶部图片
	 * 
	 * @param con
	 * @return
	 */
	public static ArrayList<ListItemHomePicture> loadTopPics(Context con) {
		SharedPreferences preferences = con.getSharedPreferences(pictureConfigName, Activity.MODE_PRIVATE);

		ArrayList<ListItemHomePicture> pictures = new ArrayList<ListItemHomePicture>();
		String json = preferences.getString(HomePictureUtils.topPicKey, "");

		if (json != null && json.length() > 0) {
			try {
				JSONArray pics = new JSONArray(json);
				ParseUtils.parseList(pictures, pics, ListItemHomePicture.class);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// An empty result, whether from no stored value or nothing parsed, is replaced by the
		// three default pictures, so the returned list is never empty.
		if (pictures.size() == 0) {
			pictures.add(new ListItemHomePicture(R.drawable.res_bg_home_picture_default_1));
			pictures.add(new ListItemHomePicture(R.drawable.res_bg_home_picture_default_2));
			pictures.add(new ListItemHomePicture(R.drawable.res_bg_home_picture_default_3));
		}
		return pictures;
	}
	

}
