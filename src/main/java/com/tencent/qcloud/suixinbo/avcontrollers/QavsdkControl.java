package com.tencent.qcloud.suixinbo.avcontrollers;

import com.tencent.av.sdk.AVContext;

/**
 * Holds the AV SDK's context of the account logged in for the video consultation: started by
 * LoginHelper after the IM login, stopped when the account logs out or a new call starts.
 */
public class QavsdkControl {
    /**
     * One instance for the whole process, created with the class.
     */
    private static final QavsdkControl instance = new QavsdkControl();

    private AVContext avContext;

    public static QavsdkControl getInstance() {
        return instance;
    }

    /** The context, or null while none is started. */
    public AVContext getAVContext() {
        return avContext;
    }

    /**
     * Any running context is stopped first, so at most one exists at a time.
     */
    public void startContext(String identifier) {
        stopContext();
        avContext = AVContext.createInstance(identifier);
    }

    /**
     * Safe to call repeatedly; getAVContext returns null afterwards.
     */
    public void stopContext() {
        if (avContext != null) {
            avContext.destroy();
            avContext = null;
        }
    }
}
