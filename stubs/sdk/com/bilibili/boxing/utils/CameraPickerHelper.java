// Stand-in for bilibili boxing (not served by any registry): takes a photo with the camera app,
// under the names its callers use: a(callback) sets who is told, a(activity, fragment, folder)
// opens the camera (request code 8193) to write a new file in that folder of DCIM, a(requestCode,
// resultCode) hands on the camera's answer, a() is the photo's path.
package com.bilibili.boxing.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class CameraPickerHelper {
    public static final int REQ_CODE_CAMERA = 0x2001;

    /** a(helper): the photo was taken; b(helper): it wasn't. */
    public interface Callback {
        void a(CameraPickerHelper helper);

        void b(CameraPickerHelper helper);
    }

    private Callback callback;
    private String path;

    public CameraPickerHelper(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            path = savedInstanceState.getString("boxing_camera_path");
        }
    }

    public void a(Callback callback) {
        this.callback = callback;
    }

    public void a(Activity activity, Fragment fragment, String subFolder) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), subFolder);
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        path = photo.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQ_CODE_CAMERA);
        } else {
            activity.startActivityForResult(intent, REQ_CODE_CAMERA);
        }
    }

    public void a(int requestCode, int resultCode) {
        if (requestCode != REQ_CODE_CAMERA || callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.a(this);
        } else {
            callback.b(this);
        }
    }

    public String a() {
        return path;
    }
}
