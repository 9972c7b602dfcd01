// Stand-in for the Tencent IM SDK (TIM; see IMCloud): one part of a message.
package com.tencent;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public abstract class TIMElem {

    public abstract TIMElemType getType();

    /** Takes in the files the element names when its message is sent (the upload); false if one can't be read. */
    boolean upload() {
        return true;
    }

    static byte[] read(String path) {
        try {
            return path == null ? null : Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** Hands kept bytes to a download callback on the main thread, or an error when there are none. */
    static void download(final byte[] data, final TIMValueCallBack<byte[]> callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    callback.onError(IMCloud.ERR_NO_FILE, "no data");
                } else {
                    callback.onSuccess(data.clone());
                }
            }
        });
    }
}
