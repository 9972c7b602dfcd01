package com.lanbevo.lanrelor.httpclient.model;

/**
 * The raw reply to one request, with the url and parameters it answered.
 */
public class AppResponse {

    public String body;
    public String url;
    /**
     * The parameters that were sent, kept as text beside the reply.
     */
    public String params;

    public AppResponse(String body, String url, String params) {
        this.body = body;
        this.url = url;
        this.params = params;
    }
}
