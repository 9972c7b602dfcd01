// Stand-in for the Tencent IM SDK (TIM; see IMCloud): a voice element, given as bytes or as a
// file that is taken in when the message is sent.
package com.tencent;

public class TIMSoundElem extends TIMElem {
    private byte[] data;
    private String path;
    private long duration;

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    /** Downloads the recording. */
    public void getSound(TIMValueCallBack<byte[]> callback) {
        download(data, callback);
    }

    @Override
    boolean upload() {
        if (data == null) {
            data = read(path);
        }
        return data != null;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Sound;
    }
}
