/*
 * Copies ten string fields from a JSONObject into a NavigationInfoModel. For each key the finder
 * looks up a value, and only a non-null result is passed through Utils.toStringValue and assigned,
 * so an absent key leaves that field of the target unchanged. The keys match the names of the
 * @JsonBuilder fields in NavigationInfoModel one for one.
 */
package com.lanbevo.lanrelor.rubiknavigation.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

/**
 * 代码为自动生成
 * 
 */
public class NavigationInfoModel$$JsonBuilder {

	/**
	 * Each key is looked up on its own, so a missing value for one key does not stop the others
	 * from being filled; a key must match the JSON exactly, e.g. "pic_url" fills pic_url.
	 */
	public static void inject(JsonInject.Finder finder, NavigationInfoModel target, JSONObject source) {

		Object hospital_web_urlObj = finder.find(source, "hospital_web_url");
		if (null != hospital_web_urlObj)
			target.hospital_web_url = Utils.toStringValue(hospital_web_urlObj);

		Object navigate_web_urlObj = finder.find(source, "navigate_web_url");
		if (null != navigate_web_urlObj)
			target.navigate_web_url = Utils.toStringValue(navigate_web_urlObj);

		Object pic_urlObj = finder.find(source, "pic_url");
		if (null != pic_urlObj)
			target.pic_url = Utils.toStringValue(pic_urlObj);

		Object hospital_nameObj = finder.find(source, "hospital_name");
		if (null != hospital_nameObj)
			target.hospital_name = Utils.toStringValue(hospital_nameObj);

		Object provinceObj = finder.find(source, "province");
		if (null != provinceObj)
			target.province = Utils.toStringValue(provinceObj);

		Object cityObj = finder.find(source, "city");
		if (null != cityObj) target.city = Utils.toStringValue(cityObj);

		Object addressObj = finder.find(source, "address");
		if (null != addressObj) target.address = Utils.toStringValue(addressObj);

		// Coordinates are kept as strings like the other fields, so a numeric JSON value is stored
		// as text after Utils.toStringValue rather than as a number.
		Object longitudeObj = finder.find(source, "longitude");
		if (null != longitudeObj) target.longitude = Utils.toStringValue(longitudeObj);

		Object latitudeObj = finder.find(source, "latitude");
		if (null != latitudeObj) target.latitude = Utils.toStringValue(latitudeObj);

		Object branch_logo_urlObj = finder.find(source, "branch_logo_url");
		if (null != branch_logo_urlObj)
			target.branch_logo_url = Utils.toStringValue(branch_logo_urlObj);

	}
}
