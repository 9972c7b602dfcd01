/*
 * Opens BarCodeActivity with camera, phone-state and storage permissions granted and checks its
 * title. It reaches the scanner fragment's camera by reflection and feeds frames to it through the
 * shadow camera's preview callback. A blank frame leaves the screen open. A frame with a QR code
 * drawn into it makes the activity finish with RESULT_OK and the code's text in the barcode extra.
 * The flash button must also switch on torch mode and relabel itself.
 */
package com.obmerex.collect.activitys.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obmerex.collect.R;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BarCodeActivityTest {

    @Test
    public void readsTheCodeInACameraPictureAndReturnsIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BarCodeActivity activity = Robolectric.buildActivity(BarCodeActivity.class, new Intent()).setup().get();
        assertEquals(activity.getString(R.string.barcode_title), activity.titleView.getText().toString());
        // The fragment keeps its camera in a private field named camera, so reflection is how the
        // test gets the instance whose parameters and preview callback it drives.
        Field cameraField = BarCodeScannerFragment.class.getDeclaredField("camera");
        cameraField.setAccessible(true);
        Camera camera = (Camera) cameraField.get(activity.scannerFragment);
        Camera.Size size = camera.getParameters().getPreviewSize();

        Button flash = activity.findViewById(R.id.button_flash);
        flash.performClick();
        assertEquals(activity.getString(R.string.light_close), flash.getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

        // Sized as a 12-bit-per-pixel preview buffer: a luminance plane of width times height
        // bytes plus chroma worth half that, hence 3/2. For example, a 640x480 preview gives
        // 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // All bytes at 0xFF make a uniformly white frame, so the first callback has nothing to
        // decode and the activity must stay open.
        Arrays.fill(frame, (byte) 0xFF);
        shadowOf(camera).invokePreviewCallback(frame);
        assertFalse(activity.isFinishing());

        // A 240x240 module matrix encoding the exact text that the result extra must carry.
        BitMatrix code = new QRCodeWriter().encode("RUBIK-20240105-0042", BarcodeFormat.QR_CODE, 240, 240);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Each set module becomes a black luminance byte, with the code's top-left
                    // corner at column 200, row 100. The code lands unbroken only if the preview
                    // is at least 440 pixels wide and 340 tall.
                    frame[(y + 100) * size.width + x + 200] = 0;
                }
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("RUBIK-20240105-0042", shadowOf(activity).getResultIntent().getStringExtra("barcode"));
    }
}
