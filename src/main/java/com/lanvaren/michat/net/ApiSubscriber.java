/*
 * Turns every failure from an RxJava Flowable request into a NetError before subclasses see it:
 * unknown-host errors become no-connection errors, JSON parse failures become parse errors, and
 * anything else becomes a generic error. The shared provider from XApi may consume the error
 * first; otherwise onFail receives it. Subclasses supply onNext and onFail, and onComplete does
 * nothing.
 */
package com.lanvaren.michat.net;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * 自定义观察者 用于集中处理错误信息等
 * @param <T>
 */
public abstract class ApiSubscriber<T extends IModel> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable throwable) {
        if (throwable != null) {
            NetError error;
            // An existing NetError is passed through unwrapped, so its original kind is kept.
            if (!(throwable instanceof NetError)) {
                if (throwable instanceof UnknownHostException) {
                    error = new NetError(throwable, NetError.NoConnectError);
                } else if (throwable instanceof JSONException
                        || throwable instanceof JsonParseException
                        || throwable instanceof JsonSyntaxException) {
                    error = new NetError(throwable, NetError.ParseError);
                } else {
                    error = new NetError(throwable, NetError.OtherError);
                }
            } else {
                error = (NetError) throwable;
            }
            if (useCommonErrorHandler()) {
                // 接入统一的错误处理中心(如显示错误提示等)
                NetProvider commonProvider = XApi.getCommonProvider();
                // True from the provider means handled, so onFail is skipped; with no provider or
                // a false result, the subclass still gets the error.
                if (commonProvider != null && commonProvider.handleError(error)) {
                    return;
                }
            }
            onFail(error);
        } else {
            // A null throwable still reaches onFail as a generic error with a fixed message,
            // bypassing the provider.
            onFail(new NetError("空指针异常", NetError.OtherError));
        }
    }
    @Override
    public void onComplete() {

    }

    /**
     * return true to pass errors to the common error handler first
     * @return
     */
    protected boolean useCommonErrorHandler() {
        return true;
    }

    /**
     * 请求失败回调
     * @param error
     */
    protected abstract void onFail(NetError error);
}
