/*
 * Wraps a file-type TIMMessage, either received or built from a local path for sending, and
 * downloads its file into the public Downloads directory when save is called. It expects the file
 * element at index 0 of the message and reports the save outcome through a short toast on the
 * application context.
 */
package com.lanrelor.tencent.im.model;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.tencent.TIMFileElem;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.utils.FileUtil;

public class FileMessage extends Message{

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String path){
        message = new TIMMessage();
        TIMFileElem fileElem = new TIMFileElem();
        fileElem.setPath(path);
        //设置要发送的文件名
        fileElem.setFileName(path.substring(path.lastIndexOf("/")+1));
        message.addElement(fileElem);
    }

    public void display(Context context, ImageView viewHolder) {

    }

    @Override
    public String getSummary() {
        return IMContextControl.getAppContext().getString(R.string.summary_file);
    }

    @Override
    public void save() {
        // Download errors are only logged; the user gets no toast for them.
        if (message != null) {
            final TIMFileElem fileElem = (TIMFileElem) message.getElement(0);
            fileElem.getFile(new TIMValueCallBack<byte[]>() {
                @Override
                public void onError(int i, String s) {
                    Log.e(tag, "getFile failed. code: " + i + " errmsg: " + s);

                }

                @Override
                public void onSuccess(byte[] bytes) {
                    saveBytes(bytes);
                }

                public void saveBytes(byte[] datas){
                    // The stored name may still hold directory parts, so only its last
                    // slash-separated segment becomes the saved file name.
                    String[] sourceStrArray = fileElem.getFileName().split("/"); // 字符串分隔
                    String filename = sourceStrArray[sourceStrArray.length-1];
                    boolean succ = FileUtil.saveToDirectory(datas, filename, Environment.DIRECTORY_DOWNLOADS);
                    if(succ){
                        Toast.makeText(IMContextControl.getAppContext(), IMContextControl.getAppContext().getString(R.string.save_succ),Toast.LENGTH_SHORT).show();
                    }else
                        Toast.makeText(IMContextControl.getAppContext(), IMContextControl.getAppContext().getString(R.string.save_fail),Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
