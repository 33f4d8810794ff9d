/*
 * Shows a waiting screen with a running timer and a counter that climbs at random. On start it
 * registers for EventBus, tells the server about the wait through saveUserTcall, and loads the
 * background image named by the "url" extra. A worker thread posts one message a second to a
 * main-thread handler, which adds a second to the timer and adds 0 to 3 to the counter. A
 * PiFinishEvent or the back button finishes the screen. onDestroy stops the loop, unregisters and
 * calls deleteUserTcall.
 */
package com.lanvaren.michat.ui.found.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.PiFinishEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TimeUtils;
import com.lanvaren.michat.weight.TitleBar;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PiPeiActivity extends BaseActivity {

    @BindView(R.id.bg_iv)
    ImageView bgIv;
    @BindView(R.id.num_tv)
    TextView numTv;
    @BindView(R.id.time_tv)
    TextView timeTv;


    /**
     * Elapsed seconds, counted once per handled tick; only the main-thread handler changes it.
     */
    Integer miao = 0;
    Thread timeThread;
    /**
     * Set to false in onDestroy; the worker leaves its loop at the next check, after its current
     * sleep.
     */
    Boolean isLoop = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pipei;
    }

    @Override
    protected boolean buildTitle(TitleBar tb) {
        return false;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedState) {
        // The guard stops a double registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        saveUserTcall();
       Glide.with(mContext).load(getIntent().getStringExtra("url")).into(bgIv);
    }

    @Override
    protected void initView() {
        timeThread = new Thread() {
            @Override
            public void run() {
                while (isLoop) {

                    // The message carries no data; the handler treats every message as one tick.
                    Message message = new Message();
                    handler.sendMessage(message);
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop keeps going for as long as
                        // isLoop is true.
                        e.printStackTrace();
                    }
                }
            }
        };

        timeThread.start();
    }

    /**
     * Runs on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void change(PiFinishEvent changeEvent) {
       finish();
    }


    /**
     * The server call is made once from initData; its result is ignored and only failures are
     * shown.
     */
    void saveUserTcall() {
        APPApi.getHttpService().saveUserTcall(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }

                    @Override
                    public void onNext(BaseModel data) {

                    }
                });
    }

    @Override
    protected void addListener() {

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A tick queued before onDestroy arrives after the views are unbound.
            if (numTv == null) {
                return;
            }
            miao += 1;

            // Parses the counter's current text, so the layout's initial text must be an integer;
            // for example "120" plus getNum(4)=2 shows "122".
            numTv.setText(String.valueOf(Integer.parseInt(numTv.getText().toString()) + getNum(4)));
            timeTv.setText(TimeUtils.timeConversion(miao));
        }
    };

    /**
     * Returns a value from 0 to endNum-1, or 0 when endNum is zero or negative, so getNum(4) adds
     * 0 to 3.
     */
    public static int getNum(int endNum){
        if(endNum > 0){
            return new Random().nextInt(endNum);
        }
        return 0;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The worker may still post one more tick after this, and that tick is caught by the null
        // check in the handler.
        isLoop = false;
        EventBus.getDefault().unregister(this);
        // Undoes saveUserTcall on the server; failures are dropped silently because the screen is
        // already closing.
        deleteUserTcall();
    }

    @OnClick(R.id.back_iv)
    public void onClick() {
        finish();
    }

    void deleteUserTcall() {
        APPApi.getHttpService().deleteUserTcall(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(BaseModel data) {

                    }
                });
    }

}
