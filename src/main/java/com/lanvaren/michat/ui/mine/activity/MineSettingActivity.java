/*
 * Settings screen for the signed-in user. It has a do-not-disturb switch that is saved to the
 * server and pushed to the IM SDK, a locally stored reminder switch, a language picker, links to
 * the blacklist, other and password screens, a version check and logout. initView starts two
 * requests: getUserInfo sets the disturb switch from the server flag, and getUserList fills
 * userList with the ids that a disturb toggle later sends to the IM SDK in batches through
 * handler. Choosing a language saves the locale, posts a ChangeEvent and closes the screen.
 * Logging out clears the stored session, posts a FinishEvent and opens the login screen.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.base.UserBean;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.event.ChangeEvent;
import com.lanvaren.michat.event.FinishEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.TUIKit;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.mine.bean.AllUserBean;
import com.lanvaren.michat.ui.mine.bean.CheckDataBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TagAliasOperatorHelper;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.suke.widget.SwitchButton;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MineSettingActivity extends BaseActivity {

    @BindView(R.id.disturb_sb)
    SwitchButton disturbSb;

    @BindView(R.id.remind_sb)
    SwitchButton remindSb;

    @BindView(R.id.language_tv)
    TextView languageTv;

    /**
     * Built once in initpv from list; onClick shows it when the language row is tapped.
     */
    OptionsPickerView pvOptions;
    /**
     * Picker labels. Their order matters because the picker reports the chosen row as an index
     * into this list.
     */
    ArrayList<String> list = new ArrayList<>();
    /**
     * User ids gathered by getUserList. The handler removes them as batches are sent, and the
     * disturb listener puts them back afterward.
     */
    ArrayList<String> userList = new ArrayList<>();

    /**
     * Loop flag shared with handler. handleMessage clears it when the last batch has gone and sets
     * it when ids still remain.
     */
    Boolean isLoop = true;

    /**
     * Called directly rather than through the message queue, so each call runs synchronously on
     * the caller's thread; msg.what only carries the receive option.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            isLoop = false;
            // Example with 65 ids: the first two calls each send the first 30 ids of the current
            // list and remove them, leaving 35 and then 5. The third call sends the last 5 here
            // and ends the loop.
            if(userList.size() < 30){
                V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(userList, msg.what, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
                isLoop = false;
            }else {
                List<String> list = userList.subList(0, 30);
                V2TIMManager.getMessageManager().setC2CReceiveMessageOpt(list, msg.what, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });

                // Removing index 0 thirty times shifts the rest down, so the next call starts at
                // the first id not yet sent.
                for (int i = 0; i < 30; i++) {
                    userList.remove(0);
                }
                isLoop = true;
            }
        }
    };

    @Override
    protected boolean buildTitle(TitleBar bar) {
        bar.setTitleText(getString(R.string.setting));
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void addListener() {
        // The reminder switch only reads and writes the local "isVis" value; nothing is sent to
        // the server.
        remindSb.setChecked(SystemParams.getInstance().getBoolean("isVis"));
        remindSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SystemParams.getInstance().setBoolean("isVis", isChecked);
            }
        });

        disturbSb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // On maps to flag "1" and off to "0", the same values getUserInfo reads back from
                // ud_notDis.
                if(view.isChecked()){
                    setData("1");
                }else {
                    setData("0");
                }
                // IM follows the switch (2 = receive without notice, 0 = receive), 30 ids per message
                // while isLoop says more remain; the drained list is put back for the next toggle.
                final List<String> all = new ArrayList<>(userList);
                for (isLoop = true; isLoop; ) handler.handleMessage(handler.obtainMessage(isChecked ? 2 : 0));
                userList.clear(); userList.addAll(all);
            }
        });
    }

    @Override
    protected void initView() {
        // A language code not listed here leaves the label as the layout set it.
        switch (LanguageUtils.getCurrentAppStr()){
            case "en_US":{
                languageTv.setText("English");
            }break;
            case "zh_CN":{
                languageTv.setText("中文");
            }break;
            case "zh_TW":{
                languageTv.setText("繁体");
            }break;
        }

        // The picker must exist before any tap on the language row, because onClick calls
        // pvOptions.show with no check.
        initpv();
        // Neither request waits for the other. A disturb toggle made before getUserList answers
        // works on whatever ids userList holds at that moment.
        getUserInfo();
        getUserList();
    }

    void getUserInfo(){
        APPApi.getHttpService()
                .getUserInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<UserBean>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(UserBean data) {
                        // The screen may be gone (its views unbound) when the reply arrives.
                        if (disturbSb == null) {
                            return;
                        }
                        // Any value other than "0", including "1", turns the switch on.
                        if(data.data.ud.ud_notDis.equals("0")){
                            disturbSb.setChecked(false);
                        }else {
                            disturbSb.setChecked(true);
                        }
                    }
                });
    }

    void getUserList(){
        APPApi.getHttpService()
                .getUserList(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<AllUserBean>() {
                    @Override
                    protected void onFail(NetError error) {

                    }

                    @Override
                    public void onNext(AllUserBean data) {
                        // Ids are appended, so a second call would add them again; here it runs
                        // once, from initView.
                        for (AllUserBean.DataBean datum : data.data) {
                            userList.add(datum.ui_user_id);
                        }
                    }
                });
    }

    /**
     * Only the disturb flag is sent; the three other fields are always empty strings. A failure is
     * shown and the switch goes back to the flag the server kept.
     */
    void setData(String type){
        APPApi.getHttpService()
                .saveUserDisturb(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, type, "", "", "", LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                        // Without its effect setChecked does not call the listener at the end of
                        // an animation, so nothing is sent again.
                        if (disturbSb != null) {
                            disturbSb.setEnableEffect(false);
                            // For example, a failed "1" sets the switch off again, and a failed
                            // "0" sets it on.
                            disturbSb.setChecked(type.equals("0"));
                            disturbSb.setEnableEffect(true);
                        }
                    }

                    @Override
                    public void onNext(BaseModel data) {

                    }
                });
    }

    void initpv() {
        list.add("English");
        list.add("中文");
        list.add("繁体");
        //选项选择器初始化
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 is the chosen row of the single column. The list is filled before the
                // picker is built, so the empty branch only covers a cleared list.
                String language = "";
                if (list.size() > 0) {
                    language = list.get(options1);
                }else{
                    language = "";
                }

                // Each label maps to its toSetLanguage code (English 2, 中文 0, 繁体 1). A ChangeEvent
                // is then posted and the screen finishes.
                switch (language) {
                    case "English": {
                        toSetLanguage(2);
                        EventBus.getDefault().post(new ChangeEvent());
                        finish();
                    }break;
                    case "中文": {
                        toSetLanguage(0);
                        EventBus.getDefault().post(new ChangeEvent());
                        finish();
                    }break;
                    case "繁体": {
                        toSetLanguage(1);
                        EventBus.getDefault().post(new ChangeEvent());
                        finish();
                    }break;
                }

                // Runs even after finish is requested, so the label shows the chosen text while
                // the screen closes. A label matching no case would still be shown here, without
                // any change to the locale.
                languageTv.setText(language);
            }
        })
                .setTitleText(getString(R.string.change_languages))
                .setCancelText("取消")
                .setSubCalSize(14)
                .setCancelColor(Color.parseColor("#999999"))
                .setSubmitColor(Color.parseColor("#333333"))
                .setSubmitText("确定")
                .setSubCalSize(14)
                .setTitleSize(16)
                .setTitleBgColor(Color.parseColor("#ffffff"))
                .setTextColorCenter(Color.parseColor("#333333"))
                .setTextColorOut(Color.parseColor("#999999"))
                .setContentTextSize(16)
                .build();

        // Only one column is given to the picker, which is why the listener reads only options1.
        pvOptions.setPicker(list);
    }

    /**
     * 0中文，1繁体，2英文
     *
     * @param type
     */
    private void toSetLanguage(int type) {
        Context context = MyApplication.getContext();
        Locale targetLocale = null;
        switch (type) {
            case 0:
                targetLocale = Locale.CHINA;
                // toLanguageTag gives a hyphenated tag, for example zh-CN for Locale.CHINA, and
                // that tag is what gets saved.
                LanguageUtils.saveAppLocaleLanguage(targetLocale.toLanguageTag());
                break;
            case 1:
                targetLocale = Locale.TAIWAN;
                LanguageUtils.saveAppLocaleLanguage(targetLocale.toLanguageTag());
                break;
            case 2:
                targetLocale = Locale.US;
                LanguageUtils.saveAppLocaleLanguage(targetLocale.toLanguageTag());
                break;
            // An unknown code saves nothing and leaves the language unchanged.
            default:
                return;
        }
        // The runtime configuration is updated only when isSimpleLanguage returns false; the saved
        // tag stays either way.
        boolean isSimpleLanguage = LanguageUtils.isSimpleLanguage(context, targetLocale);
        if (!isSimpleLanguage) {
            LanguageUtils.updateLanguage(context, targetLocale);
        }
    }

    @OnClick({R.id.black_ll, R.id.language_ll, R.id.logout_bt, R.id.updata_ll, R.id.othre_ll, R.id.password_ll})
    public void onClick(View view) {
        // Each id handled here is wired to this method by MineSettingActivity_ViewBinding, through
        // a debouncing listener.
        switch (view.getId()) {
            case R.id.black_ll: {
                startActivity(new Intent(mContext, BlackActivity.class));
            }
            break;
            case R.id.language_ll: {
                pvOptions.show();
            }
            break;
            case R.id.othre_ll: {
                startActivity(new Intent(mContext, OtherActivity.class));
            }
            break;
            case R.id.logout_bt: {
                getOut();
            }
            break;
            case R.id.updata_ll: {
                checkData();
            }
            break;
            case R.id.password_ll: {
                startActivity(new Intent(mContext, SetPasswordActivity.class));
            }
            break;
            default:
                break;
        }
    }

    void getOut() {
        // The progress dialog is closed on both the success and the failure path below.
        RefreshDialog.getInstance().showProcessDialog(mContext);

        APPApi.getHttpService()
                .logout(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        // On failure the session is left in place and the user stays on this
                        // screen.
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        // Session values are cleared before the login screen starts, so code
                        // running after this point must not expect CurrentUser to be set.
                        SystemParams.getInstance().setToken(null);
                        SystemParams.getInstance().setUserId(null);
                        MyApplication.CurrentUser = null;
                        MyApplication.save();
                        LoginActivity.start(mContext);
                        // Asks the tag helper to clean, passing an empty tag set and no alias
                        // action, with sequence number 1.
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        tagAliasBean.action = TagAliasOperatorHelper.ACTION_CLEAN;
                        //无需设置tags
                        tagAliasBean.tags = new LinkedHashSet<>();
                        //无需设置alias
                        tagAliasBean.isAliasAction = false;
                        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), 1, tagAliasBean);
                        // The IM logout result is ignored; the local session is already cleared
                        // whether it succeeds or not.
                        TUIKit.logout(new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {

                            }

                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }
                        });
                        // FinishEvent goes out to other subscribers before this screen finishes
                        // itself.
                        EventBus.getDefault().post(new FinishEvent());
                        finish();
                    }
                });
    }

    void checkData() {

        RefreshDialog.getInstance().showProcessDialog(mContext);

        APPApi.getHttpService()
                .checkData(LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<CheckDataBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(CheckDataBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // Any difference in the version string shows the update dialog, not only a
                        // newer server version. A null local version also counts as different.
                        if (!data.data.version.equals(getAppVersionName(mContext))) {
                            DialogBuilder.updataDialog(mContext, data.data.content, data.data.url);
                        } else {
                            ToastUtils.showToast("当前已经是最新版本了!");
                        }
                    }
                });
    }

    public static String getAppVersionName(Context context) {
        String versionName;
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Flags value 0 asks for the basic package info, which includes versionName.
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            // Any failure is logged and becomes a null result; checkData treats that null as a
            // version mismatch.
            Log.e("VersionInfo", "Exception", e);
            versionName = null;
        }
        return versionName;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }
}
