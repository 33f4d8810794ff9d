package com.lanvaren.michat.ui.main.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.BlackEvent;
import com.lanvaren.michat.event.DeleteEvent;
import com.lanvaren.michat.event.MainResumeEvent;
import com.lanvaren.michat.event.YiJianEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.component.action.PopMenuAction;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.utils.PopWindowUtil;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.utils.ToastUtil;
import com.lanvaren.michat.ui.main.bean.UnReadBean;
import com.lanvaren.michat.ui.message.activity.ChatActivity;
import com.lanvaren.michat.ui.message.activity.ChatHistoryActivity;
import com.lanvaren.michat.ui.message.activity.KeFuActivity;
import com.lanvaren.michat.ui.message.activity.SysMessageActivity;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.MyDialog;
import com.lanvaren.michat.weight.TitleBar;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatFragment extends BaseFragment {


    @BindView(R.id.chat_top_view)
    View chatTopView;
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.two_tv)
    TextView twoTv;
    @BindView(R.id.three_tv)
    TextView threeTv;
    @BindView(R.id.four_tv)
    TextView fourTv;
    @BindView(R.id.four_ll)
    LinearLayout fourLl;
    @BindView(R.id.conversation_layout)
    ConversationLayout mConversationLayout;
    private ListView mConversationPopList;
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private PopDialogAdapter mConversationPopAdapter;
    private PopupWindow mConversationPopWindow;

    public static ChatFragment newInstance() {
        Bundle args = new Bundle();
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_chat;
    }


    @Override
    protected void initData(Bundle arguments) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void end(MainResumeEvent mainResumeEvent) {
        setData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void end(BlackEvent blackEvent) {
        if (mConversationLayout != null) {
            ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                @Override
                public void onSuccess(Object data) {
                    mConversationLayout.getConversationList().getAdapter().setDataProvider((ConversationProvider) data);
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    ToastUtil.toastLongMessage(mActivity.getString(R.string.load_msg_error));
                }
            });

        }
    }

    @Override
    protected void addListener() {

    }

    int deletedCount = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeleteEvent deleteEvent) {
        mConversationLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                V2TIMManager.getMessageManager().getC2CHistoryMessageList(deleteEvent.userId, 2, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> v2TIMMessages) {
                        if (v2TIMMessages.size() <= 1) {
                            if (mConversationLayout != null) {
                                V2TIMManager.getConversationManager().deleteConversation(String.format("c2c_%s", deleteEvent.userId), new V2TIMCallback() {
                                    @Override
                                    public void onSuccess() {
                                        deletedCount++;
                                        Log.e("删除个数", "" + deletedCount);
                                        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                ConversationManagerKit.getInstance().destroyConversation();
                                                mConversationLayout.getConversationList().getAdapter().setDataProvider((ConversationProvider) data);
                                            }

                                            @Override
                                            public void onError(String module, int errCode, String errMsg) {
                                                ToastUtil.toastLongMessage(mActivity.getString(R.string.load_msg_error));
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        Log.e("删除个数", "删除错误----" + desc);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {

                    }
                });
            }
        }, 10);
    }

    @Override
    protected void initView(final Bundle savedInstanceState) {
        if (MyApplication.CurrentUser.ui_sex.equals("0")) {
            fourLl.setVisibility(View.VISIBLE);
        } else {
            fourLl.setVisibility(View.GONE);
        }
        mConversationLayout.initDefault();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = -1;
            //获取status_bar_height资源的ID
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            ViewGroup.LayoutParams layoutParams = chatTopView.getLayoutParams();
            layoutParams.height = statusBarHeight;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            chatTopView.setLayoutParams(layoutParams);
        }
        mConversationLayout.getConversationList().setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                startChatActivity(conversationInfo);
            }
        });
        mConversationLayout.getConversationList().setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, final int position, final ConversationInfo conversationInfo) {
                startPopShow(view, position, conversationInfo);
            }
        });
        setData();
    }


    /**
     * 长按列表出现弹窗
     */
    private void startPopShow(View view, final int position, final ConversationInfo conversationInfo) {
        showItemPopMenu(position, conversationInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }


    private void showItemPopMenu(final int index, final ConversationInfo conversation, float x, float y) {
        if (mConversationPopActions.isEmpty()) addPopActions();
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }


        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View contentView = inflater.inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = contentView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PopMenuAction action = mConversationPopActions.get(position);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(index, conversation);
                }
                mConversationPopWindow.dismiss();
            }
        });
        for (int i = 0; i < mConversationPopActions.size(); ++i) {
            PopMenuAction action = mConversationPopActions.get(i);
            if (conversation.isTop()) {
                if (action.getActionName().equals(getResources().getString(R.string.chat_top))) {
                    action.setActionName(getResources().getString(R.string.quit_chat_top));
                }
            } else {
                if (action.getActionName().equals(getResources().getString(R.string.quit_chat_top))) {
                    action.setActionName(getResources().getString(R.string.chat_top));
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);
        mConversationPopWindow = PopWindowUtil.popupWindow(contentView, mRootView, (int) x, (int) y);
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mConversationPopWindow.dismiss();
            }
        }, 10000);
    }


    /**
     * The long-press actions: pin / unpin (showItemPopMenu names it by the conversation's state) and
     * delete, both through the IM conversation manager.
     */
    private void addPopActions() {
        PopMenuAction topAction = new PopMenuAction();
        topAction.setActionName(getResources().getString(R.string.chat_top));
        topAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int index, Object data) {
                ConversationInfo info = (ConversationInfo) data;
                V2TIMManager.getConversationManager().pinConversation(info.getConversationId(), !info.isTop(), reloadAfter());
            }
        });
        mConversationPopActions.add(topAction);
        PopMenuAction deleteAction = new PopMenuAction();
        deleteAction.setActionName(getResources().getString(R.string.msg_delete));
        deleteAction.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int index, Object data) {
                V2TIMManager.getConversationManager().deleteConversation(((ConversationInfo) data).getConversationId(), reloadAfter());
            }
        });
        mConversationPopActions.add(deleteAction);
    }

    private V2TIMCallback reloadAfter() {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        mConversationLayout.getConversationList().getAdapter().setDataProvider((ConversationProvider) data);
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ToastUtil.toastLongMessage(mActivity.getString(R.string.load_msg_error));
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage(desc);
            }
        };
    }

    private void startChatActivity(ConversationInfo conversationInfo) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(conversationInfo.isGroup() ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(conversationInfo.getId());
        chatInfo.setChatName(conversationInfo.getTitle());
        Intent intent = new Intent(mActivity, ChatActivity.class);
        intent.putExtra("chatInfo", chatInfo);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onLazyLoad() {


    }


    /***
     * 头部widget
     */

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }


    @OnClick({R.id.one_ll, R.id.two_ll, R.id.three_ll, R.id.four_ll, R.id.yidu_tv, R.id.qingkong_iv})
    public void onClick(View v) {
        switch (v.getId()) {
//            系统消息
            case R.id.one_ll:
                startActivity(new Intent(mActivity, SysMessageActivity.class));
                break;
            case R.id.two_ll:
//                客服
                startActivity(new Intent(mActivity, KeFuActivity.class));
                break;
            case R.id.three_ll:
//                聊天历史
                startActivity(new Intent(mActivity, ChatHistoryActivity.class));
                break;
            case R.id.four_ll:
                EventBus.getDefault().post(new YiJianEvent());
                break;
            case R.id.yidu_tv:
                markReadDialog = DialogBuilder.yidu(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        markReadDialog.cancel();
                        for (int i = 0; i < mConversationLayout.getConversationList().getAdapter().getItemCount(); i++) {
                            V2TIMManager.getMessageManager().markC2CMessageAsRead(mConversationLayout.getConversationList().getAdapter().getItem(i).getId(), new V2TIMCallback() {
                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError(int code, String desc) {

                                }
                            });
                        }
                    }
                });
                break;
            case R.id.qingkong_iv:
                clearDialog = DialogBuilder.qingkongMessage(mActivity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        clearDialog.cancel();

                        for (int i = 0; i < mConversationLayout.getConversationList().getAdapter().getItemCount(); i++) {
                            V2TIMManager.getConversationManager().deleteConversation(mConversationLayout.getConversationList().getAdapter().getItem(i).getConversationId(), new
                                    V2TIMCallback() {
                                        @Override
                                        public void onSuccess() {
                                            ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
                                                @Override
                                                public void onSuccess(Object data) {
                                                    mConversationLayout.getConversationList().getAdapter().setDataProvider((ConversationProvider) data);
                                                }

                                                @Override
                                                public void onError(String module, int errCode, String errMsg) {
                                                    ToastUtil.toastLongMessage(mActivity.getString(R.string.load_msg_error));
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(int code, String desc) {

                                        }
                                    });
                        }
                    }
                });
                break;
        }
    }

    MyDialog markReadDialog, clearDialog;

    void setData() {
        APPApi.getHttpService()
                .getUserMsgCount(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<UnReadBean>() {
                    @Override
                    public void onNext(UnReadBean data) {
                        if (data.data > 0) {
                            oneTv.setVisibility(View.VISIBLE);
                            oneTv.setText(String.valueOf(data.data));
                        } else {
                            oneTv.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });

    }
}
