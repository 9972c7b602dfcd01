/*
 * Shows a barcode scanner fragment under a header that has a back button and a flash toggle. At
 * creation it asks for whichever of the phone-state, external-storage and camera permissions are
 * still missing. onCreate requests permissions, reads the "type" extra and wires the views, in
 * that order. The flash listener then keeps flashOn, the button's label and colour, and the
 * fragment call in step. Each lifecycle override surrounds or follows its super call with
 * ActivityInfo tracing calls.
 */
package com.obmerex.collect.activitys.zxing;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.bonree.agent.android.harvest.ActivityInfo;
import com.bonree.agent.android.harvest.crash.CrashTrail;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.obmerex.collect.R;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class BarCodeActivity extends FragmentActivity {
    Button flashButton;
    /**
     * Starts false, so the first tap switches to the on state; only the flash listener flips it.
     */
    boolean flashOn = false;
    TextView titleView;
    View backView;
    BarCodeScannerFragment scannerFragment;
    private String scanType;
    /**
     * Final with a constant initializer, so it is a compile-time constant and can serve as the
     * case label in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initViews, so the traced span covers
        // layout inflation and view setup.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_collect_capture);
        // The permission request returns at once and its answer arrives later in
        // onRequestPermissionsResult, so the views are set up without waiting for it.
        requestCameraPermissions();
        readIntentExtras();
        initViews();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request; below API 23
     * nothing is asked. If all three are missing the array is [READ_PHONE_STATE,
     * WRITE_EXTERNAL_STORAGE, CAMERA]; if none are, no dialog appears.
     */
    void requestCameraPermissions() {
        List needPermissions = new ArrayList();
        if (Build.VERSION.SDK_INT >= 23) {
            //获取相机权限
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                needPermissions.add(Manifest.permission.CAMERA);
            }
            if (needPermissions.size() != 0)
                requestPermissions((String[]) needPermissions.toArray(new String[needPermissions.size()]), permissionRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case permissionRequestCode:
                // Only grantResults[0] is checked, which belongs to the first permission in the
                // request (READ_PHONE_STATE when that was missing). If it was granted,
                // requestCameraPermissions runs again and asks only for what is still denied; if
                // it was refused, or the result array is empty, a toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCameraPermissions();
                } else {
                    Toast.makeText(this, R.string.permission_camera, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    private void readIntentExtras() {
        Intent intent = getIntent();
        // Null when the caller sets no "type" extra; BarCodeFragment reads the same extra straight
        // from the intent rather than from this field.
        scanType = intent.getStringExtra("type");
    }

    private void initViews() {
        titleView = findViewById(R.id.header_title);
        backView = findViewById(R.id.header_left_small);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,BarCodeActivity.class);
                BarCodeActivity.this.finish();
            }
        });
        titleView.setText(R.string.barcode_title);
        // The fragment is declared in the layout, so it already exists after setContentView and
        // can be found here; the flash listener depends on this reference.
        scannerFragment = (BarCodeScannerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.scanner_fragment_capture);
        flashButton = findViewById(R.id.button_flash);
        flashButton.setOnClickListener(createFlashListener());

    }

    private View.OnClickListener createFlashListener() {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrashTrail.getInstance().onClickEventEnter(v,BarCodeActivity.class);
                // Toggles first, so the label offers the next action: after switching on the
                // button shows light_close, after switching off light_open.
                flashOn = !flashOn;
                if (flashOn) {
                    flashButton.setText(getResources().getText(R.string.light_close).toString());
                    flashButton.setBackgroundColor(0x30ffffff);
                } else {
                    flashButton.setText(getResources().getText(R.string.light_open).toString());
                    flashButton.setBackgroundColor(Color.WHITE);
                }
                scannerFragment.a(flashOn);

            }
        };
    }

    @Override
    public void finish() {
        // The close is recorded after super.finish, whether the back button or BarCodeFragment
        // ends the activity.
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
        // Resume tracing surrounds super.onResume the same way onCreate is traced.
        ActivityInfo.resumeActivity(getClass().getName(), getClass().getName());
        super.onResume();
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    public void onStart() {
        // onStart traces with the simple class name, where the other hooks use the full name.
        ActivityInfo.onStartTrace(getClass().getSimpleName());
        super.onStart();
        ActivityInfo.endStartTrace(getClass().getSimpleName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unlike the other hooks, the stop trace runs after super.onStop and takes no class name.
        ActivityInfo.stopActivity();
    }

}
