/*
 * Downloads one file over HTTP into a folder and reports progress and outcome to a DownloadView
 * and an optional DownloadListener. A caller gets an instance from from, sets the source with
 * setSource or setSourceWithDir, and only then calls start. start launches a DownloadThread that
 * runs download, which streams the response body into targetFile and posts progress, success,
 * error or cancel messages. The handler delivers those messages to the view and listener on the
 * thread that created the instance. The downloading and cancelled flags are shared between that
 * thread and the download thread.
 */
package com.obmerex.collect.download;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bonree.agent.android.instrumentation.HttpInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.obmerex.collect.R;
import com.obmerex.collect.download.inter.DownloadListener;
import com.obmerex.collect.download.inter.DownloadView;
import com.obmerex.collect.download.view.DefaultDownloadDialog;
import com.obmerex.collect.utils.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * App下载工具类
 * 主要功能，下载app
 */
@Instrumented
public class FileDownloadUtils {

    public static final String TAG = FileDownloadUtils.class.getSimpleName();
    /**
     * Progress is posted once more than 20480 bytes have been read since the last post. With
     * 4096-byte reads that happens on the sixth read, at 24576 bytes, because five reads give
     * exactly 20480, which is not greater.
     */
    public static final int BUFFER_SIZE = 20 * 1024; // 20Kb
    /**
     * Changed only by setSourceWithDir when it gets a non-null name; getSaveDir resolves it.
     */
    public String dirName = DEFAULT_DIR_NAME;//下载的文件夹的名字
    public static final String DEFAULT_DIR_NAME = "downAppStoreDir";
    /**
     * Replaced on every call to from; each call builds a fresh instance, so settings from an
     * earlier one are not carried over.
     */
    static FileDownloadUtils instance;
    Activity activity;

    private File targetFile;
    private String downloadUrl;//需要下载的下载地址
    private String fileName;//需要下载的文件的名字
    private DownloadListener downloadListener;
    private DownloadView downloadView;//下载的对话框

    private static final int MSG_PROGRESS = 0x01;
    private static final int MSG_ERROR = 0x02;
    private static final int MSG_SUCCESS = 0x03;
    private static final int MSG_CANCEL = 0x04;
    /**
     * Set by cancel and checked once per chunk in the download loop.
     */
    boolean cancelled;
    /**
     * Set by start after launching the thread and cleared when download ends; start refuses a
     * second download while it is true.
     */
    boolean downloading;//是否正在下载
    DownloadThread downloadThread;


    private FileDownloadUtils(Activity activity) {
        this.activity = activity;
    }

    public static FileDownloadUtils from(Activity activity) {
        instance = new FileDownloadUtils(activity);
        return instance;
    }


    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    private File getSaveDir() {
        return getDir(dirName);
    }

    /**
     * 获取默认文件夹
     */
    public static File getDefaultDir() {
        return getDir(DEFAULT_DIR_NAME);
    }

