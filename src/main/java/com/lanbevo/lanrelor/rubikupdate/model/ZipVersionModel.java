/*
 * Describes the installed zip package; the JSON constructor fills fields from the version file,
 * while the no-argument one supplies the defaults used when that file cannot be read.
 */
package com.lanbevo.lanrelor.rubikupdate.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

/**
 * 当版本升级的时候，含有下载与更新信息
 */
public class ZipVersionModel {

	@JsonBuilder
	public String zip_version;// zip版本号

	@JsonBuilder
	public String zip_url;// zip包下载地址

	@JsonBuilder
	public String zip_desc;// zip包描述介绍

	@JsonBuilder
	public String version_num;// zip包版本数字

	public ZipVersionModel(JSONObject json) {
		JsonInject.inject(this, json);
	}

	/**
	 * 默认构造函数，设置为本地版本
	 * */
	public ZipVersionModel() {
		zip_version = "1.0.0";
		version_num = "1";// 默认指定zip包一个版本数字
	}

}
