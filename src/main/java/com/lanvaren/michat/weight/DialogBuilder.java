/*
 * Builds the app's pop-up dialogs. Each one is a MyDialog inflated from a layout resource and
 * returned, so the caller can dismiss it later. Every factory except chongZhi also shows its
 * dialog. Close buttons call cancel(); a button wired to a caller-supplied listener gets that
 * listener as-is, so closing is then up to the caller through the returned dialog. Some dialogs
 * start side work: storage-permission checks before saving images, an APK download, WeChat shares,
 * greeting sends with follow-up server reports, and account deletion with logout. The greeting
 * dialogs share the static list filled by getFreeSayHello, chongZhi publishes its adapter through
 * the static hiAdapter field, and many paths read MyApplication.CurrentUser, so they expect a
 * logged-in user.
 */
package com.lanvaren.michat.weight;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bertsir.zbar.utils.QRUtils;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.liys.view.LineProView;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseMainActivity;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.config.SystemParams;
import com.lanvaren.michat.event.FinishEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.TUIKit;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.base.IUIKitCallBack;
import com.lanvaren.michat.ui.found.activity.HostTeachActivity;
import com.lanvaren.michat.ui.found.adapter.HiAdapter;
import com.lanvaren.michat.ui.login.activity.LoginActivity;
import com.lanvaren.michat.ui.login.activity.WebActivity;
import com.lanvaren.michat.ui.main.bean.HiBean;
import com.lanvaren.michat.ui.main.bean.HiWordBean;
import com.lanvaren.michat.ui.message.adapter.TopUpAdapter;
import com.lanvaren.michat.ui.message.bean.TopUpVideoBean;
import com.lanvaren.michat.ui.mine.activity.BindActivity;
import com.lanvaren.michat.ui.mine.activity.CertificationHostActivity;
import com.lanvaren.michat.ui.mine.activity.KeFuWeChatActivity;
import com.lanvaren.michat.ui.mine.activity.WalletActivity;
import com.lanvaren.michat.ui.mine.activity.WomanWalletActivity;
import com.lanvaren.michat.ui.mine.bean.ProBean;
import com.lanvaren.michat.utils.DateUtils;
import com.lanvaren.michat.utils.DownloadPictureUtil;
import com.lanvaren.michat.utils.GridSpacingItemDecoration;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TackImgUtil;
import com.lanvaren.michat.utils.TagAliasOperatorHelper;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static members; the greeting list and the top-up adapter are the only state carried
 * between calls.
 */
public class DialogBuilder {
    /**
     * Greeting texts from the last successful getFreeSayHello reply. Each success replaces the
     * contents, and the change buttons of hi and woManhi read them. The list is empty until a
     * fetch succeeds, and woManhi never fetches, so it only sees what an earlier hi call loaded.
     */
    static List<HiWordBean.DataBean> list = new ArrayList<>();


