// Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7, not served by any reachable
// registry): a FragmentActivity of support-v4 r7, which gives getSupportFragmentManager; no action
// bar or theme of its own.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
