// Stand-in for the Tencent IM SDK (TIM; see IMCloud): a file element; the file is taken in when the
// message is sent.
package com.tencent;

public class TIMFileElem extends TIMElem {
    private String path;
    private String fileName;
    private byte[] data;

    public void setPath(String path) {
        this.path = path;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    /** Downloads the file. */
    public void getFile(TIMValueCallBack<byte[]> callback) {
        download(data, callback);
    }

    @Override
    boolean upload() {
        data = read(path);
        return data != null;
    }

    @Override
    public TIMElemType getType() {
        return TIMElemType.File;
    }
}
