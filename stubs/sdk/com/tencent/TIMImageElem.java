// Stand-in for the Tencent IM SDK (TIM; see IMCloud): an image element. Sent, its file is taken in
// and kept as a thumbnail and an original, each under its own uuid.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMImageElem extends TIMElem {
    private String path;
    private int level;
    private final List<TIMImage> images = new ArrayList<TIMImage>();

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** 0 sends the original picture, 1 a compressed one; the stand-in keeps the file as it is. */
    public void setLevel(int level) {
        this.level = level;
    }

    public List<TIMImage> getImageList() {
        return images;
    }

    @Override
    boolean upload() {
        byte[] data = read(path);
        if (data == null) {
            return false;
        }
        String uuid = UUID.randomUUID().toString();
        images.clear();
        // The thumbnail holds the whole file; the real SDK stores a smaller picture.
        images.add(new TIMImage(TIMImageType.Thumb, "thumb_" + uuid, data));
        images.add(new TIMImage(TIMImageType.Original, uuid, data));
        return true;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Image;
    }
}
