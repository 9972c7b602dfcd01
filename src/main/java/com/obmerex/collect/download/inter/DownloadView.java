package com.obmerex.collect.download.inter;

import java.io.File;

/**
 * Shows a download of {@link com.obmerex.collect.download.FileDownloadUtils}: its progress in
 * percent, then the saved file or the failure.
 */
public interface DownloadView {

    /**
     * Progress in percent, from 0 to 100, matching the dialog's maximum.
     */
    void onProgress(float progress);

    void onSuccess(File file);

    void onError();
}
