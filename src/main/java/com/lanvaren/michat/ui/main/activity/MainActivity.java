package com.lanvaren.michat.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseMainActivity;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.ChangeEvent;
import com.lanvaren.michat.event.FinishEvent;
import com.lanvaren.michat.event.MainResumeEvent;
import com.lanvaren.michat.event.YiJianEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.main.bean.HiBean;
import com.lanvaren.michat.ui.main.bean.HiNumBean;
import com.lanvaren.michat.ui.main.fragment.ChatFragment;
import com.lanvaren.michat.ui.main.fragment.CommunityFragment;
import com.lanvaren.michat.ui.main.fragment.FoundFragment;
import com.lanvaren.michat.ui.main.fragment.MineFragment;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: a page container above a bottom bar of four tabs (found, community, messages, mine).
 */
public class MainActivity extends BaseMainActivity {

    /**
     * These views are static and set in initView, like HomePageActivity's. getView anchors the
     * gift-count popup and getRootLl the gift popup of the pages hosted here.
     */
    static View numView;
    static View rootLl;

    private final int[] tabIds = {R.id.found_tab, R.id.community_tab, R.id.chat_tab, R.id.mine_tab};
    private final View[] tabs = new View[tabIds.length];
    private int current;

    public static View getView() {
        return numView;
    }

    public static View getRootLl() {
        return rootLl;
    }

    /**
     * Opens the main screen as the only screen of a new task, so the login and guide screens
     * below it close.
     */
    public static void start(Context context) {
        start(context, null);
    }

    /**
     * Same as start(Context); the extras (e.g. a push payload from the launch intent) are kept on
     * this screen's intent.
     */
    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, MainActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The page of tab index, built the first time the tab is shown. Each tab's fragment is joined
     * here with one case; a tab without one shows an empty page.
     */
    private Fragment newPage(int index) {
        switch (index) {
            case 0: return FoundFragment.newInstance();
            case 1: return CommunityFragment.newInstance();
            case 2: return ChatFragment.newInstance();
            case 3: return MineFragment.newInstance();
            default:
                return null;
        }
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (savedInstanceState != null) {
            current = savedInstanceState.getInt("tab");
        }
    }

    @Override
    protected void initView() {
        numView = findViewById(R.id.num_view);
        rootLl = findViewById(R.id.root_ll);
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = findViewById(tabIds[i]);
        }
        select(current);
        if (MyApplication.CurrentUser.ui_sex.equals("0")) {
            getFreeSayHelloCount();
        }
    }

    /**
     * A man with free greetings left today is offered online hosts to greet.
     */
    void getFreeSayHelloCount() {
        APPApi.getHttpService().getFreeSayHelloCount(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HiNumBean>() {
                    @Override
                    public void onNext(HiNumBean data) {
                        if (Integer.parseInt(data.data) > 0) {
                            getRandomGrilOnline();
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    void getRandomGrilOnline() {
        APPApi.getHttpService().getRandomGrilOnline(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HiBean>() {
                    @Override
                    public void onNext(HiBean data) {
                        // Every host is chosen before the dialog shows them.
                        for (HiBean.DataBean datum : data.data) {
                            datum.isSelect = true;
                        }
                        DialogBuilder.hi(MainActivity.this, data.data);
                    }

                    @Override
                    protected void onFail(NetError error) {
                    }
                });
    }

    @Override
    protected void addListener() {
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(index);
                }
            });
        }
    }

    /**
     * Marks tab index as selected and shows its page, hiding the others.
     */
    void select(int index) {
        current = index;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            Fragment page = manager.findFragmentByTag("tab" + i);
            if (page == null && i == index) {
                page = newPage(i);
                if (page != null) {
                    transaction.add(R.id.main_container, page, "tab" + i);
                }
            } else if (page != null) {
                if (i == index) {
                    transaction.show(page);
                } else {
                    transaction.hide(page);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", current);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The tabs refresh their counters on this event.
        EventBus.getDefault().post(new MainResumeEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(FinishEvent event) {
        finish();
    }

    /**
     * Posted after a language change: the screen is rebuilt in the new language.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChange(ChangeEvent event) {
        recreate();
    }

    /**
     * One-click match: the match page is on the first tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYiJian(YiJianEvent event) {
        select(0);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
