/*
 * Handles its own scan result: it passes itself to the base class's a, and its a override trims
 * the text when the host intent's "type" is "1". It then returns the text as the "barcode" extra
 * with RESULT_OK and finishes the host activity.
 */
package com.obmerex.collect.activitys.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.zxing.Result;
import com.welcu.android.zxingfragmentlib.BarCodeScannerFragment;

public class BarCodeFragment extends BarCodeScannerFragment implements BarCodeScannerFragment.IResultCallback {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(this);

    }

    @Override
    public void a(Result rawResult) {
        String scanType = getActivity().getIntent().getStringExtra("type");
        String result = rawResult.getText();
        if ("1".equals(scanType) && !TextUtils.isEmpty(result)) {
            // Drops one trailing character, e.g. "6901234567892X" becomes "6901234567892"; the
            // isEmpty check keeps substring from getting an end index of -1.
            result = result.substring(0, result.length() - 1);//去除标签的尾部字符
        }

        Intent intent = new Intent();
        intent.putExtra("barcode", result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

}
