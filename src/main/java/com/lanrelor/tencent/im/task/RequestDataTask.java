/*
 * Posts a JSON object to a URL on a background thread as a single form field named requestData,
 * and hands the reply, parsed as a JSON object, to a TaskCallBack. setTaskCallBack must be called
 * before execute, because onPreExecute throws when no callback is set and otherwise calls onStart.
 * doInBackground sends the request through an instrumented Apache HttpClient. onPostExecute passes
 * the body to deliverResult, which turns a failed or non-JSON reply into an empty object, so
 * onResult runs once per completed task.
 */
package com.lanrelor.tencent.im.task;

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
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 请求数据
 */
@Instrumented
public class RequestDataTask extends AsyncTask<Void,Integer,String> {
    private static final String TAG = "RequestDataTask";
    private String url;
    private JSONObject requestData;
    /**
     * Set through setTaskCallBack and required before execute.
     */
    private TaskCallBack callBack;

    public RequestDataTask(String url, JSONObject requestData) {
        this.url = url;
        this.requestData = requestData;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callBack ==null){
            // Raised from within execute itself, since AsyncTask calls onPreExecute on the calling
            // thread before any background work starts.
            throw new NullPointerException("taskCallBack is null");
        }
        callBack.onStart();
    }

    @Override
    protected String doInBackground(Void... voids) {

        // voids is passed on, but executeRequest does not read it.
        return executeRequest(voids);
    }

    @Override
    protected void onPostExecute(String response) {
        deliverResult(response);
    }


    /**
     * 基于HttpURLConnection的POST请求，只记录返回内容
     */
    private void postData(){
        try {
            JSONObject obj = new JSONObject();
            obj.put("requestData",requestData);
            // obj is always a JSONObject here, so the instrumented toString is the branch taken.
            String data = !(obj instanceof JSONObject) ? obj.toString() : JSONObjectInstrumentation.toString(obj);
            //创建httpURLConnect实例
            HttpURLConnection conn =
                    (HttpURLConnection) HttpInstrumentation
                            .openConnection(new URL(url).openConnection());
            conn.setRequestMethod("POST");
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            //设置通用的请求属性
            conn.setRequestProperty("Connection","kneep-alive");
            conn.setRequestProperty("Accept","application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
            // Counts bytes in the platform default charset, the same bytes that are written below.
            conn.setRequestProperty("Content-Length",String.valueOf(data.getBytes().length));
            //发送post必须设置下面两行
            conn.setDoOutput(true);
            conn.setDoInput(true);
            OutputStream out = conn.getOutputStream();
            out.write(data.getBytes());
            out.flush();

            // Only a 200 reply is read. Its body is collected in 1024-byte chunks and logged, and
            // nothing is returned to the caller.
            if (conn.getResponseCode() == 200){ //请求成功
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte buffer[] = new byte[1024];
                int len = 0;
                while ((len = in.read(buffer))!= -1){
                    baos.write(buffer,0,len);
                }
                in.close();
                baos.close();
                Log.v(TAG, new String(baos.toByteArray()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 底层基于HTTP的Apache方式请求
     */
    protected  String executeRequest(Void... params){
        // Stays empty when the request throws, and the empty string then reaches the callback as
        // an empty reply in deliverResult.
        String response = "";
        HttpClient client = new DefaultHttpClient();
        HttpPost post = new HttpPost(url);
        Log.e(TAG,post.getURI().toString());
        HttpResponse httpResponse;
        try {
            post.addHeader("Accept","application/xml,application/xhtml+xml,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5");
            post.addHeader("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
            // The whole JSON object goes in as one url-encoded field; see buildEntity.
            post.setEntity(buildEntity(requestData));
            // client is always an HttpClient, so the call goes through the instrumentation
            // wrapper.
            if (!(client instanceof HttpClient)){
                httpResponse = client.execute(post);
            }else {
                httpResponse = HttpInstrumentation.execute((HttpClient) client, post);
            }
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // A non-200 status aborts the request, and the entity is still read below.
            if (statusCode != HttpStatus.SC_OK){
                post.abort();
            }
            HttpEntity entity = httpResponse.getEntity();
            response = EntityUtils.toString(entity);
            // Called after the body has been copied into response.
            entity.consumeContent();
        } catch (IOException e) {
            if (post !=null){
                post.abort();
            }
            // Only IOException is caught here; runtime exceptions propagate out of doInBackground.
            Log.d(TAG,"catch exception: " +e.getMessage());
        }
        if (ManagerConstant.DEBUG) {
            Log.v(TAG, response);
        }
        return response;
    }

    /**
     * 构建一个HTTP实体
     * @throws UnsupportedEncodingException
     */
    private UrlEncodedFormEntity buildEntity(JSONObject requestData) throws UnsupportedEncodingException {
        // A null requestData fails the instanceof test and then throws a NullPointerException on
        // toString, which the IOException handler in executeRequest does not catch.
        String json = !(requestData instanceof JSONObject) ? requestData.toString() : JSONObjectInstrumentation.toString(
                requestData);
        if (ManagerConstant.DEBUG) {
            Log.v(TAG,"request:" +json);
        }
        List<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair("requestData",json));
        // The field is UTF-8 form-encoded: for example, {"a":1} is sent as
        // requestData=%7B%22a%22%3A1%7D.
        UrlEncodedFormEntity entry = new UrlEncodedFormEntity(list,"UTF-8");
        return entry;
    }

    protected void deliverResult(String response){
        super.onPostExecute(response);
        JSONObject result = null;
        try {
            // The whole body must be a single JSON object; an empty string, a top-level array or
            // plain text all land in the catch.
            result  =new JSONObject(response);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed request or a body that is no JSON object reaches the callback as an empty
            // reply, so it is not left waiting after onStart.
            result = new JSONObject();
        }
        // result cannot be null after the catch, so onResult always runs here.
        if (result != null){
            callBack.onResult(result);
        }
    }

    /**
     * 回调接口
     */
    public interface TaskCallBack{
        /**
         * Called from onPreExecute before the request starts.
         */
        void onStart();
        /**
         * Receives the parsed reply, or an empty object when the request or the parse failed.
         */
        void onResult(JSONObject json);
    }

    public RequestDataTask setTaskCallBack(TaskCallBack callBack) {
        this.callBack = callBack;
        // Returns this so the call can be chained between the constructor and execute.
        return this;
    }
}
