/*
 * Static helpers for view animations. They provide a staggered fade-and-slide for layout children,
 * slide transitions between activities, and a shared pair of offsets that only reset and setOffset
 * touch here.
 */
package tesla.ucmed.com.bluetoothkit.yKCare.utils;

import android.app.Activity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import tesla.ucmed.com.bluetoothkit.R;

public class AnimationUtil {

	public static int offsetX = 0, offsetY = 0;

	/**
	 * Each child fades from transparent to opaque over 500 ms while sliding in horizontally from
	 * 50 times its own width. The 0.5 delay starts each child half of the 500 ms duration, or 250
	 * ms, after the previous one.
	 */
	public static LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 50.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(500);
		set.addAnimation(animation);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		return controller;
	}

	  public static void pushLeftTransition(Activity activity)
	  {
	    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }

	  public static void pushRightTransition(Activity activity)
	  {
	    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	  }

	public static void reset()
	  {
	    offsetX=0;
		offsetY=0;
	  }
	public static void setOffset(int x, int y) {
		offsetX=x;
		offsetY=y;
	}

}
