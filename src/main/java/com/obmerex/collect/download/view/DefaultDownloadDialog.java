package com.obmerex.collect.download.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.obmerex.collect.R;
import com.obmerex.collect.download.FileDownloadUtils;
import com.obmerex.collect.download.inter.DownloadView;
import com.obmerex.collect.utils.Toaster;

import java.io.File;

/**
 * Progress dialog of a download: it shows once, with the first progress; its cancel button closes it
 * and cancels the download, and it closes with a toast when the file is saved or the download fails.
 */
public class DefaultDownloadDialog extends ProgressDialog implements DownloadView {

    private final Activity activity;
    /**
     * Set on the first progress so that show() is called only once.
     */
    private boolean shown;

    public DefaultDownloadDialog(Activity activity, final FileDownloadUtils downloadUtils) {
        super(activity);
        this.activity = activity;
        setTitle(R.string.download_title);
        setProgressStyle(STYLE_HORIZONTAL);
        // A maximum of 100 matches the percent progress.
        setMax(100);
        // Back does not close the dialog. Only the cancel button ends the download from here.
        setCancelable(false);
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.dialog_cancle), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button also closes the dialog, then the download is cancelled.
                downloadUtils.cancel();
            }
        });
    }

    @Override
    public void onProgress(float progress) {
        // The dialog stays hidden until progress arrives, so a download that fails at once shows
        // only the toast.
        if (!shown) {
            shown = true;
            show();
        }
        // The fraction is cut off, so 99.7 shows as 99.
        setProgress((int) progress);
    }

    @Override
    public void onSuccess(File file) {
        dismiss();
        // The toast names the full path of the saved file.
        Toast.makeText(activity, activity.getString(R.string.download_success, file.getAbsolutePath()),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError() {
        dismiss();
        Toaster.show(activity, R.string.download_error);
    }
}
