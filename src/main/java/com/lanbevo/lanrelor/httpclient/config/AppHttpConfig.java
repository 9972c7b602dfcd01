package com.lanbevo.lanrelor.httpclient.config;

import okhttp3.MediaType;

/**
 * Request layer settings.
 */
public class AppHttpConfig {

    /**
     * Logs requests and responses; HttpClient.setDebug sets it.
     */
    public static boolean debug = false;

    /**
     * Content type of uploaded attachments.
     */
    public static MediaType fileMediaType = MediaType.parse("application/octet-stream");
}
