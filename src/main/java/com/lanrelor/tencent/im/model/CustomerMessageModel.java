/*
 * Holds one history chat record as flat public fields. The fields are either set directly after
 * the no-argument constructor or read from a JSON object whose snake_case keys map one to one onto
 * them. Message subclasses receive it through setModel and read elemType, chatText, soundSecond
 * and imageList from it to draw model-backed messages instead of a TIMMessage.
 */
package com.lanrelor.tencent.im.model;

import com.tencent.TIMElemType;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerMessageModel extends CustomerPatientMsg {

    /// 医生UMID
    public String doctorId;
    /// 患者UMID
    public String patientId;

    /// 消息类型
    public TIMElemType elemType;

    /// *######文本对象######
    /// 文本消息
    public String chatText;

    /// *######图片／语音对象######
    /// 附件下载唯一标识码
    public String mediaUuid;

    public String lookIndex;
    public String lookData;

    /// *######语音对象######
    /// 语音大小
    public String soundSize;
    /// 语音秒数
    public String soundSecond;

    /// *######图片对象######
    /// 图片格式
    public String imageFormat;
    /// 图片列表
    public JSONArray imageList;

    /// *######地理位置对象######
    /// 位置描述
    public String locationDesc;
    /// 纬度
    public String locationLatitude;
    /// 经度
    public String locationLongitude;

    /// *######定制扩展消息对象######
    /// 扩展消息
    public String defineExt;
    /// 扩展语音
    public String defineSound;

    /// *######文件对象######
    /// 文件名称
    public String fileName;
    /// 文件大小
    public String fileSize;

    /**
     * Leaves every field null; callers fill the public fields themselves.
     */
    public CustomerMessageModel() {

    }

    /**
     * Missing string keys come back from optString as empty strings, so these fields are never
     * null after this constructor, while a missing image_list leaves imageList null.
     */
    public CustomerMessageModel(JSONObject json) {
        doctorId = json.optString("d_id");
        patientId = json.optString("c_id");

        // Only the three exact type names are recognised; anything else, including a missing key
        // or e.g. "TIMFaceElem", falls back to Text.
        String typeTemp = json.optString("msg_type");
        if (typeTemp.equals("TIMTextElem")) {
            elemType = TIMElemType.Text;
        } else if (typeTemp.equals("TIMImageElem")) {
            elemType = TIMElemType.Image;
        } else if (typeTemp.equals("TIMSoundElem")) {
            elemType = TIMElemType.Sound;
        } else {
            elemType = TIMElemType.Text;
        }

        chatText = json.optString("chat_text");
        mediaUuid = json.optString("media_uuid");
        lookIndex = json.optString("look_index");
        lookData = json.optString("look_data");
        soundSize = json.optString("sound_size");
        soundSecond = json.optString("sound_second");
        imageFormat = json.optString("image_format");
        locationDesc = json.optString("location_desc");
        locationLatitude = json.optString("location_latitude");
        locationLongitude = json.optString("location_longitude");
        defineExt = json.optString("define_ext");
        defineSound = json.optString("define_sound");
        fileName = json.optString("file_name");
        fileSize = json.optString("file_size");
        imageList = json.optJSONArray("image_list");
    }
}
