/*
 * A function shortcut with name, icon URL or drawable id, target url, type and display details. It
 * is built from JSON, from a local icon plus name, type and url, or from a url alone.
 * getPlaceholderType chooses between two placeholder kinds.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import org.json.JSONObject;

public class ListItemFunction {

    /**
     * 名称
     */
    @JsonBuilder
    public String name;//String
		
	/**
     * 图标
     */
    @JsonBuilder
    public String pic;//String
		
	/**
     * ICON跳转URL
     */
    @JsonBuilder
    public String url;//String
		
	/**
     * 跳转类型
     */
    @JsonBuilder
    public String type;//String
		
	/**
     * 描述
     */
    @JsonBuilder
    public String desc;//String
		
	/**
     * 支持的版本
     */
    @JsonBuilder
    public String need_version;//String
		
	/**
     * 颜色值
     */
    @JsonBuilder
    public String color;//String

    @JsonBuilder
    public int int_pic;

    public ListItemFunction(JSONObject obj) {
        JsonInject.inject(this, obj);
    }

    /**
     * Local constructor: the icon is an int resource id stored in int_pic, and pic stays null.
     */
    public ListItemFunction(int pic, String name, String type, String url) {
        this.int_pic = pic;
        this.name = name;
        this.type = type;
        this.url = url;
    }

    public ListItemFunction(String url) {
        this.url = url;
    }

    /**
     * Returns 1 when url is one of the five listed codes, or when pic is null or blank; otherwise
     * returns 0. Example: url "006" gives 1 whatever pic holds, and url "x" with pic "  " also
     * gives 1.
     */
    public int getPlaceholderType() {
        if ("001".equals(url) || "006".equals(url) || "007".equals(url) || "008".equals(url) || "009".equals(url)) {
            return 1;
        }
        if (null == pic || "".equals(pic.trim())) {
            return 1;
        }
        return 0;
    }

}
