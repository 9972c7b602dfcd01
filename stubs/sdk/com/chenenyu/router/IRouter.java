// Stand-in for com.chenenyu.router.IRouter (chenenyu Router runtime, not served by any registry): one
// routing request, under the one-letter names the app calls.
package com.chenenyu.router;

import android.content.Context;

/** A request to open the activity of one path. */
public interface IRouter {

    /** requestCode: the activity is started for a result with this code */
    IRouter a(int requestCode);

    /** go */
    void c(Context context);
}
