/*
 * Represents an image chat message in one of two forms: a history record carried by a
 * CustomerMessageModel, whose original image is loaded from a URL, or a TIMMessage whose first
 * element is an image element. display picks the form by hasModel, and the TIM form then branches
 * on send status. While sending it shows a locally decoded thumbnail, and after success a cached
 * or freshly downloaded thumbnail. Long-pressing either form opens a confirm dialog whose listener
 * is this object, so onClick leads to save, and the downloading flag keeps one original-image
 * fetch in flight per message.
 */
package com.lanrelor.tencent.im.model;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bumptech.glide.Glide;
import com.tencent.TIMImage;
import com.tencent.TIMImageElem;
import com.tencent.TIMImageType;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.lanrelor.tencent.im.IMContextControl;
import com.lanrelor.tencent.im.R;
import com.lanrelor.tencent.im.activity.common.ImageViewActivity;
import com.lanrelor.tencent.im.utils.DataSaveHelper;
import com.lanrelor.tencent.im.utils.DialogUtil;
import com.lanrelor.tencent.im.utils.FileUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

@Instrumented
public class ImageMessage extends Message implements DialogInterface.OnClickListener {

    private static final String logTag = "ImageMessage";
    /**
     * Set while openOrDownload is fetching the original image and cleared on success or error, so
     * repeated taps during a download show a toast instead of starting another request.
     */
    private boolean downloading;

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(CustomerMessageModel model) {
        setModel(model);
    }

    /**
     * Delegates with origin false, which gives the image element level 1.
     */
    public ImageMessage(String path) {
        this(path, false);
    }

