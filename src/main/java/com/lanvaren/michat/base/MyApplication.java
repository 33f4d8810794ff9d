package com.lanvaren.michat.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bumptech.glide.request.RequestOptions;
import com.lanvaren.michat.R;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.NetProvider;
import com.lanvaren.michat.net.RequestHandler;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.TUIKit;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.lanvaren.michat.ui.message.IncomingCallListener;
import com.lanvaren.michat.utils.StreamUtil;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The application: the logged-in user and other state shared by all screens, and SDK set-up.
 */
public class MyApplication extends Application {

    private static final String TAG = "MyApplication";

    /**
     * WeChat open platform app id (payments and sharing).
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * IM SDKAppID; the in-memory IM service accepts any.
     */
    public static final int IM_SDK_APP_ID = 1400000000;

    private static MyApplication instance;

    /**
     * The logged-in user; persisted with save().
     */
    public static UserBean.DataBean.UserInfoBean CurrentUser;
    /**
     * Glide options for pictures and for avatars.
     */
    public static RequestOptions options;
    public static RequestOptions optionsIcon;
    /**
     * The last location fix (AccountLoginActivity); empty until there is one.
     */
    public static String city = "";
    public static String lon = "";
    public static String lat = "";
    /**
     * Which screen started the WeChat payment: "Login", "HuiYuan", "Wallet" or "WomanWallet".
     */
    public static String payType;
    public static boolean isVideoCalling;
    /**
     * Whether chushihua() has run.
     */
    public static boolean isChuShiHua;
    public static IWXAPI api;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        XApi.registerProvider(new AppNetProvider());
        options = RequestOptions.placeholderOf(R.drawable.placeholder).error(R.drawable.placeholder);
        optionsIcon = RequestOptions.placeholderOf(R.drawable.placeholder).error(R.drawable.placeholder);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * The folder of the app's saved objects, ending with a separator.
     */
    public static String getCacheFile() {
        return instance.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * Writes CurrentUser to its file, or deletes the file when there is no user.
     */
    public static void save() {
        String path = getCacheFile() + UserBean.DataBean.UserInfoBean.TAG;
        if (CurrentUser == null) {
            new File(path).delete();
        } else {
            StreamUtil.saveObject(path, CurrentUser);
        }
    }

    /**
     * Deferred SDK start-up, run once a session exists: the IM kit.
     */
    public static void chushihua() {
        TUIKit.init(instance, IM_SDK_APP_ID);
    }

    /**
     * Logs userId in to IM, starting the SDKs first when needed. The session token stands in for
     * the UserSig.
     */
    public static void LoginIM(String userId) {
        if (!isChuShiHua) {
            chushihua();
            isChuShiHua = true;
        }
        TUIKit.login(userId, SystemParams.getInstance().getToken(), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "IM login " + userId);
                IncomingCallListener.register();
                // Others see this nickname and avatar as the conversation's title.
                if (CurrentUser != null) {
                    V2TIMUserFullInfo info = new V2TIMUserFullInfo();
                    info.setNickname(CurrentUser.ui_nickName);
                    info.setFaceUrl(CurrentUser.ui_headUrl);
                    V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(int code, String desc) {
                            Log.e(TAG, "IM profile failed: " + code + " " + desc);
                        }
                    });
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.e(TAG, "IM login failed: " + errCode + " " + errMsg);
            }
        });
    }

    /**
     * The net layer's settings: library default timeouts, no cookies, no request handler, no logging.
     */
    private static class AppNetProvider implements NetProvider {

        @Override
        public RequestHandler configHandler() {
            return null;
        }

        @Override
        public boolean handleError(NetError error) {
            return false;
        }

        @Override
        public boolean configLogEnable() {
            return false;
        }

        @Override
        public Interceptor[] configInterceptors() {
            return null;
        }

        @Override
        public CookieJar configCookie() {
            return null;
        }

        @Override
        public void configHttps(OkHttpClient.Builder builder) {
        }

        @Override
        public long configReadTimeoutMills() {
            return 0;
        }

        @Override
        public long configConnectTimeoutMills() {
            return 0;
        }

        @Override
        public boolean dispatchProgressEnable() {
            return false;
        }
    }
}
