/*
 * Holds the server's update reply; the constructor fills the annotated fields through JsonInject,
 * and UpdateUtils reads the app_ fields to pick a dialog.
 */
package com.lanbevo.lanrelor.rubikupdate.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class UpdateInfoModel {

	// 返回的app信息

	@JsonBuilder
	public String  app_version;// Android软件版本

	@JsonBuilder
	public String  app_url;// Android软件下载网址

	@JsonBuilder
	public String  app_desc;// Android更新内容

	/**
	 * UpdateUtils acts only on F and R; any other value is treated as no update.
	 */
	@JsonBuilder
	public String  app_force_update;// 更新类型，R代表强提醒（可忽略），F代表强制更新（不可忽略）。

	@JsonBuilder
	public String  zip_version;// ZIP安装包版本

	@JsonBuilder
	public String  zip_url;// ZIP安装包下载网址

	@JsonBuilder
	public String  zip_desc;// ZIP安装包更新内容

	@JsonBuilder
	public String  zip_force_update;// ZIP安装包更新类型

	public UpdateInfoModel(JSONObject json) {
		JsonInject.inject(this, json);
	}

}
