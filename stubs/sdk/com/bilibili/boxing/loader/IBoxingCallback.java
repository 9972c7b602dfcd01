// Stand-in for bilibili boxing (not served by any registry): how an image load went: a() done,
// a(error) failed.
package com.bilibili.boxing.loader;

public interface IBoxingCallback {
    void a();

    void a(Throwable error);
}
