package com.lanvaren.michat.net;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public interface NetProvider {
    /**
     * Wrap okhttp interceptors that you handle request before send request to server
     * and handle response before return response to retrofit
     */
    RequestHandler configHandler();
    /**
     * Returning true tells ApiSubscriber the error is handled, so onFail is skipped.
     */
    boolean handleError(NetError error);
    boolean configLogEnable();
    Interceptor [] configInterceptors();
    CookieJar configCookie();
    void configHttps(OkHttpClient.Builder builder);

    long configReadTimeoutMills();       //read
    long configConnectTimeoutMills();    //connect
    boolean dispatchProgressEnable();
}