    /**
     * Builds an outgoing image message from a local file; decodeThumbnail reads that path again
     * while the message status is Sending.
     */
    public ImageMessage(String path, boolean origin) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        elem.setLevel(origin ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public String getSummary() {
        return IMContextControl.getAppContext().getString(R.string.summary_image);
    }

    public void display(Context context, final ImageView imageView) {
        if (hasModel()) {
            loadRemote(context, imageView);
        } else {
            showLocal(context, imageView);
        }
    }

    /**
     * Does nothing when getOriginUrl finds no URL, leaving the view without image or listeners
     * from this call. A tap opens ImageViewActivity with the URL under "fileurl", unlike the TIM
     * form, which passes a cache file name under "filename".
     */
    private void loadRemote(final Context context, ImageView imageView) {
        final String imageUrl = getOriginUrl();
        if (imageUrl != null) {
            Glide.with(context).load(imageUrl).placeholder(R.drawable.bg_chat_photo_defult).error(R.drawable.bg_chat_photo_defult).centerCrop().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CrashTrail.getInstance().onClickEventEnter(v, ImageMessage.class);
                    Intent intent = new Intent(context, ImageViewActivity.class);
                    intent.putExtra("fileurl", imageUrl);
                    context.startActivity(intent);
                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v11) {
                    DialogUtil.showConfirmDialog(context, context.getString(R.string.dialog_picture_save_tip), ImageMessage.this).show();
                    return true;
                }
            });
        }
    }

    /**
     * Takes image_url from the second entry of imageList, and only when the list has at least
     * three entries. With fewer entries or no such key it returns null, which makes both
     * loadRemote and save do nothing.
     */
    private String getOriginUrl() {
        String originUrl = null;

        CustomerMessageModel msgModel = getModel();
        if (msgModel.imageList.length() >= 3) {
            JSONObject imageJson = msgModel.imageList.optJSONObject(1);
            if (imageJson.has("image_url"))
                originUrl = imageJson.optString("image_url");
        }
        return originUrl;
    }

    private void showLocal(final Context context, final ImageView imageView) {
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v11) {
                DialogUtil.showConfirmDialog(context, context.getString(R.string.dialog_picture_save_tip), ImageMessage.this).show();
                return true;
            }
        });
        // The long-press listener is attached first so saving is offered in every send state,
        // including SendFail, where nothing else is set up.
        final TIMImageElem imageElem = (TIMImageElem) message.getElement(0);
        switch (message.status()) {
            case Sending:
                // The upload is not done yet, so the thumbnail is decoded from the local file path
                // instead of server data.
                Bitmap decodedBitmap = decodeThumbnail(context, imageElem.getPath());
                imageView.setImageBitmap(decodedBitmap);
                break;
            case SendSucc:
                // The server's image list is scanned; the Thumb entry fills the view and the
                // Original entry only wires the tap handler.
                List<TIMImage> images = imageElem.getImageList();
                for (final TIMImage timImage : images) {
                    if (timImage.getType() == TIMImageType.Thumb) {
                        final String uuid = timImage.getUuid();
                        // A cached thumbnail, keyed by uuid, is shown at once. Otherwise the
                        // thumbnail is downloaded, written to the cache under the same uuid and
                        // then shown, so later displays skip the download.
                        if (FileUtil.isCacheFileExist(uuid)) {
                            showLocalFile(imageView, uuid);
                        } else {
                            timImage.getImage(new TIMValueCallBack<byte[]>() {
                                @Override
                                public void onError(int i, String s) {
                                    Log.e(logTag, "getImage failed. code: " + i + " errmsg: " + s);
                                }

                                @Override
                                public void onSuccess(byte[] bytes) {
                                    saveBytes(bytes);
                                }

                                private void saveBytes(byte[] datas) {
                                    FileUtil.saveToCache(datas, uuid);
                                    showLocalFile(imageView, uuid);
                                }
                            });
                        }
                    }
                    if (timImage.getType() == TIMImageType.Original) {
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CrashTrail.getInstance().onClickEventEnter(v, ImageMessage.class);
                                openOrDownload(timImage, context);
                            }
                        });
                    }
                }
                break;
            case SendFail:
                break;
        }
    }

    /**
     * Decodes the whole cached file, found by the name used in saveToCache, without downsampling.
     */
    private void showLocalFile(ImageView imageView, String name) {
        String filePath = FileUtil.getCacheFilePath(name);
        Bitmap bitmap = BitmapFactoryInstrumentation.decodeFile(filePath);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Runs save for whatever button value the confirm dialog passes in.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        save();
    }

    @Override
    public void save() {
        // A history record is saved through DataSaveHelper from the same URL the view shows. A TIM
        // message downloads its Original image and writes it to the public Downloads directory as
        // the uuid plus ".jpg", reporting success or failure by toast.
        if (hasModel()) {
            String url = getOriginUrl();
            if (url != null) {
                DataSaveHelper.getInstance().saveImageFromUrl(url);
            }
        } else {
            final TIMImageElem imageElem = (TIMImageElem) message.getElement(0);
            List<TIMImage> images = imageElem.getImageList();
            for (final TIMImage timImage : images) {
                if (timImage.getType() == TIMImageType.Original) {
                    final String uuid = timImage.getUuid();
                    timImage.getImage(new TIMValueCallBack<byte[]>() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e(logTag, "getFile failed. code: " + i + " errmsg: " + s);
                            Toast.makeText(IMContextControl.getAppContext(), IMContextControl.getAppContext().getString(R.string.chat_save_fail), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(byte[] bytes) {
                            saveBytes(bytes);
                        }

                        private void saveBytes(byte[] datas) {
                            String filename = uuid + ".jpg";
                            boolean succ = FileUtil.saveToDirectory(datas, filename, Environment.DIRECTORY_DOWNLOADS);
                            if (succ) {
                                Toast.makeText(IMContextControl.getAppContext(), IMContextControl.getAppContext().getString(R.string.chat_save_succ), Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(IMContextControl.getAppContext(), IMContextControl.getAppContext().getString(R.string.chat_save_fail), Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            }
        }

    }


    /**
     * Produces a thumbnail that fits a 198 by 198 box with its aspect ratio kept and is rotated
     * per EXIF. It returns the broken-image drawable when the bounds read gives a zero dimension.
     */
    private Bitmap decodeThumbnail(Context context, String path) {
        int thumbnailWidth = 198;
        int thumbnailHeight = 198;
        Bitmap bitmap;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions, so no pixel memory is allocated before the
        // sample size is known.
        options.inJustDecodeBounds = true;
        BitmapFactoryInstrumentation.decodeFile(path, options);

        int width = options.outWidth;
        int height = options.outHeight;
        if (width == 0 || height == 0) {
            bitmap = BitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_broken_image);
            return bitmap;
        }

        // Shrinks the shorter side in proportion, e.g. 4000 by 3000 gives a 198 by 148 box (3000 *
        // 198 / 4000 = 148 after integer division).
        if (width > height) {
            thumbnailHeight = height * thumbnailWidth / width;
        } else {
            thumbnailWidth = width * thumbnailHeight / height;
        }
        // Doubles the sample size while half of both dimensions, divided by it, still exceed the
        // box. For 4000 by 3000 the halves 2000 and 1500 step the size through 2, 4, 8 and 16,
        // where 1500 / 16 = 93 is no longer above 148, so the image decodes at 250 by 187.
        int indexWidth = width / 2;
        int indexHeight = height / 2;
        int index = 1;
        if (indexHeight > thumbnailHeight || indexWidth > thumbnailWidth) {
            while ((indexHeight / index > thumbnailHeight)
                    && (indexWidth / index > thumbnailWidth)) {
                index *= 2;
            }
        }
        bitmap = null;
        try {
            options.inSampleSize = index;
            options.inJustDecodeBounds = false;

            Matrix matrix = new Matrix();
            Bitmap decoded = BitmapFactoryInstrumentation.decodeFile(path, options);
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the 90, 180 and 270 degree EXIF tags rotate the image. Every other orientation
            // is drawn as stored.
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
            bitmap = Bitmap.createBitmap(decoded, 0, 0,
                    decoded.getWidth(), decoded.getHeight(),
                    matrix, true);
        } catch (IOException ioe) {
            // 读取图片方向失败时返回 null
        }
        return bitmap;

    }

    /**
     * Opens the viewer at once when the original is already cached under its uuid. Otherwise it
     * downloads the original, caches it and then opens the viewer, so the next tap uses the cache.
     * A failed download clears the flag so a later tap can retry.
     */
    private void openOrDownload(final TIMImage image, final Context context) {
        if (FileUtil.isCacheFileExist(image.getUuid())) {
            Intent intent = new Intent(context, ImageViewActivity.class);
            intent.putExtra("filename", image.getUuid());
            context.startActivity(intent);
        } else {
            if (downloading) {
                Toast.makeText(context, IMContextControl.getAppContext().getString(R.string.chat_downloading), Toast.LENGTH_SHORT).show();
            } else {
                downloading = true;
                image.getImage(new TIMValueCallBack<byte[]>() {
                    @Override
                    public void onError(int i, String s) {
                        Log.e(logTag, "getImage failed. code: " + i + " errmsg: " + s);
                        Toast.makeText(context, IMContextControl.getAppContext().getString(R.string.chat_download_fail), Toast.LENGTH_SHORT).show();
                        downloading = false;
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        saveBytes(bytes);
                    }

                    private void saveBytes(byte[] datas) {
                        Log.i(logTag, "getImage succ. size " + datas.length);
                        downloading = false;
                        FileUtil.saveToCache(datas, image.getUuid());
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtra("filename", image.getUuid());
                        context.startActivity(intent);
                    }
                });
            }
        }
    }
}
