/*
 * Runs the app under Robolectric as a one-off program rather than a check. It builds a start
 * intent from the launcher or from system properties, launches it, and on each screen waits for
 * background work to go quiet. It then prints the activity class and its visible texts and follows
 * the intent that screen started, for at most ten screens. The last screen is drawn into a PNG.
 * The local ApiServer is started before the first screen and stopped in the finally block, even
 * when a screen throws.
 */
package com.lanrelor.monkey.rubikapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.lanbevo.waplink.model.WaplinkEnterModel;
import com.lanrelor.monkey.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The start command (not part of the test run): runs the app under Robolectric against the
 * stand-in server, from the launcher or from -Dstart.activity with -Dstart.extras
 * ("key=text,key:long=1,key:int=2,key:boolean=true", a WapLink page's model
 * "model:waplink=url|param|..."), prints each screen it reaches and saves the
 * last one as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Started before any activity exists, so the app's HTTP client, which is set up from
        // http_path, reaches it from the first request.
        ApiServer server = AppHarness.startServer();
        try {
            // Grants every permission the manifest requests, so screens that check runtime
            // permissions carry on instead of stopping at a prompt; the null check covers a
            // manifest that requests none.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
            Intent intent = startIntent(app);
            Activity activity = launch(intent);
            // Counts screens from 1. Each pass settles, prints, then takes the intent this
            // activity started. The loop stops when nothing was started, when the intent has no
            // component (an implicit intent such as a dial cannot be built as an activity), or at
            // screen 10.
            for (int screen = 1; ; screen++) {
                settle();
                System.out.println("== screen " + screen + ": " + activity.getClass().getName());
                System.out.println("   " + AppHarness.texts(activity.getWindow().getDecorView()));
                Intent next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null || screen == 10) {
                    break;
                }
                activity = launch(next);
            }
            // Saves the activity the loop stopped on, which is the last one printed.
            save(activity.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static Intent startIntent(Application app) throws Exception {
        // An unset property reads as empty, which selects the package's launcher intent.
        String name = System.getProperty("start.activity", "");
        if (name.isEmpty()) {
            return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        Intent intent = new Intent().setClassName(app, name);
        // Entries are split on commas, so a value cannot contain one. An empty property yields one
        // empty piece, which is skipped.
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.isEmpty()) {
                continue;
            }
            // The key is everything before the first '=' and the value is everything after it, so
            // a value may hold further '=' signs.
            String key = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            // The type is read only from the key part, so colons inside a URL value do not count.
            // For example, "id:long=7" gives key "id", type "long" and value "7", while "name=Tom"
            // gives type "string".
            String type = key.contains(":") ? key.substring(key.indexOf(':') + 1) : "string";
            key = key.contains(":") ? key.substring(0, key.indexOf(':')) : key;
            if (type.equals("long")) {
                intent.putExtra(key, Long.parseLong(value));
            } else if (type.equals("int")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (type.equals("boolean")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else if (type.equals("waplink")) {
                // a WaplinkEnterModel as RouteUtils builds it: the URL, then its params, split by '|'
                String[] parts = value.split("\\|");
                WaplinkEnterModel model = new WaplinkEnterModel();
                model.url = parts[0];
                model.params = Arrays.copyOfRange(parts, 1, parts.length);
                intent.putExtra(key, model);
            } else {
                intent.putExtra(key, value);
            }
        }
        return intent;
    }

    private static Activity launch(Intent intent) throws Exception {
        // The component's class name must name an Activity subclass on the classpath; setup() then
        // drives it through create, start, resume and becoming visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the main looper until no request has been running for a while.
     */
    private static void settle() throws Exception {
        // Cast to read getActiveCount(), the number of AsyncTask workers running at that moment.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        // Needs ten passes in a row with no active worker, about half a second of quiet at 50 ms
        // each; any busy pass resets the count to 0. After 15 s it gives up waiting and goes on.
        while (quiet < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 ? quiet + 1 : 0;
            Thread.sleep(50);
        }
        // One last idle runs whatever the final task posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void save(View decor) throws Exception {
        // The bitmap takes the decor view's laid-out size; under NATIVE graphics mode draw()
        // produces real pixels. A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target directory must
        // already exist.
        File file = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("saved " + file.getAbsolutePath());
    }
}
