/*
 * Holds hospital and navigation details as ten public strings, filled either from a JSONObject
 * through JsonInject or rebuilt from a Parcel so the object can travel between Android components.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel hands
 * strings back in the order they were written.
 */
package com.lanbevo.lanrelor.rubiknavigation.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class NavigationInfoModel implements Parcelable {
	/**
	 * Marks a field for JSON filling; the builder reads the JSON key spelled exactly like the
	 * field name.
	 */
	@JsonBuilder
	public String hospital_web_url;
	@JsonBuilder
	public String navigate_web_url;
	@JsonBuilder
	public String pic_url;
	@JsonBuilder
	public String hospital_name;
	@JsonBuilder
	public String province;
	@JsonBuilder
	public String city;
	@JsonBuilder
	public String address;
	@JsonBuilder
	public String longitude;
	@JsonBuilder
	public String latitude;
	@JsonBuilder
	public String branch_logo_url;

	/**
	 * Fields whose keys are missing from json stay null.
	 */
	public NavigationInfoModel(JSONObject json) {
		JsonInject.inject(this, json);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the reads in the Parcel constructor; a new field has to go in
		// at the same position in both.
		dest.writeString(hospital_web_url);
		dest.writeString(navigate_web_url);
		dest.writeString(pic_url);
		dest.writeString(hospital_name);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(address);
		dest.writeString(longitude);
		dest.writeString(latitude);
		dest.writeString(branch_logo_url);
	}

	/**
	 * Reads in exactly the order writeToParcel wrote, so a string that was null when written comes
	 * back as null.
	 */
	protected NavigationInfoModel(Parcel parcel) {
		hospital_web_url = parcel.readString();
		navigate_web_url = parcel.readString();
		pic_url = parcel.readString();
		hospital_name = parcel.readString();
		province = parcel.readString();
		city = parcel.readString();
		address = parcel.readString();
		longitude = parcel.readString();
		latitude = parcel.readString();
		branch_logo_url = parcel.readString();
	}

	/**
	 * Android calls this to rebuild single instances and arrays when reading the model from a
	 * Parcel.
	 */
	public static final Creator<NavigationInfoModel> CREATOR = new Creator<NavigationInfoModel>() {
		@Override
		public NavigationInfoModel createFromParcel(Parcel source) {
			return new NavigationInfoModel(source);
		}

		@Override
		public NavigationInfoModel[] newArray(int size) {
			return new NavigationInfoModel[size];
		}
	};
}
