package com.lanvaren.michat.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The request returned by onBeforeRequest is sent as is, so it must not be null; a null from
 * onAfterRequest keeps the original response.
 */
public interface RequestHandler {
    /**
     * before request is sent to server, modify request
     * @return Request
     */
    Request onBeforeRequest(Request request, Interceptor.Chain chain);

    /**
     * after received response but before response callback, modify response
     * @param response origin response
     * @param chain
     * @return
     */
    Response onAfterRequest(Response response, Interceptor.Chain chain);


}
