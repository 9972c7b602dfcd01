/*
 * Groups a permission name, its request code and the listener to notify, as given to the
 * constructor, in public mutable fields.
 */
package com.lanbevo.lanrelor.httpclient.model;

import com.lanbevo.lanrelor.httpclient.listener.PermissionListener;

public class PermissionModel {
    public String permission;
    public int requestCode;
    public PermissionListener listener;

    public PermissionModel(String p, int c, PermissionListener l) {
        this.permission = p;
        this.requestCode = c;
        this.listener = l;
    }
}
