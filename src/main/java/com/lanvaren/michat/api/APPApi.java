package com.lanvaren.michat.api;

import com.lanvaren.michat.net.XApi;

/**
 * Holder of the APPService proxy. The server's base URL is the system property "michat.api"
 * (must end with "/"); a changed property gets a fresh service.
 */
public class APPApi {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8686/";

    private static String baseUrl;
    private static APPService service;

    public static synchronized APPService getHttpService() {
        String url = System.getProperty("michat.api", DEFAULT_BASE_URL);
        if (service == null || !url.equals(baseUrl)) {
            service = XApi.get(url, APPService.class);
            baseUrl = url;
        }
        return service;
    }
}
