/*
 * Shows one image in a zoomable PhotoView, chosen from two intent extras. With no "fileurl", it
 * decodes the local cache file named by "filename". Otherwise Glide loads the URL and shows a
 * default drawable while loading and on error. The local file is decoded in two passes: the first
 * reads only the dimensions to pick a power-of-two sample size that fits the screen, and the
 * second decodes at that size and rotates by the EXIF orientation tag. Each lifecycle override
 * places ActivityInfo trace calls around its super call.
 */
package com.lanrelor.tencent.im.activity.common;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.utils.FileUtil;

import java.io.IOException;

import uk.co.senab.photoview.PhotoView;

@Instrumented
public class ImageViewActivity extends Activity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // The trace start and end calls bracket super.onCreate and the image load, so both fall
        // inside the traced span.
        ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image);
		loadImage();
        ActivityInfo.endTraceActivity(getClass().getName());
	}

	private void loadImage() {
        String filename = getIntent().getStringExtra("filename");
        String fileurl = getIntent().getStringExtra("fileurl");

		PhotoView photoView = (PhotoView) findViewById(R.id.image);
        // The URL takes precedence: when both extras are present, the local file is not read.
        if (fileurl == null){
            // decodeScaledBitmap returns null when an IOException occurs, which leaves the view
            // without an image.
            Bitmap bitmap = decodeScaledBitmap(FileUtil.getCacheFilePath(filename));
            photoView.setImageBitmap(bitmap);
        }else{
            Glide.with(this).load(fileurl).placeholder(R.drawable.bg_chat_photo_defult).error(R.drawable.bg_chat_photo_defult).crossFade().into(photoView);
        }

	}

    private Bitmap decodeScaledBitmap(String path){
        int sampleSize = 1;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(path, options);

        int imgw= options.outWidth; //图片的宽和高
        int imgh = options.outHeight;

        int w;//按屏幕缩放后的宽和高
        int h;

        // Landscape images are fitted to the screen width with proportional height; square and
        // portrait images are fitted to the screen height. For example, 4000x3000 on a 1080-wide
        // screen gives w = 1080 and h = 1080*3000/4000 = 810.
        if (imgw > imgh) {
            w = getWindowManager().getDefaultDisplay().getWidth();
            h = w * imgh / imgw;
        } else {
            h = getWindowManager().getDefaultDisplay().getHeight();
            w = imgw * h / imgh;
        }
        // Doubles the sample size while both halved dimensions still exceed the fitted size. For
        // 4000x3000 against 1080x810, the halves 2000 and 1500 beat 1080 and 810 at size 1, so it
        // becomes 2; then 750 is not above 810, so it stops at 2.
        if (imgh > h || imgw > w) {
            int halfHeight = imgh / 2;
            int halfWidth = imgw / 2;
            while (halfHeight / sampleSize > h && halfWidth / sampleSize > w)
                sampleSize *= 2;

        }
        Bitmap bitmap = null;
        // An IOException anywhere in this block, including the EXIF read, lands in the empty catch
        // and the method returns null.
        try{
            options.inSampleSize = sampleSize;
            // The same options object is reused, so the bounds flag must be cleared or this decode
            // would again return only dimensions.
            options.inJustDecodeBounds = false;
            Matrix matrix = new Matrix();

            Bitmap source = BitmapFactoryInstrumentation.decodeFile(path, options);


            ExifInterface exif = new ExifInterface(path);
            // Only the 90, 180 and 270 degree tags are handled; every other orientation leaves the
            // matrix as identity.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    break;
            }

            // Redraws the decoded bitmap through the matrix with filtering. With the identity
            // matrix the size is unchanged; at 90 or 270 degrees width and height swap.
            bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }catch (IOException e) {

        }
        return bitmap;
    }

	@Override
	public void finish() {
		super.finish();
        ActivityInfo.finishActivity(getClass().getName());
	}

	@Override
	public void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
	}

	@Override
	public void onResume() {
        // The resume trace opens before super.onResume and closes after it.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
		super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
	}

    @Override
    public void onStart(){
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

	@Override
	public void onStop() {
		super.onStop();
        ActivityInfo.stopActivity();
	}
}
