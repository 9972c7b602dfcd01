package cn.lanrelor.monkey.dispatchMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * One answer: a value (also read as data) and named params (also read as extras).
 */
public class Result {

    private String value;
    /**
     * One value per key: a second putParam with the same key replaces the first.
     */
    private final Map<String, String> params = new HashMap<String, String>();

    public Result() {
    }

    public Result(String value) {
        this.value = value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Reads the same field as getValue.
     */
    public String getData() {
        return value;
    }

    public void putParam(String key, String param) {
        params.put(key, param);
    }

    public String getExtra(String key) {
        return params.get(key);
    }
}
