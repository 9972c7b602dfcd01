// Stand-in for the Tencent IM SDK (TIM; see IMCloud): one stored size of a sent image, by uuid.
package com.tencent;

public class TIMImage {
    private final TIMImageType type;
    private final String uuid;
    private final byte[] data;

    TIMImage(TIMImageType type, String uuid, byte[] data) {
        this.type = type;
        this.uuid = uuid;
        this.data = data;
    }

    public TIMImageType getType() {
        return type;
    }

    public String getUuid() {
        return uuid;
    }

    /** Downloads the image's bytes. */
    public void getImage(TIMValueCallBack<byte[]> callback) {
        TIMElem.download(data, callback);
    }
}