    /**
     * 获取制定目录文件夹
     */
    public static File getDir(String dirName) {
        // Uses a named folder under external storage when it is mounted, otherwise the system
        // download cache directory, where dirName plays no part; the folder is created if absent.
        File fileDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            fileDir = new File(Environment.getExternalStorageDirectory(), dirName);
        } else {
            fileDir = Environment.getDownloadCacheDirectory();
        }
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        return fileDir;
    }

    public FileDownloadUtils setSource(String downloadUrl, String fileName) {
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        // Built from the current dirName, so an earlier setSourceWithDir on this instance still
        // decides the folder.
        this.targetFile = new File(getSaveDir(), fileName);
        // The default dialog is made only when no view is set, so a view given through
        // setDownloadView beforehand is kept.
        if (downloadView == null) downloadView = new DefaultDownloadDialog(activity, this);
        return this;
    }

    public FileDownloadUtils setSourceWithDir(Activity activity, String downloadUrl, String fileName, String dirName) {
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        // A null dirName keeps the current folder name rather than resetting it to the default.
        if (dirName != null) this.dirName = dirName;
        this.targetFile = new File(getSaveDir(), fileName);
        if (downloadView == null)
            downloadView = new DefaultDownloadDialog(activity, this);
        return this;
    }


    public FileDownloadUtils setDownloadView(DownloadView downloadView) {
        this.downloadView = downloadView;
        return this;
    }

    /**
     * 发送信息，更新进度
     */
    private void sendProgress(Handler mHandler, int total, int progress) {
        // arg1 carries the total length and arg2 the bytes written so far; handleMessage turns
        // them into a percentage.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_PROGRESS;
        msg.arg1 = total;
        msg.arg2 = progress;
        mHandler.sendMessage(msg);
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler
            = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    /**刷新进度*/
                    float progress = Math.abs((float) (msg.arg2 * 100.0 / msg.arg1));
                    downloadView.onProgress(progress);
                    if (downloadListener != null) downloadListener.onProgress(progress);
                    break;
                case MSG_SUCCESS:
                    downloadView.onSuccess(targetFile);
                    if (downloadListener != null)
                        downloadListener.onSuccess(targetFile.getAbsolutePath());
                    // After success, error or cancel the view is dropped, so the next setSource
                    // creates a fresh default dialog.
                    downloadView = null;
                    break;
                case MSG_ERROR:
                    downloadView.onError();
                    if (downloadListener != null) downloadListener.onError();
                    downloadView = null;
                    break;
                case MSG_CANCEL:
                    // Cancel is reported only to the listener, not the view, and the partly
                    // written file is deleted.
                    if (downloadListener != null) downloadListener.onCancel();
                    if (targetFile.exists()) targetFile.delete();//文件不完整
                    downloadView = null;
                    break;
            }
        }
    };

    public void start() {
        // Checked first, so calling start before setting a source fails here instead of inside the
        // thread.
        if (downloadUrl == null || fileName == null) {
            throw new IllegalArgumentException("download url or file name can't be null");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 on, a missing write permission stops here with a toast and no thread is
            // started.
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toaster.show(activity, R.string.permission_write_external_storage);
                return;
            }
        }
        // One download at a time per instance; a second start while one runs only shows a toast.
        if (downloading) {
            Toast.makeText(activity, "正在下载，请稍后...", Toast.LENGTH_SHORT).show();
            return;
        }
        downloadThread = new DownloadThread();
        downloadThread.start();
        downloading = true;

    }

    public boolean isDownloading() {
        return downloading;
    }


    /**
     * 取消下载
     */
    public void cancel() {
        // Only raises the flag. The loop notices it after its next read, posts MSG_CANCEL and
        // stops, and the handler then deletes the partial file.
        this.cancelled = true;
    }

    final class DownloadThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                download(downloadUrl, targetFile);
            } catch (Exception e) {
                e.printStackTrace();
                downloading = false;
            }
        }
    }

    /**
     * 下载安装包
     */
    public void download(String downloadUrl, File saveFile) throws Exception {


        // Unlike start, this checks the arguments passed in, not the fields.
        if (downloadUrl == null || saveFile == null) {
            throw new IllegalArgumentException("activity or downloadUrl or file can't be null");
        }
        int count = 0;//距上次通知进度后读取的字节数
        int downLoadFilePosition = 0;//表明当前现在完毕的字节数

        URL url = null;
        InputStream is = null;
        FileOutputStream fos = null;
        HttpURLConnection httpUrlConnection = null;

        try {
            url = new URL(downloadUrl);
            httpUrlConnection = (HttpURLConnection) HttpInstrumentation
                    .openConnection(url.openConnection());//开启对HttpURLConnection连接的监听

            httpUrlConnection.setConnectTimeout(20000);
            httpUrlConnection.setReadTimeout(20000);

            // Any other status, such as 404 or 206, reaches the generic catch below, which posts
            // MSG_ERROR.
            if (httpUrlConnection.getResponseCode() != 200) {
                throw new Exception("下载失败");
            }


            int lengthOfFile = httpUrlConnection.getContentLength();//文件大小

            /**
             * 为了减少IO,先进行判断文件是否存在
             */
            if (saveFile.exists()) {
                //如果文件完整，不进行下载
                if (lengthOfFile == saveFile.length()) {
                    handler.sendEmptyMessage(MSG_SUCCESS);
                    return;
                } else {
                    saveFile.delete();
                }
            }

            saveFile.createNewFile();

            is = httpUrlConnection.getInputStream();//获取输入流

            // createNewFile plus a stream opened with append false make the file start at zero
            // bytes.
            fos = new FileOutputStream(saveFile, false);

            byte buffer[] = new byte[4096];
            int length = 0; // 每次读取的byte根据网络情况确定
            // read returns -1 at the end of the stream, which ends the loop; a chunk read after
            // cancel is dropped, not written.
            while ((length = is.read(buffer)) > 0) {

                if (!cancelled) {
                    fos.write(buffer, 0, length);
                    downLoadFilePosition += length;
                    count += length;
                    if (count > BUFFER_SIZE) {
                        sendProgress(handler, lengthOfFile, downLoadFilePosition);
                        count = 0;
                    }
                } else {
                    handler.sendEmptyMessage(MSG_CANCEL);
                    break;
                }
            }
            // Success is posted only when the loop ran to the end without cancel; a cancelled run
            // already posted MSG_CANCEL inside the loop.
            if (!cancelled) {
                handler.sendEmptyMessage(MSG_SUCCESS);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_ERROR);
            downloading = false;
        } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_ERROR);
            downloading = false;
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_ERROR);
            downloading = false;
        } finally {
            // If a close below throws, the exception leaves download before downloading is reset
            // here, and DownloadThread.run clears it instead.
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
            downloading = false;
        }
    }
}
