package com.lanvaren.michat.ui.mine.activity;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.mine.bean.FansBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.TitleBar;

import io.reactivex.Flowable;

/**
 * 关注: the users I follow, the same list screen as FansActivity over getUserFollow.
 */
public class FocusActivity extends FansActivity {

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.mine_focus));
        return true;
    }

    /**
     * In a follow row the other user is uf_follow_id, while Fansdapter's button and the row tap act
     * on uf_user_id, so each row is pointed at the followed user.
     */
    @Override
    Flowable<FansBean> request() {
        return APPApi.getHttpService().getUserFollow(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token,
                page, "10", LanguageUtils.getCurrentAppStr())
                .map(bean -> {
                    if (bean.data != null) {
                        for (FansBean.DataBean row : bean.data) {
                            row.uf_user_id = row.uf_follow_id;
                        }
                    }
                    return bean;
                });
    }
}
