// Stand-in for android.support.v4.app.TaskStackBuilder (support-v4 r7 has it without create() and
// addNextIntentWithParentStack(); this class takes its place): a back stack of intents, where a
// parent is the activity the manifest names in the meta-data NavUtils reads.
package android.support.v4.app;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/** Intents started together, the last one on top. */
public class TaskStackBuilder {

    private final ArrayList<Intent> intents = new ArrayList<Intent>();
    private final Context context;

    private TaskStackBuilder(Context context) {
        this.context = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addNextIntent(Intent intent) {
        intents.add(intent);
        return this;
    }

    public TaskStackBuilder addNextIntentWithParentStack(Intent intent) {
        ComponentName target = intent.getComponent();
        if (target == null) {
            target = intent.resolveActivity(context.getPackageManager());
        }
        if (target != null) {
            addParentStack(target);
        }
        return addNextIntent(intent);
    }

    public TaskStackBuilder addParentStack(Activity activity) {
        return addParentStack(activity.getComponentName());
    }

    public TaskStackBuilder addParentStack(Class<?> activityClass) {
        return addParentStack(new ComponentName(context, activityClass));
    }

    /** Puts the parents of the activity in, the farthest first, before the intents added later. */
    public TaskStackBuilder addParentStack(ComponentName activity) {
        int at = intents.size();
        try {
            Intent parent = NavUtils.getParentActivityIntent(context, activity);
            while (parent != null) {
                intents.add(at, parent);
                parent = NavUtils.getParentActivityIntent(context, parent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public void startActivities() {
        if (intents.isEmpty()) {
            throw new IllegalStateException("No intents added to TaskStackBuilder; cannot startActivities");
        }
        context.startActivities(stack());
    }

    public PendingIntent getPendingIntent(int requestCode, int flags) {
        // With no intents, stack() throws ArrayIndexOutOfBoundsException here; support-v4 throws
        // IllegalStateException instead.
        return PendingIntent.getActivities(context, requestCode, stack(), flags);
    }

    /** The intents, the first one copied to start a new task in place of the current one. */
    private Intent[] stack() {
        Intent[] stack = intents.toArray(new Intent[intents.size()]);
        // Unlike support-v4, this does not also add FLAG_ACTIVITY_TASK_ON_HOME.
        stack[0] = new Intent(stack[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return stack;
    }
}
