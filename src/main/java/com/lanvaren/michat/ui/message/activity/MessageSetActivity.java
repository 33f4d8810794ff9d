/*
 * Fills a settings screen for one chat partner and sends each switch change to the IM SDK or the
 * app's HTTP API. On start, initData sends two requests. getUserSetUp loads the stored settings
 * into the three switches, and getData loads the partner's name, online state, avatar and city.
 * The flags oneSelect, twoSelect and threeSelect are shared by getUserSetUp, the switch listeners
 * and the failure callbacks, so a switch moved by code is not treated as a user change. Blocking
 * runs in order: IM blacklist, then server type "1", then conversation deletion, then a
 * BlackEvent.
 */
package com.lanvaren.michat.ui.message.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.BlackEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.bean.HomePageBean;
import com.lanvaren.michat.ui.message.bean.MessageSetBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.TitleBar;
import com.suke.widget.SwitchButton;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSendCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings screen for one chat partner. That user's id arrives in the "data" intent extra and is
 * sent with every request here. Any change the user makes to oneSb calls saveUserFollow. twoSb drives the IM
 * blacklist and the server blacklist. threeSb posts setting type "2".
 */
public class MessageSetActivity extends BaseActivity {


    @BindView(R.id.one_sb)
    SwitchButton oneSb;
    @BindView(R.id.two_sb)
    SwitchButton twoSb;
    @BindView(R.id.three_sb)
    SwitchButton threeSb;

