/*
 * Two callbacks reporting whether a requested permission was granted or denied.
 */
package com.lanbevo.lanrelor.httpclient.listener;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied();
}
