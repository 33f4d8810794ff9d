/*
 * Binds CircleVideoBean.DataBean posts to item_home_page_video rows: avatar, name, relative post
 * time, expandable text, and heart and gift icons chosen from the dz and gift flags. Tapping
 * img_rl opens VideoDetailActivity with the item. Tapping zan_ll calls zan, which posts saveUserDz
 * and, once the server replies, flips dz, moves ur_dz by one and redraws that row.
 */
package com.lanvaren.michat.ui.found.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseModel;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.activity.VideoDetailActivity;
import com.lanvaren.michat.ui.found.bean.CircleVideoBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.TimeUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.utils.UrlUtils;
import com.lanvaren.michat.weight.ExpandTextView;
import com.lanvaren.michat.weight.RefreshDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;

public class VideoAdapter extends BaseQuickAdapter<CircleVideoBean.DataBean, BaseViewHolder> {
    public VideoAdapter() {
        super(R.layout.item_home_page_video);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CircleVideoBean.DataBean item) {
        // Registers gift_iv with the library's child-click mechanism, so its taps go to the
        // adapter's item-child click listener rather than to a listener set here.
        helper.addOnClickListener(R.id.gift_iv);
        Glide.with(mContext)
                .load(item.mcUserInfo.ui_headUrl)
                .apply(MyApplication.optionsIcon)
                .into((CircleImageView) helper.getView(R.id.icon_iv));

        helper.setText(R.id.name_tv, item.mcUserInfo.ui_nickName);

        // ur_createTime is parsed by getToLong and turned into a span relative to now. If anything
        // throws, including a null or differently formatted string, the raw text is shown instead.
        try {
            helper.setText(R.id.time_tv, TimeUtils.getRecentTimeSpanByNow(getToLong(item.ur_createTime)));
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.time_tv, item.ur_createTime);
        }

        ExpandTextView content_tv = helper.getView(R.id.contentTv);
        // The expand state lives on item.isExpand so it survives recycling: it is applied to the
        // view here, and the listener writes every change back to the item.
        if (!TextUtils.isEmpty(item.ur_content)) {
            content_tv.setExpand(item.isExpand);
            content_tv.setExpandStatusListener(new ExpandTextView.ExpandStatusListener() {
                @Override
                public void statusChange(boolean isExpand) {
                    item.isExpand = isExpand;
                }
            });
            content_tv.setText(UrlUtils.formatUrlString(item.ur_content));
        }
        // Visibility is set outside the if so that a recycled row whose new item has no content is
        // hidden.
        content_tv.setVisibility(TextUtils.isEmpty(item.ur_content) ? View.GONE : View.VISIBLE);

        helper.setOnClickListener(R.id.img_rl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the whole item as the "data" extra works because DataBean and its nested
                // user bean are both Serializable.
                mContext.startActivity(new Intent(mContext, VideoDetailActivity.class).putExtra("data", item));
            }
        });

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
                // The position is read at tap time, not captured at bind time, so it follows the
                // row after inserts or removals.
                zan(helper.getAdapterPosition());
            }
        });
    }

    /**
     * Shows the blocking dialog, then sends a like toggle for the item at pos, taken at tap time
     * so the reply flips that item even if the list changed meanwhile. The dialog is closed on
     * both success and failure.
     */
    void zan(final int pos) {
        final CircleVideoBean.DataBean item = getItem(pos);
        RefreshDialog.getInstance().showProcessDialog(mContext);
        APPApi.getHttpService().saveUserDz(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, item.ur_id, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<BaseModel>getApiTransformer())
                .compose(XApi.<BaseModel>getScheduler())
                .subscribe(new ApiSubscriber<BaseModel>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(BaseModel data) {
                        RefreshDialog.getInstance().cancleShow();
                        // The item changes only after the server replies. dz is flipped first and
                        // the count follows it, e.g. "12" with dz false becomes dz true and "13".
                        // ur_dz must hold a decimal integer.
                        item.dz = !item.dz;

                        if (item.dz) {
                            item.ur_dz = String.valueOf(Integer.parseInt(item.ur_dz) + 1);
                        } else {
                            item.ur_dz = String.valueOf(Integer.parseInt(item.ur_dz) - 1);
                        }
                        // Redrawing only this row rebinds the heart icon and count from the
                        // updated item.
                        notifyItemChanged(pos);
                    }
                });
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone to epoch
     * milliseconds, using a new formatter on each call.
     */
    public long getToLong(String DateTime) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.parse(DateTime).getTime();
    }
}
