package com.lanrelor.monkey.rubikapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the home screen's ActivityGroup run under Robolectric, which can't start embedded
 * activities and keeps TabHost's tabs in a list without views. ActivityGroup, TabHost and its
 * TabSpec run their own code; the group's LocalActivityManager starts each tab's activity once (created and resumed,
 * its window's decor handed to the tab content), pauses the one left and resumes the one shown
 * again, as Android does. Registered in robolectric.properties.
 */
public final class ActivityGroupHost {

    private ActivityGroupHost() {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class TabActivities {

        /**
         * Activities are kept by tab id for the whole test and are never destroyed, so returning
         * to a tab reuses its activity.
         */
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private ActivityController<? extends Activity> current;

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            ActivityController<? extends Activity> controller = started.get(id);
            // Pause the tab being left before the next one is created or resumed, the order
            // Android uses.
            if (current != null && current != controller) {
                current.pause();
            }
            if (controller == null) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // A tab is built from its intent and taken to resumed with no saved state
                // (postCreate(null)).
                controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
                started.put(id, controller);
            } else if (controller != current) {
                controller.resume();
            }
            current = controller;
            // TabHost takes this window's decor as the tab's content.
            return controller.get().getWindow();
        }

        @Implementation
        protected Activity getCurrentActivity() {
            // Null until the first tab has started.
            return current == null ? null : current.get();
        }

        @Implementation
        protected Activity getActivity(String id) {
            ActivityController<? extends Activity> controller = started.get(id);
            return controller == null ? null : controller.get();
        }
    }
}
