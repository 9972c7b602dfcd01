/*
 * Sends one POST request off the main thread and hands the reply to a callback as JSON. The caller
 * builds the task with a URL and a JSON body and sets a TaskCallBack through setRequestCallBack
 * before calling execute. onTaskBegin then runs on the UI thread, the network call runs in
 * doInBackground, and onTaskFinish gets the parsed reply on the UI thread. The body is the JSON
 * text sent as one UTF-8 form field named requestData, through Apache HttpClient wrapped by
 * HttpInstrumentation.
 */
package com.tencent.qcloud.suixinbo.task;

import android.os.AsyncTask;
import android.util.Log;

import com.bonree.agent.android.instrumentation.HttpInstrumentation;
import com.bonree.agent.android.instrumentation.Instrumented;
import com.bonree.agent.android.instrumentation.JSONObjectInstrumentation;
import com.tencent.qcloud.sdk.ManagerConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

@Instrumented
public class RequestDataTask extends AsyncTask<Void, Void, String> {

    /**
     * Must be a valid URI. HttpPost parses it before the try block, so a bad value throws out of
     * doInBackground instead of giving an empty reply.
     */
    private String  url;
    /**
     * Serialized into the requestData form field by getRequestChat.
     */
    private JSONObject params;

    /**
     * Required: onPreExecute throws if it is still null when execute is called.
     */
    private TaskCallBack taskCallBack;
    private static final String TAG = "RequestDataTask";

    public RequestDataTask(String url, JSONObject params) {
        this.url = url;
        this.params = params;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // onPreExecute runs inside execute on the calling thread, so a missing callback fails
        // there before any network work starts.
        if (taskCallBack == null)
            throw new NullPointerException("taskCallBack is null");
        taskCallBack.onTaskBegin();
    }

    @Override
    protected String doInBackground(Void... params) {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        Log.e(TAG, post.getURI().toString());
        // Stays empty when the request throws. onPostExecute then gets "", which does not parse,
        // so onTaskFinish gets an empty reply.
        String RESTResult = "";
        try {
            post.addHeader("Accept", "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
            // Matches the body from getRequestChat, which is a single URL-encoded requestData
            // field.
            post.addHeader("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
            post.setEntity(getRequestChat(this.params));

            HttpResponse e;
            if(!(httpClient instanceof HttpClient)) {
                e = httpClient.execute(post);
            } else {
                e = HttpInstrumentation.execute((HttpClient)httpClient, post);
            }

            if (e.getStatusLine().getStatusCode() != 200) {
                post.abort();
            }
            HttpEntity entity = e.getEntity();
            // EntityUtils decodes with the charset from the response's content type, or ISO-8859-1
            // when none is given.
            RESTResult = EntityUtils.toString(entity);
            // Reads out any remaining content so the connection can be released.
            entity.consumeContent();
        } catch (IOException exc) {
            // Aborting drops the connection instead of returning it for reuse.
            if (post != null)
                post.abort();
            Log.d(TAG, "catch exception: " + exc.getMessage());
        }

        // The reply body is logged only in debug builds, while the URL above is logged every time.
        if (ManagerConstant.DEBUG)
            Log.v(TAG, RESTResult);
        return RESTResult;
    }

    /**
     * Posts over HttpURLConnection with 5-second connect and read timeouts. A 200 reply is only
     * logged, never returned, and every exception is printed and swallowed.
     */
    private void doHttpUrlRequest() {
        try {
            JSONObject object = new JSONObject();
            object.put("requestData", this.params);
            String params;
            if (object instanceof JSONObject) {
                params = JSONObjectInstrumentation.toString((JSONObject)object);
            } else {
                params = object.toString();
            }

            URL url = new URL(this.url);
            HttpURLConnection con = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            con.setRequestMethod("POST");
            con.setReadTimeout(5000);
            con.setConnectTimeout(5000);
            con.setRequestProperty("Connection", "kneep-alive");
            con.setRequestProperty("Accept", "application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            // Counts bytes in the platform default charset, the same encoding the getBytes call
            // below uses for the written body.
            con.setRequestProperty("Content-Length", String.valueOf(params.getBytes().length));
            con.setDoOutput(true);
            con.setDoInput(true);
            OutputStream out = con.getOutputStream();
            out.write(params.getBytes());
            out.flush();
            if (con.getResponseCode() == 200) {
                InputStream inputStream = con.getInputStream();
                ByteArrayOutputStream bops = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // Copies the stream in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = inputStream.read(buffer)) != -1) {
                    bops.write(buffer, 0, len);
                }
                inputStream.close();
                bops.close();
                Log.v(TAG, new String(bops.toByteArray()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);

        // The whole reply must be one JSON object, so a JSON array or plain text also falls into
        // the catch.
        JSONObject json = null;
        try {
            json = new JSONObject(s);
        } catch (Exception e) {
            e.printStackTrace();
            // A non-JSON reply, including the empty string left by a failed request, reaches the
            // callback as an empty reply, so it is not left waiting after onTaskBegin.
            json = new JSONObject();
        }

        if (json != null)
            taskCallBack.onTaskFinish(json);
    }

    /**
     * Returns this, so the callback can be set in the same expression as the constructor, before
     * execute.
     */
    public RequestDataTask setRequestCallBack(TaskCallBack taskCallBack) {
        this.taskCallBack = taskCallBack;
        return this;
    }

    /**
     * Example: {"a":1} becomes the form body requestData=%7B%22a%22%3A1%7D, with the JSON text
     * URL-encoded as UTF-8.
     */
    private UrlEncodedFormEntity getRequestChat(JSONObject jsonObject) throws UnsupportedEncodingException {
        String request;
        if (jsonObject instanceof JSONObject) {
            request = JSONObjectInstrumentation.toString((JSONObject)jsonObject);
        } else {
            request = jsonObject.toString();
        }

        if (ManagerConstant.DEBUG)
            Log.v(TAG, "request:" + request);
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("requestData", request));
        return new UrlEncodedFormEntity(nameValuePairs, "UTF-8");
    }

    /**
     * onTaskBegin runs on the UI thread before the request and onTaskFinish on the UI thread after
     * it. Each task calls each method at most once.
     */
    public interface TaskCallBack {
        void onTaskBegin();

        void onTaskFinish(JSONObject jsonObject);
    }
}
