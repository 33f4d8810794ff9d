/*
 * Adapts a RequestHandler into an OkHttp interceptor that can rewrite the outgoing request and the
 * returned response; a null handler passes traffic through untouched.
 */
package com.lanvaren.michat.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class XInterceptor implements Interceptor {

    RequestHandler handler;
    public XInterceptor(RequestHandler requestHandler){
        handler  = requestHandler;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if(handler != null){
            request = handler.onBeforeRequest(request, chain);
        }
        Response response = chain.proceed(request);
        if(handler != null ){
            Response res =  handler.onAfterRequest(response, chain);
            // A null from onAfterRequest keeps the original response.
            response = res != null? res: response;
        }
        return response;
    }
}
