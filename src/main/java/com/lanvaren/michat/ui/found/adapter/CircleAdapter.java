/*
 * Renders feed posts from CircleVideoBean rows in item_circle: the author's avatar and name, the
 * relative post time, expandable text, a nine-image grid that opens a full-screen viewer, and the
 * like and gift states. Taps on more_iv, gift_iv and video_bt are registered as child clicks for
 * the host's handler, while avatar, private-message and like taps are handled here. A like tap
 * calls zan, which sends the request and, on success, flips the row's dz flag, adjusts its ur_dz
 * count and rebinds only that row. The host supplies the viewer helper through the constructor.
 */
package com.lanvaren.michat.ui.found.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import byc.imagewatcher.ImageWatcherHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.tuikit.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.lanvaren.michat.ui.found.activity.HomePageActivity;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.ui.message.activity.ChatActivity;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TimeUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.utils.UrlUtils;
import com.lanvaren.michat.weight.ExpandTextView;
import com.lanvaren.michat.weight.NineGridView;
import com.lanvaren.michat.weight.RefreshDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CircleAdapter extends BaseQuickAdapter<CircleVideoBean.DataBean, BaseViewHolder> {

    /**
     * Center-crop options, built once and handed to every NineImageAdapter this adapter creates.
     */
    private RequestOptions mRequestOptions;

    /**
     * Opens the full-screen viewer when a grid image is tapped.
     */
    private ImageWatcherHelper mImageWatcher;

    private DrawableTransitionOptions mDrawableTransitionOptions;

    public CircleAdapter(ImageWatcherHelper mImageWatcher) {
        super(R.layout.item_circle);

        this.mRequestOptions = new RequestOptions().centerCrop();
        this.mImageWatcher = mImageWatcher;


        this.mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CircleVideoBean.DataBean item) {

        // These calls only register the views. The click itself goes to whatever item-child click
        // listener the host has set on this adapter.
        helper.addOnClickListener(R.id.more_iv);
        helper.addOnClickListener(R.id.gift_iv);
        helper.addOnClickListener(R.id.video_bt);

        // Opens HomePageActivity for the post's author, passing the author's ui_user_id as the
        // "data" extra.
        helper.setOnClickListener(R. id.icon_iv , new View. OnClickListener() {
            @Override
            public void onClick (View v) {
                mContext.startActivity( new Intent(mContext, HomePageActivity.class)
                        .putExtra( "data",item.mcUserInfo.ui_user_id));
            }
        });

        helper.setOnClickListener(R.id.sixin_ll , new View. OnClickListener() {
            @Override
            public void onClick (View v) {
                ChatInfo chatInfo = new ChatInfo();
                // 单聊
                chatInfo.setType(V2TIMConversation.V2TIM_C2C);
                chatInfo.setId(item.mcUserInfo.ui_user_id);
                chatInfo.setChatName(item.mcUserInfo.ui_nickName);

                // The check runs after chatInfo is built but before the activity starts. If the
                // author has the same ui_sex as the current user, the tap only shows the toast and
                // no chat opens.
                if (item.mcUserInfo.ui_sex.equals(MyApplication.CurrentUser.ui_sex)){
                    ToastUtils.showToast( "同性别之间不能聊天");
                    return;
                }


                mContext.startActivity( new Intent(mContext, ChatActivity.class)
                        .putExtra( "chatInfo", chatInfo));
            }
        });


        // Visibility depends on the logged-in user, not on the post. A current ui_sex of "1" hides
        // the gift icon and count on every row; any other value shows them.
        if (MyApplication.CurrentUser.ui_sex.equals( "1")){
            helper.setGone(R.id.gift_iv,false);
            helper.setGone(R.id.gift_tv,false);
        } else {
            helper.setGone(R.id.gift_tv,true);
            helper.setGone(R.id.gift_iv,true);
        }

        ExpandTextView contentTv = helper.getView(R.id. contentTv);

        // The expand state is stored on the item rather than the view, so a recycled row comes
        // back in the right state. The listener writes each toggle back into item.isExpand. Empty
        // content skips this block, and the view is hidden below.
        if (!TextUtils.isEmpty(item.ur_content)) {
            contentTv.setExpand(item.isExpand);
            contentTv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean expand) {
                    item.isExpand = expand;
                }
            });
            contentTv.setText(UrlUtils.formatUrlString(item.ur_content));
        }

        contentTv.setVisibility(TextUtils.isEmpty(item.ur_content) ? View.GONE : View.VISIBLE);



        NineGridView nineGridView = helper.getView(R.id.nine_grid_view);
        // The URI list and the index-to-view map are built at tap time from ur_pics split on
        // commas and from the grid's current image views. For example, ur_pics "a.jpg,b.jpg" gives
        // two URIs, and tapping position 1 opens the viewer from the second image view.
        nineGridView.setOnImageClickListener(new NineGridView.OnImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                List<Uri> imgList = new ArrayList<>();
                for (String img : Arrays.asList(item.ur_pics.split(","))) {
                    imgList.add(Uri.parse(img));
                }
                SparseArray<ImageView> photo = new SparseArray<>();
                for (int i = 0; i < nineGridView.getImageViews().size(); i++) {
                    photo.put(i, nineGridView.getImageViews().get(i));
                }
                mImageWatcher.show(nineGridView.getImageViews().get(position), photo, imgList);
            }
        });
        // Each bind creates a new grid adapter. It gets the same comma split as the click handler,
        // so grid positions line up with the viewer's URI indexes.
        nineGridView.setAdapter(new NineImageAdapter(mContext, mRequestOptions, mDrawableTransitionOptions, Arrays.asList(item.ur_pics.split(","))));


        Glide.with(mContext)
                .load(item.mcUserInfo.ui_headUrl).apply(MyApplication.optionsIcon)
                .into((  CircleImageView ) helper.getView(R.id.icon_iv));

        helper.setText(R. id.name_tv  , item.mcUserInfo.ui_nickName  );
        // getToLong throws when the time does not match its pattern. The catch then shows the raw
        // ur_createTime string instead of a relative time span.
        try {
            helper.setText(R.id.time_tv, TimeUtils.getRecentTimeSpanByNow(getToLong(item.ur_createTime)) );
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.time_tv, item.ur_createTime);
        }
        // dz records whether the current user has liked the post and selects xin_f or xin. The
        // count text comes from ur_dz.
        if (item.dz) {
            helper.setImageResource(R.id.xin_iv, R.drawable.xin_f);

        } else {
            helper.setImageResource(R.id.xin_iv, R.drawable.xin);

        }
        helper.setText(R.id.xin_num_tv, item.ur_dz);

        if (item.gift) {
            helper.setImageResource(R.id.gift_iv, R.drawable.liwu_f);

        } else {
            helper.setImageResource(R.id.gift_iv, R.drawable.liwu);

        }

        helper.setOnClickListener(R.id.zan_ll, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

              // The row's adapter position is read at tap time, so zan looks up the item where the
              // row sits now.
              zan(helper.getAdapterPosition());

            }
        });
    }

    /**
     * Shows the progress dialog, then posts the like for the item at pos with the current user's
     * id, token and app language string. The dialog closes on both outcomes, but only success
     * changes local state. For example, dz false with ur_dz "5" becomes dz true and "6"; a second
     * successful tap returns it to false and "5".
     */
    void zan(final int pos){
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService()
                .saveUserDz(MyApplication.CurrentUser.ui_user_id,MyApplication.CurrentUser.ui_token,getItem(pos).ur_id, LanguageUtils.getCurrentAppStr())
                .compose( XApi.getApiTransformer())
                .compose( XApi.getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast( error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {

                        RefreshDialog.getInstance().cancleShow();

                        // The flag is toggled first, and then the count moves by one in the
                        // direction of the new flag. The response body is never read.
                        getItem(pos).dz = !getItem(pos).dz;
                        if (getItem(pos).dz){
                            getItem(pos).ur_dz = String.valueOf(Integer.parseInt(getItem(pos).ur_dz)+1);
                        } else {
                            getItem(pos).ur_dz = String.valueOf(Integer.parseInt(getItem(pos).ur_dz)-1);
                        }
                        // Rebinds only this row so the heart icon and count show the new values.
                        notifyItemChanged(pos);
                    }
                });
    }


    /**
     * Parses the yyyy-MM-dd HH:mm:ss pattern in the device's default time zone and returns epoch
     * milliseconds. Any other shape makes parse throw, which convert catches.
     */
    public long getToLong(String DateTime) throws Exception{
        SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
        return dateFormat.parse(DateTime).getTime();    //时间戳

    }

}
