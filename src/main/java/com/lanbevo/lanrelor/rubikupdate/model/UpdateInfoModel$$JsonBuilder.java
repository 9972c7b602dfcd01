/*
 * Copies the update reply's app and zip fields from a JSONObject into an UpdateInfoModel, looking
 * each key up through the given finder.
 */
package com.lanbevo.lanrelor.rubikupdate.model;

import com.pelvofen.json.JsonInject;
import com.pelvofen.json.internal.Utils;

import org.json.JSONObject;

public class UpdateInfoModel$$JsonBuilder {

	public static void inject(JsonInject.Finder finder, UpdateInfoModel target,
			JSONObject source) {

		Object value = null;

		value = finder.get(source, "app_version");

		// A key the finder returns as null leaves its field untouched, so missing keys keep the
		// prior value, null for a fresh UpdateInfoModel; other values pass through
		// Utils.toStringValue, so numeric versions become strings.
		if (value != null) {
			target.app_version = Utils.toStringValue(value);
		}

		value = finder.get(source, "app_url");

		if (value != null) {
			target.app_url = Utils.toStringValue(value);
		}

		value = finder.get(source, "app_desc");

		if (value != null) {
			target.app_desc = Utils.toStringValue(value);
		}

		value = finder.get(source, "app_force_update");

		if (value != null) {
			target.app_force_update = Utils.toStringValue(value);
		}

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

		value = finder.get(source, "zip_force_update");

		if (value != null) {
			target.zip_force_update = Utils.toStringValue(value);
		}

	}
}
