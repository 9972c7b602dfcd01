/*
 * One department in a symptom result, holding its name, optional prompt text, its function
 * shortcuts and its diseases. Scalar fields come from JSON injection, and the two lists are parsed
 * from func_list and disease_list. expanded and hasFunctions are local state that
 * SymptomResultAdapter reads and changes.
 */
package com.lanbevo.lanrelor.rubiksymptom.model;

import com.lanbevo.lanrelor.httpclient.utils.ParseUtils;
import com.pelvofen.json.JsonBuilder;
import com.pelvofen.json.JsonInject;

import java.util.ArrayList;

import org.json.JSONObject;

public class ListItemFuncDepart {

    /**
     * 科室id
     */
    @JsonBuilder
    public String dept_id;//String
		
	/**
     * 科室名称
     */
    @JsonBuilder
    public String dept_name;//String
		
	/**
     * 提示语句 当prompt_code=='0'时,显示这个
     */
    @JsonBuilder
    public String prompt_words = "";//String
		
	/**
     * 提示代码
     */
    @JsonBuilder
    public String prompt_code = "";//String
		
	/**
     * 是否展开 服务器中没有这项，要本地定义
     */
    public boolean expanded;
		
	/**
     * 对应科室的功能列表
     */
    public ArrayList<ListItemFunction> functions;//array
		
	/**
     * 对应此科室的病症列表
     */	
    public ArrayList<ListItemDisease> diseases;//array

    /**
     * True only when func_list produced at least one function; it is not changed after
     * construction.
     */
    public boolean hasFunctions;

    public ListItemFuncDepart(JSONObject obj) {
        JsonInject.inject(this, obj);
        expanded = false;

        // Each element of func_list and disease_list is turned into a ListItemFunction or a
        // ListItemDisease by ParseUtils.parseList.
        functions = ParseUtils.parseList(null, obj.optJSONArray("func_list"), ListItemFunction.class);
        diseases = ParseUtils.parseList(null, obj.optJSONArray("disease_list"), ListItemDisease.class);
        // functions.size() is called directly, so parseList has to return a list here.
        if (functions.size() > 0)
            hasFunctions = true;
    }

}
