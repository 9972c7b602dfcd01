/*
 * Copies the four zip-version keys from a JSONObject into a ZipVersionModel through the finder; a
 * key returned as null leaves that field as it was.
 */
package com.lanbevo.lanrelor.rubikupdate.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class ZipVersionModel$$JsonBuilder {

	public static void inject(JsonInject.Finder finder, ZipVersionModel target,
			JSONObject source) {

		Object value = null;

		value = finder.get(source, "zip_version");

		if (value != null) {
			target.zip_version = Utils.toStringValue(value);
		}

		value = finder.get(source, "zip_url");

		if (value != null) {
			target.zip_url = Utils.toStringValue(value);
		}

		value = finder.get(source, "zip_desc");

		if (value != null) {
			target.zip_desc = Utils.toStringValue(value);
		}

		value = finder.get(source, "version_num");

		if (value != null) {
			target.version_num = Utils.toStringValue(value);
		}

	}
}
