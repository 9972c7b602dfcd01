/*
 * Reads the doctor fields from the "doctorMsg" object and can pass between screens as a
 * Parcelable. The JSON constructor tolerates a missing object and missing keys. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.lanrelor.tencent.im.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生扩展信息, from the "doctorMsg" object of the chat's JSON: the doctor shown in the chat header,
 * the service status (0: ended), the doctor's advice page, the request the chat sends after each
 * message (url and JSON params) and the other members of the chat group.
 */
public class DoctorExtModel implements Parcelable {
    public String name;
    public String title;
    public String department;
    public String intro;
    public int serviceStatus;
    public String missionaryUrl;
    public String requestUrl;
    public String requestParams;
    public List<String> memberIds = new ArrayList<String>();

    public DoctorExtModel(JSONObject json) {
        // When "doctorMsg" is absent, an empty object stands in. Each optString then returns its
        // default instead of throwing, and serviceStatus falls back to 1.
        JSONObject doctor = json.optJSONObject("doctorMsg");
        if (doctor == null) {
            doctor = new JSONObject();
        }
        name = doctor.optString("name");
        title = doctor.optString("title");
        department = doctor.optString("department");
        intro = doctor.optString("intro");
        // The default of 1 keeps a chat open when the key is missing; only an explicit 0 marks the
        // service as ended for CustomerDoctorTitle.
        serviceStatus = doctor.optInt("service_status", 1);
        missionaryUrl = doctor.optString("missionary_url");
        requestUrl = doctor.optString("request_url");
        requestParams = doctor.optString("request_params");
        JSONArray members = doctor.optJSONArray("member_ids");
        // The null check sits in the loop condition, so a missing "member_ids" leaves memberIds
        // empty instead of throwing. optString(i) turns a numeric entry such as 42 into "42".
        for (int i = 0; members != null && i < members.length(); i++) {
            memberIds.add(members.optString(i));
        }
    }

    /**
     * The read order must match writeToParcel field for field, so a new field has to go at the
     * same place in both. memberIds already holds an empty list from its initializer, which
     * readStringList fills.
     */
    protected DoctorExtModel(Parcel in) {
        name = in.readString();
        title = in.readString();
        department = in.readString();
        intro = in.readString();
        serviceStatus = in.readInt();
        missionaryUrl = in.readString();
        requestUrl = in.readString();
        requestParams = in.readString();
        in.readStringList(memberIds);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(department);
        dest.writeString(intro);
        dest.writeInt(serviceStatus);
        dest.writeString(missionaryUrl);
        dest.writeString(requestUrl);
        dest.writeString(requestParams);
        dest.writeStringList(memberIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DoctorExtModel> CREATOR = new Creator<DoctorExtModel>() {
        @Override
        public DoctorExtModel createFromParcel(Parcel in) {
            return new DoctorExtModel(in);
        }

        @Override
        public DoctorExtModel[] newArray(int size) {
            return new DoctorExtModel[size];
        }
    };
}
