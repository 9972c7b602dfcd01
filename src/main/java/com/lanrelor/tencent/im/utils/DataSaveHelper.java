/*
 * Saves an image from a URL to shared storage. saveImageFromUrl rejects empty input, then an
 * AsyncTask downloads and decodes the bitmap off the main thread. saveBitmap writes it as a JPEG
 * file on external storage and registers it with the media store. The result toast is then shown
 * back on the main thread, and one shared instance holds the application context used throughout.
 */
package com.lanrelor.tencent.im.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.bonree.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bonree.agent.android.instrumentation.HttpInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 保存的工具类
 */
@Instrumented
public class DataSaveHelper{

    private Context context;
    /**
     * Built at class load from IMContextControl.getAppContext(), so that context must be available
     * before the first reference to this class.
     */
    private static DataSaveHelper instance = new DataSaveHelper(IMContextControl.getAppContext());


    public static DataSaveHelper getInstance(){
        return instance;
    }

    private DataSaveHelper(Context context){
        this.context = context;
    }

    /* Url保存 */
    public void saveImageFromUrl(String imgUrl){

        // Empty, null and the literal text "null" all count as no URL and get the failure toast at
        // once, without starting a task.
        if ("".equals(imgUrl) || imgUrl == null || "null".equals(imgUrl)){
            Toast.makeText(context, R.string.chat_save_fail, Toast.LENGTH_SHORT).show();
        }else{
            ImageDownLoadTask downloadTask = new ImageDownLoadTask();
            downloadTask.execute(new String[]{imgUrl});
        }
    }


    /**
     * Raw AsyncTask, so the URL array and the Boolean result travel as Object and are cast back in
     * doInBackground and onPostExecute.
     */
    class ImageDownLoadTask extends AsyncTask{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         *  可变长的输入参数，与AsyncTask.execute()对应
         *  返回值为onPostExecute()的参数
         * @param params     the parameters of the task.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadAndSave((String[]) params);
        }

        /**
         * 接收 doInBackground的返回值
         */
        @Override
        protected void onPostExecute(Object o) {
            showSaveResult((Boolean) o);
        }

        protected Boolean downloadAndSave(String... urls){

            Bitmap bitmap = downloadBitmap(urls[0]);
            // 后台线程不能弹Toast，下载失败交给onPostExecute提示
            if (bitmap == null){
                return false;
            }
            return saveBitmap(bitmap);
        }

        protected void showSaveResult(Boolean s){

            super.onPostExecute(s);
            if (s){
                Toast.makeText(context, R.string.chat_save_succ, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, R.string.chat_save_fail, Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Returns null when the URL is malformed, the connection or read fails, or the data does not
     * decode to an image; downloadAndSave treats null as a failed save.
     */
    private Bitmap downloadBitmap(String url){

        Bitmap bitmap = null;
        try {
            URL bimUrl = new URL(url);
            URLConnection urlConnection = HttpInstrumentation.openConnection(bimUrl.openConnection());
            InputStream inputStream = urlConnection.getInputStream();
            bitmap = BitmapFactoryInstrumentation.decodeStream(inputStream);
            inputStream.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }


    /* Bitmap 保存文件到外面 */
    public boolean saveBitmap(Bitmap bitmap){

        // A null context or bitmap skips all file work and returns false.
        if (context != null && bitmap != null){

            String dirPath = context.getString(R.string.save_picture_dir);
            File directory = new File(Environment.getExternalStorageDirectory(), dirPath);
            if (!directory.exists()){
                // mkdir creates only the last path segment; if it fails, opening the file below
                // throws and the method returns false.
                directory.mkdir();
            }

            // Names come from the current time in milliseconds, so two saves in the same
            // millisecond would write to the same file.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(directory, fileName);
            FileOutputStream outputStream;
            try {
                outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                outputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e){
                e.printStackTrace();
                return false;
            }

            try {
                // Registers the written file in the system image collection with fileName as its
                // title; a failure here returns false although the file stays on disk.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            }

            // Asks the media scanner to scan the save directory so gallery apps can find the file;
            // true is returned once the broadcast is sent.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + directory.getAbsolutePath()));
            context.sendBroadcast(intent);
            return true;

        }else{
            Toast.makeText(context, "save picture fail", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

}
