/*
 * Stand-in for the multidex support library (not served): the JVM under Robolectric loads every
 * class from the class path, so there are no secondary dex files to install.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
