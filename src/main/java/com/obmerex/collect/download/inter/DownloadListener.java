package com.obmerex.collect.download.inter;

/**
 * Told how a download of {@link com.obmerex.collect.download.FileDownloadUtils} goes: progress in
 * percent, then the saved file's path, a failure or the cancel.
 */
public interface DownloadListener {

    /**
     * Progress in percent, from 0 to 100.
     */
    void onProgress(float progress);

    void onSuccess(String path);

    void onError();

    void onCancel();
}