    /**
     * Shows a centered prompt for saving the image at uri. Tapping the root layout asks for
     * storage write permission and closes the dialog straight away, without waiting for the
     * answer. When permission is granted, the uri text goes to DownloadPictureUtil; when it is
     * denied, a toast explains and the system app-details settings page for this app is opened.
     */
    public static MyDialog saveDialog(final BaseActivity context, final Uri uri) {
        View view = View.inflate(context, R.layout.dialog_save, null);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RxPermissions reports the user's answer asynchronously through onNext; only that
                // callback does any work, so subscription, errors and completion are ignored.
                context.getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {

                            // uri.toString() here reads the method parameter, since the denied
                            // branch's local uri is out of scope in this branch.
                            DownloadPictureUtil.downloadPicture(context, uri.toString());
                        } else {
                            ToastUtils.showToast(context.getString(R.string.user_to_open_permissions));
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // This local uri shadows the parameter inside the denied branch; it is
                            // a package-scheme address of this app, which tells the app-details
                            // settings screen which app to open.
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            if (intent.resolveActivity(context.getPackageManager()) != null) { // 仅在有可处理的页面时跳转
                                context.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // Runs right after subscribing, so the dialog is gone before the permission prompt
                // is answered; the callbacks above use only context, never the dialog.
                builder.cancel();
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Shows an update notice with the given text. The close icon only cancels the dialog. The look
     * button cancels it and then starts a download-only task for url through AllenVersionChecker.
     * Progress is reported in a notification, while the library's downloading and failure dialogs
     * stay hidden.
     */
    public static MyDialog updataDialog(final Context context, String content, final String url) {
        View view = View.inflate(context, R.layout.dialog_updata, null);
        ImageView cancel_iv = view.findViewById(R.id.cancel_iv);
        TextView content_tv = view.findViewById(R.id.content_tv);
        Button look_bt = view.findViewById(R.id.look_bt);
        content_tv.setText(content);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        cancel_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        look_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
                // downloadOnly takes ready-made UIData, so no version-check request is made; the
                // UIData carries url plus a fixed title and confirmation text.
                DownloadBuilder downloadBuilder = AllenVersionChecker
                        .getInstance()
                        .downloadOnly(
                                UIData.create()
                                        .setDownloadUrl(url)
                                        .setTitle("提示")
                                        .setContent("是否确认下载")
                        );
                downloadBuilder.setShowNotification(true);
                downloadBuilder.setShowDownloadingDialog(false);
                downloadBuilder.setShowDownloadFailDialog(false);
                // The three display flags are set on downloadBuilder first, and this call then
                // starts the task with the dialog's context.
                downloadBuilder.executeMission(context);
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Same flow as saveDialog, but for a BaseMainActivity, which supplies its own
     * getRxPermissions. Grant, denial and the immediate close behave identically.
     */
    public static MyDialog saveDialog1(final BaseMainActivity context, final Uri uri) {
        View view = View.inflate(context, R.layout.dialog_save, null);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {

                            // uri here is the parameter captured from saveDialog1; the shadowing
                            // local exists only in the else branch.
                            DownloadPictureUtil.downloadPicture(context, uri.toString());
                        } else {
                            ToastUtils.showToast(context.getString(R.string.user_to_open_permissions));
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Package-scheme address of this app for the settings screen; it
                            // shadows the parameter only within this branch.
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            if (intent.resolveActivity(context.getPackageManager()) != null) { // 仅在有可处理的页面时跳转
                                context.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // Closes the dialog as soon as the request is subscribed, independent of the
                // permission result.
                builder.cancel();
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Shows a bitmap, such as the invite QR code built by shareDialog, with a save option. Once
     * write permission is granted, the bitmap is inserted into the MediaStore image collection and
     * the returned address is handed to DownloadPictureUtil. Denial falls back to the toast and
     * settings page used by saveDialog.
     */
    public static MyDialog codeDialog(final BaseActivity context, final Bitmap bitmap) {
        View view = View.inflate(context, R.layout.dialog_code, null);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        ImageView code_iv = view.findViewById(R.id.code_iv);
        code_iv.setImageBitmap(bitmap);
        view.findViewById(R.id.save_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.getRxPermissions().request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // insertImage stores the bitmap and returns the new entry's content
                            // URI as text. That text is parsed into a Uri and turned back into a
                            // string for downloadPicture.
                            Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null));
                            DownloadPictureUtil.downloadPicture(context, uri.toString());
                        } else {
                            ToastUtils.showToast(context.getString(R.string.user_to_open_permissions));
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                            intent.setData(uri);
                            if (intent.resolveActivity(context.getPackageManager()) != null) { // 仅在有可处理的页面时跳转
                                context.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // Closes the dialog immediately; the save continues in the permission callback.
                builder.cancel();
            }
        });

        builder.show();
        return builder;
    }

    /**
     * Bottom sheet with cancel and complaint entries. Cancel closes it. The complaint entry runs
     * the caller's listener, which must cancel the returned dialog itself if the sheet should go
     * away.
     */
    public static MyDialog complaintsDialog(Context context, View.OnClickListener onClickListener) {
        View view = View.inflate(context, R.layout.dialog_more, null);
        TextView cancel_tv = view.findViewById(R.id.cancel_tv);
        TextView complaints_tv = view.findViewById(R.id.complaints_tv);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.BOTTOM);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        // The listener is attached without a wrapper, so a complaint tap leaves the sheet open
        // unless the listener closes it.
        complaints_tv.setOnClickListener(onClickListener);
        builder.show();
        return builder;
    }

    /**
     * Centered confirmation on the message-clearing layout. yes_bt only closes the dialog; the
     * caller's listener is bound to cancel_bt, so that button runs the caller's action, and the
     * dialog stays open unless the listener cancels it.
     */
    public static MyDialog qingkongMessage(Context context, View.OnClickListener onClickListener) {
        View view = View.inflate(context, R.layout.dialog_messag_qingkong, null);
        Button yes_bt = view.findViewById(R.id.yes_bt);
        Button cancel_bt = view.findViewById(R.id.cancel_bt);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        yes_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        cancel_bt.setOnClickListener(onClickListener);
        builder.show();
        return builder;
    }

    /**
     * Shows content with two buttons. yes_bt closes the dialog and finishes the host screen, which
     * requires context to be an Activity, or the cast throws ClassCastException. cancel_bt runs
     * the caller's listener.
     */
    public static MyDialog yinsi(Context context, String content, View.OnClickListener onClickListener) {
        View view = View.inflate(context, R.layout.dialog_yinsi, null);
        Button yes_bt = view.findViewById(R.id.yes_bt);
        TextView content_tv = view.findViewById(R.id.content_tv);
        Button cancel_bt = view.findViewById(R.id.cancel_bt);
        content_tv.setText(content);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        yes_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is cancelled before its Activity finishes, so no window is left
                // attached to a finishing Activity.
                builder.cancel();
                ((Activity) context).finish();
            }
        });
        cancel_bt.setOnClickListener(onClickListener);
        builder.show();
        return builder;
    }