    @BindView(R.id.icon_iv)
    CircleImageView iconIv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.line_tv)
    TextView lineTv;
    @BindView(R.id.city_tv)
    TextView cityTv;

    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_set;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.about_set));
        return true;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both requests start together and may finish in either order. The switches depend only on
        // getUserSetUp, and the profile views only on getData.
        getUserSetUp();
        getData();
    }

    @Override
    protected void addListener() {
        // oneSelect holds the last follow state known here. When getUserSetUp stores the server
        // value before calling setChecked, a listener call for that same value returns without
        // sending a request.
        oneSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // setChecked calls this only when the switch is laid out and animates, so the
                // server's own state is recognised by value, not by a one-shot flag.
                if (oneSelect == isChecked) {
                    return;
                }
                // Example: the server says follow is true, so oneSelect is true. The user turns
                // the switch off, the values differ, oneSelect becomes false and one request is
                // sent.
                oneSelect = isChecked;
                saveUserFollow();
            }
        });

        twoSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // getUserSetUp sets twoSelect just before it changes the switch to match the
                // server, and a failed IM removal just before it puts the switch back. This early
                // return only applies when the new state is checked. An unchecked change clears
                // the flag and still goes on to the unblock path.
                if (twoSelect && isChecked) {
                    twoSelect = false;
                    return;
                }
                twoSelect = false;
                // The IM blacklist calls take a list, so it holds just the partner's id.
                List<String> list = new ArrayList<>();
                list.add(getIntent().getStringExtra("data"));
                if (isChecked) {
                    V2TIMManager.getFriendshipManager().addToBlackList(list, new V2TIMSendCallback<List<V2TIMFriendOperationResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                            updateUserSetUp("1");
                            // Example: partner id "123" gives conversation id "c2c_123".
                            String conversationID = String.format("c2c_%s", getIntent().getStringExtra("data"));
                            V2TIMManager.getConversationManager().deleteConversation(conversationID, new V2TIMCallback() {
                                @Override
                                public void onSuccess() {
                                    // BlackEvent is posted only if the conversation deletion
                                    // succeeds. A failed deletion posts nothing and shows nothing,
                                    // although the IM block and the type "1" request have already
                                    // been sent.
                                    EventBus.getDefault().post(new BlackEvent());
                                }

                                @Override
                                public void onError(int code, String desc) {

                                }
                            });
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ToastUtils.showToast(desc);
                            // Without the effect, setChecked puts the switch back without calling
                            // this listener, whose unblock path would run for an unchecked change.
                            twoSb.setEnableEffect(false);
                            twoSb.setChecked(false);
                            twoSb.setEnableEffect(true);
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                } else {
                    // Unblocking also goes IM first. The server removal runs only after the IM
                    // removal succeeds, so a failed IM call never reaches the server.
                    V2TIMManager.getFriendshipManager().deleteFromBlackList(list, new V2TIMSendCallback<List<V2TIMFriendOperationResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMFriendOperationResult> v2TIMFriendOperationResults) {
                            deleteUserBackList();
                        }

                        @Override
                        public void onError(int code, String desc) {
                            ToastUtils.showToast(desc);
                            twoSelect = true;
                            twoSb.setChecked(true);
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }

            }
        });

        threeSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The flag skips one change in either direction and is then cleared.
                if (threeSelect) {
                    threeSelect = false;
                    return;
                }
                // Only the type "2" is sent, not isChecked, so turning the switch on and turning
                // it off send the same request.
                updateUserSetUp("2");
            }
        });
    }


    /**
     * 用户关注
     */
    void saveUserFollow() {
        // Sends the current user's id and token, the partner id and the app language. The request
        // carries no on/off value. On failure only a toast is shown, and oneSb and oneSelect keep
        // the user's new state.
        APPApi.getHttpService()
                .saveUserFollow(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        getIntent().getStringExtra("data"),
                        LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseModel data) {

                    }
                });
    }

    /**
     * 消息设置
     */
    public Boolean twoSelect = false, threeSelect = false, oneSelect = false;

    /**
     * type is "1" after an IM block succeeds and "2" from threeSb. The response is ignored. A
     * failure shows a toast and, for "2", puts threeSb back.
     */
    void updateUserSetUp(String type) {
        APPApi.getHttpService()
                .updateUserSetUp(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        getIntent().getStringExtra("data"), type,
                        LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        if (type.equals("2")) {
                            // The flag is set before the flip so that the listener skips the
                            // revert. Example: the user turns threeSb on and the request fails.
                            // threeSelect becomes true and the switch goes back to off. The
                            // listener clears the flag and returns without posting "2" again.
                            threeSelect = true;
                            threeSb.setChecked(!threeSb.isChecked());
                        }
                    }

                    @Override
                    public void onNext(BaseModel data) {

                    }
                });
    }

    /**
     * 移除黑名单
     */
    void deleteUserBackList() {
        // Runs only after the IM deleteFromBlackList succeeds. A failure shows a toast; a success
        // is silent.
        APPApi.getHttpService()
                .deleteUserBackList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        getIntent().getStringExtra("data"),
                        LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseModel data) {

                    }
                });
    }

    @OnClick(R.id.jubao_rl)
    public void onClick() {

        // The report screen gets the same partner id under the same "data" key.
        startActivity(new Intent(mContext, JuBaoActivity.class).putExtra("data", getIntent().getStringExtra("data")));
    }


    /**
     * 获取用户在此处的设置
     */
    void getUserSetUp() {
        APPApi.getHttpService()
                .getUserSetUp(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                        getIntent().getStringExtra("data"),
                        LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<MessageSetBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(MessageSetBean data) {
                        // A flag is raised only for a switch whose state will change. A flag left
                        // set with no matching change would swallow the user's next toggle of that
                        // switch.
                        if (twoSb.isChecked() != data.data.black) {
                            twoSelect = true;
                        }
                        if (threeSb.isChecked() != data.data.urs) {
                            threeSelect = true;
                        }
                        // oneSelect is stored before setChecked, so the value check in oneSb's
                        // listener sees no change.
                        oneSelect = data.data.follow;
                        // All flags are already set at this point, so these three calls do not
                        // send requests back to the IM SDK or the server.
                        twoSb.setChecked(data.data.black);
                        threeSb.setChecked(data.data.urs);
                        oneSb.setChecked(data.data.follow);
                    }
                });
    }


    /**
     * Loads the partner's profile for the header views only. A failure goes to showDError.
     */
    void getData() {
        APPApi.getHttpService()
                .getUserDetail(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, getIntent().getStringExtra("data"), LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HomePageBean>() {


                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(HomePageBean data) {
                        nameTv.setText(data.data.userInfo.ui_nickName);
                        // Only "1" shows online in green. Any other value shows offline in red.
                        switch (data.data.userInfo.ui_online) {
                            case "1":
                                lineTv.setText(R.string.online);
                                lineTv.setTextColor(Color.parseColor("#25C19E"));
                                break;
                            default:
                                lineTv.setText(R.string.no_online);
                                lineTv.setTextColor(Color.parseColor("#E42222"));
                                break;
                        }
                        // The avatar uses the app-wide icon request options.
                        Glide.with(mContext).load(data.data.userInfo.ui_headUrl).apply(MyApplication.optionsIcon).into(iconIv);
                        cityTv.setText(data.data.userInfo.ui_area);

                    }

                });
    }
}
