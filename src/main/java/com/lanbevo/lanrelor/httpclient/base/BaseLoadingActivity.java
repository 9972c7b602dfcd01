package com.lanbevo.lanrelor.httpclient.base;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.lanbevo.lanrelor.httpclient.R;
import com.lanbevo.lanrelor.httpclient.listener.OnLoadingDialogListener;
import com.lanbevo.lanrelor.httpclient.model.PermissionModel;
import com.lanbevo.lanrelor.httpclient.widget.LoadingDialog;

/**
 * A screen that loads its data through the request layer: the loading dialog runs while a
 * request does, and the loaded data arrives in onSuccess.
 */
public abstract class BaseLoadingActivity<T> extends FragmentActivity implements OnLoadingDialogListener<T> {

    /**
     * Whether requests show the loading dialog.
     */
    protected boolean showLoading = true;

    private LoadingDialog loadingDialog;

    private final SparseArray<PermissionModel> permissionRequests = new SparseArray<PermissionModel>();

    public abstract void onSuccess(T data);

    @Override
    public void onDataLoaded(T data) {
        // Loaded data goes straight to onSuccess.
        onSuccess(data);
    }

    @Override
    public void showLoading() {
        // No dialog on a finishing screen; the dialog is built once and reused for later requests.
        if (showLoading && !isFinishing()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this).setTextResId(getDialogId());
            }
            loadingDialog.show();
        }
    }

    /**
     * The text of the loading dialog; 0 keeps the layout's own.
     */
    @Override
    public int getDialogId() {
        return 0;
    }

    @Override
    public void handleMessage(Message message) {
        // Any message ends the loading dialog; the message itself is not read, so null is fine.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the screen is destroyed, so the dialog is not left attached to a
        // destroyed window.
        handleMessage(null);
        super.onDestroy();
    }

    /**
     * Puts the layout inside the frame that holds the empty and retry views (llyt_empty, btn_empty).
     */
    public void setContentLayout(int layoutResId) {
        View frame = View.inflate(this, R.layout.layout_http_main_empty, null);
        LinearLayout main = (LinearLayout) frame.findViewById(R.id.llyt_main);
        // The screen's layout fills llyt_main of the frame in both directions.
        main.addView(View.inflate(this, layoutResId, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setContentView(frame);
    }

    public void setLoadingContentView(int layoutResId) {
        setContentLayout(layoutResId);
    }

    public void setContentViewWithLoading(int layoutResId) {
        setContentLayout(layoutResId);
    }

    /**
     * Calls the listener at once when the permission is held, else asks for it.
     */
    public void requestPermission(PermissionModel model) {
        // Below API 23 permissions are granted at install, so the listener is called at once.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(model.permission) == PackageManager.PERMISSION_GRANTED) {
            model.listener.onPermissionGranted();
        } else {
            // Kept by request code until the answer comes; a second request with the same code
            // replaces the first.
            permissionRequests.put(model.requestCode, model);
            requestPermissions(new String[]{model.permission}, model.requestCode);
        }
    }

    public void addPermissionRequest(PermissionModel model) {
        requestPermission(model);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionModel model = permissionRequests.get(requestCode);
        if (model != null) {
            // Removed before the listener runs, so each request is answered once; codes not asked
            // for here are ignored.
            permissionRequests.remove(requestCode);
            // An empty grant array, as from an interrupted request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                model.listener.onPermissionGranted();
            } else {
                model.listener.onPermissionDenied();
            }
        }
    }
}
