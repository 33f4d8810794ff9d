package com.lanvaren.michat.net;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.reactivestreams.Publisher;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Entry point of the net layer: builds Retrofit services over an OkHttp client configured by the
 * registered NetProvider, and supplies the transformers every request is composed with.
 */
public class XApi {

    private static NetProvider sProvider;

    public static void registerProvider(NetProvider provider) {
        sProvider = provider;
    }

    /**
     * May be null when no provider was registered.
     */
    public static NetProvider getCommonProvider() {
        return sProvider;
    }

    /**
     * A Retrofit service for baseUrl (which must end with "/"): Gson bodies, RxJava2 Flowables.
     */
    public static <S> S get(String baseUrl, Class<S> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildClient(sProvider))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    private static OkHttpClient buildClient(NetProvider provider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (provider == null) {
            return builder.build();
        }
        // A timeout of 0 or less keeps OkHttp's default (10 s).
        if (provider.configConnectTimeoutMills() > 0) {
            builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configReadTimeoutMills() > 0) {
            builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configCookie() != null) {
            builder.cookieJar(provider.configCookie());
        }
        provider.configHttps(builder);
        if (provider.configHandler() != null) {
            builder.addInterceptor(new XInterceptor(provider.configHandler()));
        }
        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (provider.configLogEnable()) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    XLog.e("XApi", message);
                }
            });
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        return builder.build();
    }

    /**
     * Turns a server answer that is not a success into a NetError. The code is checked before
     * isNull(), so a refusal without data still carries the server's msg.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getApiTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.flatMap(new Function<T, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(T model) {
                        if (model == null) {
                            return Flowable.error(new NetError("no data", NetError.NoDataError));
                        }
                        if (model.isAuthError()) {
                            return Flowable.error(new NetError(model.getErrorMsg(), NetError.AuthError));
                        }
                        if (model.isRepeatLogin()) {
                            return Flowable.error(new NetError(model.getErrorMsg(), NetError.RepeatLoginError));
                        }
                        if (model.isBizError()) {
                            return Flowable.error(new NetError(model.getErrorMsg(), NetError.BusinessError));
                        }
                        if (model.isNull()) {
                            return Flowable.error(new NetError("no data", NetError.NoDataError));
                        }
                        return Flowable.just(model);
                    }
                });
            }
        };
    }

    /**
     * Requests run on the io pool; results arrive on the main thread, where the views are.
     */
    public static <T extends IModel> FlowableTransformer<T, T> getScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
