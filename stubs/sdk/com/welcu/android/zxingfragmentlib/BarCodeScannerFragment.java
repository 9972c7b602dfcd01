/*
 * Stand-in for the zxingfragmentlib scanner fragment (not the real library): the members the
 * collect library calls, under the names it calls them. It opens the device camera, decodes each
 * preview frame with zxing core and hands the first code it reads to the callback; a(boolean)
 * switches the torch.
 */
package com.welcu.android.zxingfragmentlib;

import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class BarCodeScannerFragment extends Fragment implements Camera.PreviewCallback {

    /** Gets the code read from the camera. */
    public interface IResultCallback {
        void a(Result result);
    }

    private IResultCallback callback;
    private Camera camera;
    private final MultiFormatReader reader = new MultiFormatReader();

    /** Sets the callback that gets the code read. */
    public void a(IResultCallback callback) {
        this.callback = callback;
    }

    /** Torch on or off. */
    public void a(boolean torch) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(torch ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new SurfaceView(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        camera = Camera.open();
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /** Decodes one NV21 preview frame; frames without a code are skipped. */
    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (NotFoundException e) {
            return;
        } finally {
            reader.reset();
        }
        frameCamera.setPreviewCallback(null);
        if (callback != null) {
            callback.a(result);
        }
    }
}