    /**
     * Same two-button shape on the greeting-delete layout: yes_bt only closes, and cancel_bt
     * carries the caller's listener.
     */
    public static MyDialog deleteHi(Context context, View.OnClickListener onClickListener) {
        View view = View.inflate(context, R.layout.dialog_hi_delete, null);
        Button yes_bt = view.findViewById(R.id.yes_bt);
        Button cancel_bt = view.findViewById(R.id.cancel_bt);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        yes_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        cancel_bt.setOnClickListener(onClickListener);
        builder.show();
        return builder;
    }

    /**
     * Same two-button shape on the dialog_yidu layout: yes_bt only closes, and cancel_bt carries
     * the caller's listener and leaves closing to it.
     */
    public static MyDialog yidu(Context context, View.OnClickListener onClickListener) {
        View view = View.inflate(context, R.layout.dialog_yidu, null);
        Button yes_bt = view.findViewById(R.id.yes_bt);
        Button cancel_bt = view.findViewById(R.id.cancel_bt);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        yes_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        cancel_bt.setOnClickListener(onClickListener);
        builder.show();
        return builder;
    }

    /**
     * Shows an error notice whose crevice_tv entry opens a wallet screen, chosen by the current
     * user's ui_sex, and then closes the dialog.
     */
    public static MyDialog noPrice(Context context) {
        View view = View.inflate(context, R.layout.dialog_publich_error, null);
        TextView crevice_tv = view.findViewById(R.id.crevice_tv);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        crevice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ui_sex of "0" opens WalletActivity; any other value opens WomanWalletActivity.
                // CurrentUser and ui_sex must be non-null here, or this line throws
                // NullPointerException.
                if (MyApplication.CurrentUser.ui_sex.equals("0")) {
                    context.startActivity(new Intent(context, WalletActivity.class));
                } else {
                    context.startActivity(new Intent(context, WomanWalletActivity.class));

                }
                builder.cancel();
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Notice whose only control, crevice_tv, just closes it; back and outside touches close it
     * too.
     */
    public static MyDialog noPricetoChat(Context context) {
        View view = View.inflate(context, R.layout.dialog_chat_error, null);
        TextView crevice_tv = view.findViewById(R.id.crevice_tv);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        crevice_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                builder.cancel();
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Shows the leave and need strings in their text views; save_tv only closes the dialog.
     */
    public static MyDialog hint(Context context, String leave, String need) {
        View view = View.inflate(context, R.layout.dialog_hint, null);
        TextView leave_tv = view.findViewById(R.id.leave_tv);
        TextView need_tv = view.findViewById(R.id.need_tv);
        need_tv.setText(need);
        leave_tv.setText(leave);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.save_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                builder.cancel();
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Greeting picker. It lists the users in dataBean as a three-column grid whose cells toggle on
     * tap, and shows a greeting fetched by getFreeSayHello. Back and outside touches are disabled,
     * so only delete_iv or send_bt close it. Sending posts the displayed text to every selected
     * user and then reports once through saveFreeSayHelloCount.
     */
    public static MyDialog hi(Context context, List<HiBean.DataBean> dataBean) {
        View view = View.inflate(context, R.layout.dialog_hi, null);
        ImageView delete_iv = view.findViewById(R.id.delete_iv);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final TextView content_tv = view.findViewById(R.id.content_tv);
        ImageView change_iv = view.findViewById(R.id.change_iv);
        // Starts the fetch before the dialog shows. The text view fills in when the reply arrives,
        // and keeps its layout text if the request fails or returns an empty list.
        getFreeSayHello(content_tv);

        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        final HiAdapter hiAdapter = new HiAdapter();
        // Three columns, with GridSpacingItemDecoration given the same column count and a spacing
        // of 30.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        recyclerView.setAdapter(hiAdapter);
        hiAdapter.setNewData(dataBean);
        hiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips isSelect directly on the bean, so the selection lives in the dataBean
                // objects that send_bt reads later; notifyItemChanged redraws only that cell.
                hiAdapter.getItem(position).isSelect = !hiAdapter.getItem(position).isSelect;
                hiAdapter.notifyItemChanged(position);
            }
        });

        change_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a random greeting from list. With 4 entries, nextInt(4) yields an index
                // from 0 to 3. An empty list, because the fetch has not finished or failed, shows
                // a try-later toast instead.
                if (list.size() > 0) {
                    Random r = new Random();
                    int index = r.nextInt(list.size());
                    content_tv.setText(list.get(index).fs_content);

                } else {
                    ToastUtils.showToast("暂未获取到打招呼信息请稍后再试");
                }


            }
        });
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        view.findViewById(R.id.send_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first; content_tv remains readable afterwards because the view
                // object still exists.
                builder.cancel();
                for (HiBean.DataBean dataBean : hiAdapter.getData()) {
                    if (dataBean.isSelect) {
                        // Each selected user's id gets the current text, with false as the third
                        // argument; woManhi passes true.
                        DateUtils.send(dataBean.ui_user_id, content_tv.getText().toString(), false);
                    }
                }
                // Called once per send tap, however many users were selected, including none.
                saveFreeSayHelloCount();
            }
        });

        builder.show();
        return builder;
    }

    /**
     * Variant of hi on the dialog_woman_hi layout. The greeting field is an editable EditText
     * prefilled from CurrentUser.dazhaohu instead of being fetched. Because it never calls
     * getFreeSayHello, change_iv draws from whatever an earlier hi loaded into list, or else shows
     * the toast. Sending passes true to DateUtils.send and reports through
     * saveFreeSayHelloCountNew.
     */
    public static MyDialog woManhi(Context context, List<HiBean.DataBean> dataBean) {
        View view = View.inflate(context, R.layout.dialog_woman_hi, null);
        ImageView delete_iv = view.findViewById(R.id.delete_iv);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        final EditText content_tv = view.findViewById(R.id.content_tv);
        ImageView change_iv = view.findViewById(R.id.change_iv);
        // A null greeting (none set) leaves the field empty.
        content_tv.setText(MyApplication.CurrentUser.dazhaohu);

        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        final HiAdapter hiAdapter = new HiAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        recyclerView.setAdapter(hiAdapter);
        hiAdapter.setNewData(dataBean);
        hiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Toggles the bean's isSelect in place; send_bt later sends to every item whose
                // flag is set.
                hiAdapter.getItem(position).isSelect = !hiAdapter.getItem(position).isSelect;
                hiAdapter.notifyItemChanged(position);
            }
        });

        change_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A random pick replaces whatever the user typed in the field; an empty list
                // leaves the text untouched and shows the toast.
                if (list.size() > 0) {
                    Random r = new Random();
                    int index = r.nextInt(list.size());
                    content_tv.setText(list.get(index).fs_content);

                } else {
                    ToastUtils.showToast("暂未获取到打招呼信息请稍后再试");
                }


            }
        });
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        view.findViewById(R.id.send_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
                for (HiBean.DataBean dataBean : hiAdapter.getData()) {
                    if (dataBean.isSelect) {
                        // Sends whatever the EditText holds at tap time, including user edits, to
                        // each selected user.
                        DateUtils.send(dataBean.ui_user_id, content_tv.getText().toString(), true);
                    }
                }
                // Reported once per send tap, even when no user was selected.
                saveFreeSayHelloCountNew();
            }
        });

        builder.show();
        return builder;
    }

    /**
     * Fire-and-forget report made after woManhi's send. It calls saveLadyDs with the current
     * user's id, token and app language, and ignores both success and failure.
     */
    static void saveFreeSayHelloCountNew() {
        APPApi.getHttpService().saveLadyDs(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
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

    /**
     * Public and static, so the adapter from the most recent chongZhi call is reachable from
     * outside. Each call replaces it; the screen that showed the dialog clears it when it closes.
     */
    public static TopUpAdapter hiAdapter;

    /**
     * Bottom top-up sheet listing dataBean in a three-column, single-select grid. Unlike the other
     * factories, it returns the dialog without showing it, so the caller must call show(). Back
     * and outside touches are off, and close_tv is the only built-in close. top_up_bt runs the
     * caller's listener. xieyi_tv opens WebActivity with a data extra of "9", and chat_tv opens
     * KeFuWeChatActivity.
     */
    public static MyDialog chongZhi(final Context context, List<TopUpVideoBean.DataBean> dataBean, View.OnClickListener onClickListener) {
        View view = View.inflate(context, R.layout.dialog_top_up, null);
        TextView close_tv = view.findViewById(R.id.close_tv);
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        TextView chat_tv = view.findViewById(R.id.chat_tv);
        Button top_up_bt = view.findViewById(R.id.top_up_bt);
        TextView xieyi_tv = view.findViewById(R.id.xieyi_tv);
        final MyDialog builder = new MyDialog(context, view, R.style.DialogTheme, Gravity.BOTTOM);
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        // Replaces the static adapter, so after a second call the field refers only to the newest
        // dialog's list.
        hiAdapter = new TopUpAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
        recyclerView.setAdapter(hiAdapter);
        hiAdapter.setNewData(dataBean);
        // Selection state is kept in the items' isSelect flags, which stay reachable through the
        // static hiAdapter after this method returns.
        hiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every flag is cleared, the tapped item is set, and the whole
                // grid refreshes because the previously selected cell may be anywhere. Until a
                // tap, nothing is selected unless dataBean arrived with a flag already set.
                for (TopUpVideoBean.DataBean item : hiAdapter.getData()) {
                    item.isSelect = false;
                }
                hiAdapter.getItem(position).isSelect = true;
                hiAdapter.notifyDataSetChanged();
            }
        });
        xieyi_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, WebActivity.class).putExtra("data", "9"));
            }
        });
        top_up_bt.setOnClickListener(onClickListener);
        chat_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, KeFuWeChatActivity.class));
            }
        });
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });

        // Returned unshown; nothing here calls show().
        return builder;
    }

    /**
     * 获取问候语
     */
    static void getFreeSayHello(final TextView tv) {

        // Requests greetings with the current user's id, token and app language. On success, list
        // is replaced with data.data and the first greeting is written into tv. On failure,
        // nothing changes and list keeps its previous contents.
        APPApi.getHttpService().getFreeSayHello(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<HiWordBean>getApiTransformer())
                .compose(XApi.<HiWordBean>getScheduler())
                .subscribe(new ApiSubscriber<HiWordBean>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(HiWordBean data) {

                        // Clearing before addAll keeps list equal to the latest reply instead of
                        // piling up entries across dialogs.
                        list.clear();
                        list.addAll(data.data);
                        // An empty reply leaves tv showing its previous text.
                        if (list.size() > 0) {
                            tv.setText(list.get(0).fs_content);
                        }
                    }
                });

    }

    /**
     * Fire-and-forget report sent after hi's send through saveFreeSayHelloCount. The reply is
     * typed as HiWordBean but ignored, and failures are silent.
     */
    static void saveFreeSayHelloCount() {
        APPApi.getHttpService().saveFreeSayHelloCount(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<HiWordBean>getApiTransformer())
                .compose(XApi.<HiWordBean>getScheduler())
                .subscribe(new ApiSubscriber<HiWordBean>() {
                    @Override
                    protected void onFail(NetError error) {
                    }

                    @Override
                    public void onNext(HiWordBean data) {

                    }
                });

    }

    /**
     * Account-deletion confirmation. yes_bt closes the dialog and calls setData, which deletes the
     * account and logs out; cancel_bt only closes. mContext must be an Activity because setData
     * finishes it.
     */
    public static MyDialog zhuxiao(final Activity mContext) {
        View view = View.inflate(mContext, R.layout.dialog_zhuxiao, null);
        final MyDialog builder = new MyDialog(mContext, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.yes_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();

                setData(mContext);
            }
        });
        view.findViewById(R.id.cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        builder.show();
        return builder;
    }

    /**
     * yes_bt only closes the dialog. cancel_bt carries the caller's listener, so the dialog stays
     * open unless that listener cancels it.
     */
    public static MyDialog deleteblack(final Activity mContext, View.OnClickListener onClickListener) {
        View view = View.inflate(mContext, R.layout.dialog_delete_black, null);
        final MyDialog builder = new MyDialog(mContext, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.yes_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        view.findViewById(R.id.cancel_bt).setOnClickListener(onClickListener);
        builder.show();
        return builder;
    }


    /**
     * Deletes the current account on the server, then tears down the local session. A progress
     * dialog shows during the request; on failure it is hidden and the error message is toasted,
     * with nothing else changed. On success the steps run in order: toast the server message, hide
     * the progress dialog, clear the stored token and user id, null CurrentUser and persist, open
     * login, clean push tags, log out of TUIKit, post FinishEvent, and finish mContext.
     */
    static void setData(Activity mContext) {
        RefreshDialog.getInstance().showProcessDialog(mContext);

        // CurrentUser is read while the request is built, so it must be non-null when setData is
        // called.
        APPApi.getHttpService().deleteUserInfo(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token)
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                        ToastUtils.showToast(error.getMessage());
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        ToastUtils.showToast(data.msg);
                        RefreshDialog.getInstance().cancleShow();
                        SystemParams.getInstance().setToken(null);
                        SystemParams.getInstance().setUserId(null);
                        // From here on CurrentUser is null, so the remaining steps rely only on
                        // mContext and static helpers.
                        MyApplication.CurrentUser = null;
                        MyApplication.save();
                        LoginActivity.start(mContext);
                        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                        // These fields are reached through the TagAliasBean class name, so they
                        // are static; handleAction then receives the instance with sequence 1, a
                        // clean action and an empty tag set.
                        TagAliasOperatorHelper.TagAliasBean.action = TagAliasOperatorHelper.ACTION_CLEAN;
                        TagAliasOperatorHelper.TagAliasBean.tags = new LinkedHashSet<String>();
                        TagAliasOperatorHelper.TagAliasBean.isAliasAction = false;
                        TagAliasOperatorHelper.getInstance().handleAction(mContext.getApplicationContext(), 1, tagAliasBean);
                        // Both callbacks are empty, so the logout result is neither awaited nor
                        // reported, and the steps below run at once.
                        TUIKit.logout(new IUIKitCallBack() {
                            /**
                             * @param module  错误发生源
                             * @param errCode 错误码
                             * @param errMsg  错误描述
                             */
                            @Override
                            public void onError(String module, int errCode, String errMsg) {

                            }

                            /**
                             * @param data 成功时传入，用于返回业务成功时的信息和结果
                             */
                            @Override
                            public void onSuccess(Object data) {

                            }
                        });
                        // Posted on the default EventBus for any FinishEvent subscriber; mContext
                        // itself is finished directly below.
                        EventBus.getDefault().post(new FinishEvent());

                        mContext.finish();

                    }
                });

    }

    /**
     * yes_bt only closes the dialog; cancel_bt closes it and then opens BindActivity.
     */
    public static MyDialog bind(final Context mContext) {
        View view = View.inflate(mContext, R.layout.dialog_bind, null);
        final MyDialog builder = new MyDialog(mContext, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.yes_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        view.findViewById(R.id.cancel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();

                mContext.startActivity(new Intent(mContext, BindActivity.class));
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Shows content on the permission layout. yes_bt closes the dialog and toasts that the
     * permissions were refused and some features will not work. cancel_bt runs the caller's
     * listener and leaves closing to it.
     */
    public static MyDialog perOne(final Context mContext, String content, View.OnClickListener onClickListener) {
        View view = View.inflate(mContext, R.layout.dialog_permission, null);
        TextView content_tv = view.findViewById(R.id.content_tv);
        content_tv.setText(content);
        final MyDialog builder = new MyDialog(mContext, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.yes_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
                ToastUtils.showToast("您已拒绝相关权限,部分功能将无法正常使用");
            }
        });
        view.findViewById(R.id.cancel_bt).setOnClickListener(onClickListener);
        builder.show();
        return builder;
    }

    /**
     * The go button closes the dialog and opens CertificationHostActivity; delete_view only closes
     * it.
     */
    public static MyDialog go(final Context mContext) {
        View view = View.inflate(mContext, R.layout.dialog_renzheng, null);
        final MyDialog builder = new MyDialog(mContext, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();

                mContext.startActivity(new Intent(mContext, CertificationHostActivity.class));
            }
        });
        view.findViewById(R.id.delete_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Bottom share sheet with four entries: WeChat chat, WeChat Moments, a QR code of the invite
     * link, and copying that link. Both WeChat messages carry url, the app name as title, content
     * as description and a 120×120 thumbnail, and are sent through MyApplication.api. The two
     * invite entries build the same link from the current user's invite code.
     */
    public static MyDialog shareDialog(final BaseActivity mContext, String content, final String url) {
        // The logo bitmap is built once per dialog and captured by both WeChat handlers; the null
        // checks below skip the thumbnail if no bitmap was produced.
        final Bitmap shareBitmap = QMUIDrawableHelper.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.logo_mi));
        View view = View.inflate(mContext, R.layout.dialog_share, null);

        final MyDialog builder = new MyDialog(mContext, view, R.style.DialogTheme, Gravity.BOTTOM);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        view.findViewById(R.id.one_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
                //初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                //用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = mContext.getString(R.string.app_name);
                msg.description = content;
                if (shareBitmap != null) {
                    // Scales a fresh 120×120 copy on each tap and recycles it after bitmap2Bytes,
                    // because thumbData holds the bytes and no longer needs the bitmap.
                    Bitmap bitmap = Bitmap.createScaledBitmap(shareBitmap, 120, 120, true);
                    msg.thumbData = TackImgUtil.bitmap2Bytes(bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }


                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "music";
                req.message = msg;
                // WXSceneSession sends the page to a chat, while the two_ll handler uses
                // WXSceneTimeline for Moments.
                req.scene = SendMessageToWX.Req.WXSceneSession;
                MyApplication.api.sendReq(req);
            }
        });
        view.findViewById(R.id.two_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
                //初始化一个WXWebpageObject对象
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                //用WXWebpageObject对象初始化一个WXMediaMessage对象
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = mContext.getString(R.string.app_name);
                msg.description = content;

                if (shareBitmap != null) {
                    Bitmap bitmap = Bitmap.createScaledBitmap(shareBitmap, 120, 120, true);
                    msg.thumbData = TackImgUtil.bitmap2Bytes(bitmap);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }


                //构造一个Req
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = "music";
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                // Same message as the chat share, differing only in the Moments scene.
                MyApplication.api.sendReq(req);

            }
        });
        view.findViewById(R.id.three_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();

                // Invite link made from CurrentUser.ui_inviteCode and the app language; it is
                // encoded as a QR bitmap and shown through codeDialog, which needs the
                // BaseActivity for permission requests.
                String code = "http://www.invite.example/vue/share/#/webLogin?code=" + MyApplication.CurrentUser.ui_inviteCode + "&lang=" + LanguageUtils.getCurrentAppStr();
                Bitmap bitmap = QRUtils.getInstance().createQRCode(code);//这就是获取二维码的bitmap
                codeDialog(mContext, bitmap);
            }
        });
        view.findViewById(R.id.four_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();

                String code = "http://www.invite.example/vue/share/#/webLogin?code=" + MyApplication.CurrentUser.ui_inviteCode + "&lang=" + LanguageUtils.getCurrentAppStr();
                // Copies the same invite link used by the QR entry to the clipboard.
                Utils.copyContentToClipboard(code, mContext);
            }
        });
        builder.show();
        return builder;
    }

    /**
     * Shows level progress from resultBean: current and next level names, two rates with a percent
     * sign, the price, and an income bar. The bar spans incomeStart to incomeLimit, with incomeSj
     * as the current value, and cha_tv shows the amount still to go. go opens HostTeachActivity,
     * and delete_view closes the dialog.
     */
    public static MyDialog pro(final Context mContext, ProBean.DataBean resultBean) {
        View view = View.inflate(mContext, R.layout.dialog_pro, null);
        TextView leave_tv = view.findViewById(R.id.leave_tv);
        TextView bili_tv = view.findViewById(R.id.bili_tv);
        TextView next_bl_tv = view.findViewById(R.id.next_bl_tv);
        TextView price_tv = view.findViewById(R.id.price_tv);
        TextView tonglv_tv = view.findViewById(R.id.tonglv_tv);
        TextView one_tv = view.findViewById(R.id.one_tv);
        TextView two_tv = view.findViewById(R.id.two_tv);
        TextView twotwo_tv = view.findViewById(R.id.twotwo_tv);
        TextView cha_tv = view.findViewById(R.id.cha_tv);
        LineProView progressView = view.findViewById(R.id.progressView);
        bili_tv.setText(resultBean.bl + "%");
        next_bl_tv.setText(resultBean.blNext + "%");

        price_tv.setText(resultBean.price);
        tonglv_tv.setText(resultBean.jtl + "%");
        one_tv.setText(resultBean.lvName);
        leave_tv.setText(resultBean.lvName);
        two_tv.setText(resultBean.lvNameNext);
        twotwo_tv.setText(resultBean.lvNameNext);

        // Remaining is incomeLimit minus incomeSj, printed by concatenating a double: a limit of
        // "1000" and a current value of "600" give "400.0". A non-numeric field throws
        // NumberFormatException, and a null one throws NullPointerException.
        cha_tv.setText(Double.parseDouble(resultBean.incomeLimit) - Double.parseDouble(resultBean.incomeSj) + "");
        // The bar is measured from incomeStart. With start 200, limit 1000 and current 600, the
        // maximum is 800 and the progress 400, so the bar is half filled.
        progressView.setMaxProgress(Double.parseDouble(resultBean.incomeLimit) - Double.parseDouble(resultBean.incomeStart));
        progressView.setProgress(Double.parseDouble(resultBean.incomeSj) - Double.parseDouble(resultBean.incomeStart));
        progressView.setOutGradient(false, Color.parseColor("#F8A3A0"), Color.parseColor("#E74A46"));

        final MyDialog builder = new MyDialog(mContext, view, R.style.DialogTheme, Gravity.CENTER);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(true);
        view.findViewById(R.id.delete_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.cancel();
            }
        });
        view.findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The teaching screen opens before the dialog closes, and the dialog is cancelled
                // either way.
                mContext.startActivity(new Intent(mContext, HostTeachActivity.class));
                builder.cancel();
            }
        });
        builder.show();
        return builder;

    }
}
