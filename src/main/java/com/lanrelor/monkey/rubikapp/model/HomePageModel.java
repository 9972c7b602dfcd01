/*
 * Plain holder for home page data: one top entry, lists of top actions, functions, queue and
 * patient items, a status text, a raw JSON array and a refresh time.
 */
package com.lanrelor.monkey.rubikapp.model;

import java.util.ArrayList;

import org.json.JSONArray;

public class HomePageModel {
    public HomePageSingleTopModel singleTop;

    public ArrayList<ListItemTopAction> topActions;
    public ArrayList<ListItemFunctiom> functionItems;
    public ArrayList<ListItemPatient> queueItems;
    public ArrayList<ListItemPatient> patientItems;

    public String statusText;
    public JSONArray rawJson;
    public long refreshTime;
}
