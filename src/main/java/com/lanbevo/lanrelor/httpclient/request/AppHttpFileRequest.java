/*
 * Sends a request whose params travel together with the files gathered by addFile. submit starts
 * it the same way send does, and execute posts the params and the files through the shared client.
 */
package com.lanbevo.lanrelor.httpclient.request;

import android.app.Activity;

import com.lanbevo.lanrelor.httpclient.exception.AppHttpException;
import com.lanbevo.lanrelor.httpclient.inter.RequestCallback;
import com.lanbevo.lanrelor.httpclient.model.AppResponse;

import java.io.File;
import java.util.ArrayList;

/**
 * A request that uploads files as attachments beside its params.
 */
public class AppHttpFileRequest<V> extends AppHttpRequest<V> {

    private final ArrayList<File> files = new ArrayList<File>();

    public AppHttpFileRequest(Activity activity, RequestCallback<V> callback) {
        super(activity, callback);
    }

    public void addFile(File file) {
        files.add(file);
    }

    public void submit() {
        send();
    }

    @Override
    public AppResponse execute() throws AppHttpException {
        // Files go in the order they were added; getClient throws AppHttpException when no client
        // has been set up.
        return getClient().postWithFiles(buildRequestParams(), files);
    }
}
