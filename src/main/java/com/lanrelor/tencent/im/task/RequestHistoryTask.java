/*
 * Pages through one group's chat history before a given time and hands each page to a ChatView as
 * CustomerMessageModel objects. fetchHistory starts one RequestDataTask at a time. The loading
 * flag, set in onStart and cleared in onResult, blocks a second request while one is running. Each
 * page that returns at least one element advances pageIndex, so the next fetchHistory asks for the
 * following page, and setBeforeTimeAndReload restarts from page 1.
 */
package com.lanrelor.tencent.im.task;

import com.tencent.qcloud.sdk.ManagerConstant;
import com.lanrelor.tencent.im.model.CustomerMessageModel;
import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.lanrelor.tencent.im.utils.UrlUtils;
import com.lanrelor.tencent.im.viewpresent.ChatView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat 的历史消息
 */
public class RequestHistoryTask implements RequestDataTask.TaskCallBack {
     String url;
    JSONObject requestData;
    /**
     * Sent in the request params; pages are numbered from 1.
     */
    int pageSize = 20;
    int pageIndex = 1;
    boolean loading = false;
    RequestDataTask request;
    String groupId;
    String beforeTime;
    ChatView view;

    public RequestHistoryTask(ChatView view, String groupId,String beforeTime) {
        this.view = view;
        this.groupId = groupId;
        this.beforeTime = beforeTime;
        this.url = UrlUtils.getRequestUrl();
        // Params are built here with pageIndex 1; fetchHistory rebuilds them with the current
        // pageIndex before each request.
        this.requestData = UrlUtils.buildHistoryParams(groupId, beforeTime, pageIndex, pageSize);
    }

    //设置一个时间，得到此前的数据
    public RequestHistoryTask setBeforeTimeAndReload(String beforeTime){
        this.beforeTime = beforeTime;
        // Rebuilt from the first page before the new time.
        this.pageIndex = 1;
        this.requestData = UrlUtils.buildHistoryParams(groupId,beforeTime,pageIndex,pageSize);
        // If a request is still running, nothing is sent now, and the new beforeTime and page 1
        // apply to the next fetch.
        this.fetchHistory();
        return this;
    }
    //获取历史记录
    public void fetchHistory(){

        if (canRequest()){
            requestData = UrlUtils.buildHistoryParams(groupId, beforeTime, pageIndex, pageSize);
            request = new RequestDataTask(url,requestData);
            request.setTaskCallBack(this);
            request.execute();
        }
    }

    /**
     * 判断是否可以请求
     */
    private boolean canRequest() {
        // Nothing is sent while URL is unset, UNIONID is 0 or a request is running; in that case
        // the view gets no callback.
        return ManagerConstant.URL != null && ManagerConstant.UNIONID != 0 && !this.loading;
    }

    @Override
    public void onStart() {
        // onResult clears this, also for a failed request (an empty reply).
        this.loading = true;
    }

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    public void onResult(JSONObject json) {
        loading = false;
        //返回格式: {"data":"[{\"union_id\":...,\"f_id\":...,\"c_id\":...,\"chats_detail\":[{\"m_type\":\"text\",\"content\":...,\"status\":...
        String data = json.optString("data");
        data.replace("\\\\","");
        JSONArray array  = null;
        try {
            array = new JSONArray(data);
        } catch (JSONException e) {
            // A missing or non-array data field leaves array null, and the view then gets an empty
            // list.
            e.printStackTrace();
        }
        ArrayList<CustomerMessageModel> messages = new ArrayList<CustomerMessageModel>();
        if (array != null && array.length() >= 1) {
            for (int ii = 0;ii < array.length();ii++) {
                JSONObject obj = array.optJSONObject(ii);
                JSONArray chat_deatil = obj.optJSONArray("chats_detail");
                // Only the messages parsed for this element get its fields.
                int first = messages.size();
                ParseUtils.parseList(messages, chat_deatil, CustomerMessageModel.class);
                for (int i = first; i < messages.size(); i++) {
                    CustomerMessageModel message = messages.get(i);
                    // Every message parsed from this element takes its union, friend, chat, sender
                    // and sequence ids from the element.
                    message.unionId = obj.optString("union_id");
                    message.friendId = obj.optString("f_id");
                    message.chatId = obj.optString("c_id");
                    message.senderId = obj.optString("from_account");
                    message.msgSeq = obj.optString("msg_seq");
                    // Only the last message added so far, which is the last one from this element,
                    // gets the element's msg_timestamp as its send time, with T replaced by a
                    // space: yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss.
                    if (i == messages.size() - 1) {
                        message.sendTime=obj.optString("msg_timestamp").replace("T"," ");
                    }
                }
            }
            view.onCustomerMessagesLoaded(messages);
            // Advanced only after a non-empty page, so an empty reply lets the next fetch ask for
            // the same page again.
            pageIndex ++;
        }else {
            // An empty or unparsable reply still reaches the view as an empty list.
            view.onCustomerMessagesLoaded(messages);
        }

    }
}
