// Stand-in for bilibili boxing (not served by any registry): opens the picker and reads its
// answer, under the names its callers use: a(config) begins, a(context, pickerActivity) names the
// picker screen, a(activity, requestCode) opens it; a(resultIntent) is the list of picked media.
package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Boxing {
    /** The picked files' paths, in the picker's result. */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private final Intent intent = new Intent();

    private Boxing(BoxingConfig config) {
        BoxingManager.a().a(config);
    }

    public static Boxing a(BoxingConfig config) {
        return new Boxing(config);
    }

    public Boxing a(Context context, Class<?> pickerActivity) {
        intent.setClass(context, pickerActivity);
        return this;
    }

    public void a(Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads string paths, where the library's picker returns parcelable media; each path becomes
     * an ImageMedia.
     */
    public static List<BaseMedia> a(Intent result) {
        List<BaseMedia> media = new ArrayList<BaseMedia>();
        ArrayList<String> paths = result.getStringArrayListExtra(EXTRA_RESULT);
        for (int i = 0; paths != null && i < paths.size(); i++) {
            media.add(new ImageMedia(new File(paths.get(i))));
        }
        return media;
    }
}
