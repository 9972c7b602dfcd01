// Stand-in for support-v4's ViewCompat: r7 (the support library that Maven Central serves) lacks
// postInvalidateOnAnimation and setTranslationY, which the SlidingUpPanel aar calls. This class
// comes before r7's on the class path, so it also carries the members that r7's own classes call
// on it (ViewPager: canScrollHorizontally, getOverScrollMode). All hand over to the platform.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static boolean canScrollHorizontally(View view, int direction) {
        return view.canScrollHorizontally(direction);
    }

    public static boolean canScrollVertically(View view, int direction) {
        return view.canScrollVertically(direction);
    }

    public static int getOverScrollMode(View view) {
        return view.getOverScrollMode();
    }

    public static void postInvalidateOnAnimation(View view) {
        view.postInvalidateOnAnimation();
    }

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
