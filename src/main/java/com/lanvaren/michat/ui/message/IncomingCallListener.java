package com.lanvaren.michat.ui.message;

import android.content.Intent;

import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.PiFinishEvent;
import com.lanvaren.michat.ui.message.activity.VideoChatViewActivity;
import com.lanvaren.michat.ui.message.activity.VideoComeActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSignalingListener;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Opens the incoming-call screen for each call invitation to the logged-in user, unless a call
 * is already going on. The invitation's data is the caller as UserInfoBean JSON.
 */
public class IncomingCallListener extends V2TIMSignalingListener {

    private static final IncomingCallListener INSTANCE = new IncomingCallListener();

    /** Listens for the user now logged in to IM (called after each IM login). */
    public static void register() {
        V2TIMManager.getSignalingManager().removeSignalingListener(INSTANCE);
        V2TIMManager.getSignalingManager().addSignalingListener(INSTANCE);
    }

    @Override
    public void onReceiveNewInvitation(String inviteID, String inviter, String groupID, List<String> inviteeList, String data) {
        if (MyApplication.isVideoCalling || VideoChatViewActivity.CALL_END.equals(data)) {
            return;
        }
        // A man waiting in the match screen: this call is a host taking his request.
        EventBus.getDefault().post(new PiFinishEvent());
        MyApplication.getInstance().startActivity(new Intent(MyApplication.getInstance(), VideoComeActivity.class)
                .putExtra("data", data)
                .putExtra("inId", inviteID)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
