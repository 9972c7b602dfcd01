package com.lanbevo.waplink.model;

import java.io.Serializable;

/**
 * What opens a WapLink page: its URL and the params added to it (extra "model").
 */
public class WaplinkEnterModel implements Serializable {

    public String url;
    /**
     * Each entry is a ready "key=value" pair appended as given; null means none.
     */
    public String[] params;
}
