/*
 * Runs a one-to-one chat screen. It reads the conversation from the launching intent or from an
 * offline push payload, and puts a ChatMessageFragment in place once the IM SDK reports a
 * logged-in state; otherwise it hands off to LoginActivity. Alongside the chat it loads the gift
 * list into a GiftPopWindow and opens that window when a GiftEvent arrives on EventBus. It then
 * sends the selected gift with the quantity typed in that window. mChatInfo is shared by chat()
 * and saveUserGiftInfo(), and initView must build the gift window before the quantity window,
 * which takes the gift window's text field.
 */
package com.lanvaren.michat.ui.message.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.GiftEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.message.bean.GiftBean;
import com.lanvaren.michat.ui.message.fragment.ChatMessageFragment;
import com.lanvaren.michat.utils.DateUtils;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.utils.thirdpush.OfflineMessageDispatcher;
import com.lanvaren.michat.weight.GiftPopWindow;
import com.lanvaren.michat.weight.NumPopWindow;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.tencent.imsdk.v2.V2TIMManager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends BaseActivity {

    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Created and swapped in again on every chat() call that finds the IM SDK logged in, including
     * calls from onNewIntent.
     */
    private ChatMessageFragment mChatFragment;
    /**
     * Current conversation, set by chat() from the intent extras or push payload and read when a
     * gift is sent.
     */
    private ChatInfo mChatInfo;
    @BindView(R.id.top_chat_view)
    View topChatView;
    @BindView(R.id.root_ll)
    LinearLayout rootLl;
    @BindView(R.id.num_view)
    View numView;
    /**
     * Quantity picker, built at the end of initView because its constructor needs giftPopWindow's
     * quantity text field.
     */
    NumPopWindow numPopWindow;
    GiftPopWindow giftPopWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // A new intent reruns chat() on this same instance, so the screen may switch to another
        // conversation or leave for login without being recreated.
        chat(intent);
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void initView() {

        // A refused permission only shows a toast; the rest of initView runs either way, and
        // errors from the request are ignored.
        getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (!granted) {
                            ToastUtils.showToast("您已拒绝相关权限，如要使用该功能请打开应用设置开放相关权限");
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        // Above KitKat the top spacer view is sized to the system status bar height, looked up by
        // resource name; result keeps its initial -1 when that resource is not found.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int result = -1;

            //获取状态栏高度
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams params = topChatView.getLayoutParams();
            params.height = result;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;

            topChatView.setLayoutParams(params);


        }

        // chat() may finish the activity, but the gift and quantity windows are still built;
        // getGiftInfo fills the gift list later, when its response arrives.
        chat(getIntent());
        initGiftPop();
        getGiftInfo();

        numPopWindow = new NumPopWindow(numView, mContext, giftPopWindow.geText());

    }

    void initGiftPop() {

        // The first listener opens the quantity picker; it reads numPopWindow, which is assigned
        // only after this method returns, so it relies on clicks coming after initView ends.
        giftPopWindow = new GiftPopWindow(rootLl, mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numPopWindow.show();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Boolean isSelect = false;
                String gift_id = "";
                String title = "";
                // Every gift is scanned and a later selected item overwrites an earlier one, so
                // with items A and C both flagged, C's id and name are sent.
                for (GiftBean.DataBean item : giftPopWindow.getAdapter().getData()) {

                    if (item.isSelect) {
                        isSelect = true;
                        gift_id = item.gi_id;
                        title = item.gi_name;
                    }
                }
                if (!isSelect) {
                    ToastUtils.showToast("Please choose a gift");
                    return;
                }

                // Users whose ui_sex is "1" are stopped here with a toast, before any progress
                // dialog or request.
                if (MyApplication.CurrentUser.ui_sex.equals("1")) {
                    ToastUtils.showToast("只有男性可以送礼");
                    return;
                }

                saveUserGiftInfo(gift_id, title);
            }
        });

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroy removes it again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void change(GiftEvent event) {


        // The gift window opens only if the adapter holds a list; otherwise a string resource
        // message is shown instead.
        if (giftPopWindow.getAdapter().getData() != null) {
            giftPopWindow.show();

        } else {
            ToastUtils.showToast(getString(R.string.weihuoqudaoliwuxinxi));
        }

    }


    void getGiftInfo() {

        // On success the whole gift list replaces the adapter's data; a failure leaves the window
        // unchanged and shows nothing.
        APPApi.getHttpService().getGiftInfo(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<GiftBean>() {
                    @Override
                    public void onNext(GiftBean data) {
                        giftPopWindow.getAdapter().setNewData(data.data);

                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });

    }


    void saveUserGiftInfo(String gift_id, String title) {

        // The local copy keeps the callback on the conversation the gift was sent from, even if
        // onNewIntent replaces mChatInfo before the response arrives.
        ChatInfo chatInfo = mChatInfo;

        // The progress dialog is dismissed in both onFail and onNext.
        RefreshDialog.getInstance().showProcessDialog(mContext);


        // The quantity is the raw text of the gift window's field, passed to the server as typed.
        APPApi.getHttpService().saveUserGiftInfoLT(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,
                chatInfo.getId(), gift_id, giftPopWindow.geText().getText().toString(), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();

                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();

                        ToastUtils.showToast(data.msg);


                        // Only after the server accepts the gift is a chat text sent to the same
                        // peer; with title "Rose" and field text "3" the message ends in "Rosex3".
                        DateUtils.send(chatInfo.getId(), "送给您的礼物:" + title + "x" + giftPopWindow.geText().getText().toString(), false);
                        giftPopWindow.close();
                        giftPopWindow.getBalance();

                    }
                });
    }


    /**
     * Builds the conversation from the intent and shows the chat fragment; each exit without a
     * conversation or without an IM login goes to LoginActivity, which finishes this screen.
     */
    private void chat(Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.i(TAG, "bundle: " + bundle + " intent: " + intent);
        // Without extras there is nothing to open, so login starts with no bundle.
        if (bundle == null) {
            startLoginActivity(null);
            return;
        }

        // A push payload takes priority over any "chatInfo" already in the extras.
        OfflineMessageBean offlineMessageBean = OfflineMessageDispatcher.parseOfflineMessage(intent);
        if (offlineMessageBean != null) {
            // 从离线推送消息构建会话信息
            mChatInfo = new ChatInfo();
            mChatInfo.setType(offlineMessageBean.chatType);
            mChatInfo.setId(offlineMessageBean.sender);
            // Stored under the "chatInfo" key so the fragment arguments look the same as for a
            // normal launch.
            bundle.putSerializable("chatInfo", mChatInfo);
            Log.i(TAG, "offline mChatInfo: " + mChatInfo);
        } else {
            mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
            // A bundle without "chatInfo" also sends the user to login.
            if (mChatInfo == null) {
                startLoginActivity(null);
                return;
            }
        }

        // The fragment needs a logged-in IM session; when there is none, the bundle is forwarded
        // so login gets the conversation data.
        if (V2TIMManager.getInstance().getLoginStatus() == V2TIMManager.V2TIM_STATUS_LOGINED) {
            mChatFragment = new ChatMessageFragment();
            mChatFragment.setArguments(bundle);

            // commitAllowingStateLoss lets the swap happen even when this runs from onNewIntent
            // after the activity's state was saved, where commit() would throw.
            getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, mChatFragment).commitAllowingStateLoss();
        } else {
            startLoginActivity(bundle);
        }
    }

    /**
     * Opens LoginActivity. It always finishes this activity.
     */
    private void startLoginActivity(Bundle bundle) {
        Intent intent = new Intent(mContext, LoginActivity.class);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

}
