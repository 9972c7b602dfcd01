package com.lanbevo.lanrelor.rubikencyclopedia;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.lanbevo.lanrelor.rubikui.widget.datepicker.WheelView;
import com.lanrelor.monkey.rubikapp.AppHarness;
import com.lanrelor.monkey.rubikapp.AppShell;

import org.robolectric.Robolectric;

import java.util.List;

/**
 * Moves through the encyclopedia's screens as a user does: taps a text, follows the screen it
 * starts.
 */
public final class Screens {

    private Screens() {
    }

    /**
     * Runs the activity through create, start and resume with the given intent.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen the activity asks for next (once its request, if any, has answered). */
    public static Activity next(final Activity from) throws Exception {
        Intent intent = AppShell.awaitStarted("a screen started from " + from.getClass().getSimpleName());
        // The screen class is loaded by name from the intent's component. asSubclass throws if it
        // is not an Activity.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    public static List<String> texts(Activity activity) {
        return AppHarness.texts(activity.getWindow().getDecorView());
    }

    /** Waits for the text, then taps the row (the nearest clickable view) that shows it. */
    public static void tap(Activity activity, String text) throws Exception {
        AppHarness.tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text and starts the screen that the tap opens. */
    public static Activity open(Activity activity, String text) throws Exception {
        tap(activity, text);
        return next(activity);
    }

    /** Drags the wheel by whole items, slowly (no fling): positive moves to later items. */
    public static void drag(WheelView wheel, int items) {
        // One wheel item is taken as 36dp, converted to pixels by the screen density.
        float height = 36 * wheel.getResources().getDisplayMetrics().density;
        float y = wheel.getHeight() / 2f;
        // Moving the finger up (smaller y) moves to later items, so positive items drag upward.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        // The events are two seconds apart to keep the speed low, so no fling carries the wheel
        // past the target item.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_MOVE, 10, y - items * height, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 10, y - items * height, 0));
    }
}
