// Stand-in for com.tencent.mm.opensdk.modelbase.BaseResp (the WeChat SDK, whose pay is a billing
// service, not rebuilt): the result code the app reports.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_SENT_FAILED = -3;
    }
}
