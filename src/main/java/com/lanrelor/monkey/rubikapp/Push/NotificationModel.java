/*
 * Holds the push custom-content fields as strings; the constructor fills the annotated fields from
 * a JSONObject through JsonInject.inject.
 */
package com.lanrelor.monkey.rubikapp.Push;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

/**
 * 通知模型
 */
public class NotificationModel {

    @JsonBuilder
    public String type; // 7,8,9,10,71,web 是跳转网页地址
    @JsonBuilder
    public String msiId; // 跳转视图的msiId
    @JsonBuilder
    public String url;
    @JsonBuilder
    public String is_sound;
    @JsonBuilder
    public String is_notify;
    @JsonBuilder
    public String is_vibrate;


    /**
     * Package-private; NotificationUtils.parseModel builds it from the message's custom content.
     */
    NotificationModel(JSONObject json) {
        JsonInject.inject(this, json);
    }
}
