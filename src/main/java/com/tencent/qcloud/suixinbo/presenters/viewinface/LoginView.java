package com.tencent.qcloud.suixinbo.presenters.viewinface;

/**
 * Told by LoginHelper how the login went.
 */
public interface LoginView {
    /**
     * Called after the AV context has started.
     */
    void loginSucc();

    /**
     * Called after an IM login error; the AV context is left as it was.
     */
    void loginFail();
}
