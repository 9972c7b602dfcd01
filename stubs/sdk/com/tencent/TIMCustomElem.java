// Stand-in for the Tencent IM SDK (TIM; see IMCloud): a custom element, bytes whose meaning the app
// gives them (the video consultation's call signals are JSON).
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.Custom;
    }
}
