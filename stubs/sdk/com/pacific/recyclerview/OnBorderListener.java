// Stand-in for com.pacific.recyclerview.OnBorderListener (not served by any registry): told when a
// SuperScrollView is scrolled to one of its ends. One-letter names as the app's code uses them.
package com.pacific.recyclerview;

/** Called once each time the scrolling reaches the bottom or the top. */
public interface OnBorderListener {

    /** The bottom was reached. */
    void a_();

    /** The top was reached. */
    void b_();
}
