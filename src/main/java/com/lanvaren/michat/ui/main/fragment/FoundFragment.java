/*
 * Shows the discovery tab: the current city and a two-tab pager whose pages and search screen
 * depend on whether the signed-in user's ui_sex is "1". initData registers with the EventBus, so a
 * LocationEvent refreshes the city label from MyApplication.city and a YiJianEvent moves the pager
 * to its second tab. Both handlers read views that FoundFragment_ViewBinding clears in unbind,
 * which is why they check for null. The jiangbei_iv button runs a getFhLimit check, then opens the
 * rank screen or shows a hint.
 */
package com.lanvaren.michat.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.LocationEvent;
import com.lanvaren.michat.event.YiJianEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.found.activity.HomeRankActivity;
import com.lanvaren.michat.ui.found.activity.SearchBoyActivity;
import com.lanvaren.michat.ui.found.activity.SearchManActivity;
import com.lanvaren.michat.ui.found.fragment.BoyFragment;
import com.lanvaren.michat.ui.found.fragment.ChatFieldFragment;
import com.lanvaren.michat.ui.found.fragment.QiangLiaoFragment;
import com.lanvaren.michat.ui.found.fragment.YiJianFragment;
import com.lanvaren.michat.ui.main.bean.XianZhiBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.SlidingScaleTabLayout.SlidingScaleTabLayout;
import com.lanvaren.michat.weight.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FoundFragment extends BaseFragment {


    @BindView(R.id.location_tv)
    TextView locationTv;
    @BindView(R.id.tab_layout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;


    /**
     * Titles in page order. getCount returns its length, and getItem handles positions 0 and 1.
     */
    private String[] tabTitle;




    public static FoundFragment newInstance() {
        Bundle bundle = new Bundle();
        FoundFragment fragment = new FoundFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initData(Bundle arguments) {
        // EventBus.register throws when the same subscriber registers twice, so this check lets
        // initData run again on the same instance without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Shows the city known at this moment; later changes arrive through change().
        locationTv.setText(MyApplication.city);
        // Index 1 is the key match page, which yijian() jumps to.
        tabTitle = new String[]{getString(R.string.talk_about),
                getString(R.string.key_match)};
        // With two pages, the limit of 1 keeps both page fragments alive while switching.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager, tabTitle);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_found;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    /**
     * The event's own contents are not read. It only prompts a reread of the shared
     * MyApplication.city.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void change(LocationEvent locationEvent) {
        if (locationTv != null) {
            locationTv.setText(MyApplication.city);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void yijian(YiJianEvent yiJianEvent) {
        // This runs on the main thread because of ThreadMode.MAIN. Like change(), it skips the
        // pager once unbind has set it to null.
        if (viewPager != null) {
            viewPager.setCurrentItem(1);
        }
    }

    class MyViewPagerAdapter extends FragmentPagerAdapter {

        MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return tabTitle.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return (Integer) ((View) object).getTag();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        /**
         * ui_sex chooses between two page sets. "1" gives BoyFragment and QiangLiaoFragment; any
         * other value, null included, gives ChatFieldFragment and YiJianFragment, because
         * "1".equals does not throw on null. FragmentPagerAdapter reuses a page fragment it has
         * already created, so the choice is fixed when each page is first built.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 0:
                    return "1".equals(MyApplication.CurrentUser.ui_sex) ? BoyFragment.newInstance(i) : ChatFieldFragment.newInstance(i);
                case 1:
                    return "1".equals(MyApplication.CurrentUser.ui_sex) ? QiangLiaoFragment.newInstance(i) : YiJianFragment.newInstance(i);
                default:
                    break;
            }
            return null;
        }
    }


    @Override
    protected void onLazyLoad() {

    }

    @OnClick({R.id.location_ll, R.id.search_iv, R.id.jiangbei_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.location_ll:
                break;
            case R.id.search_iv:
                // Uses the same ui_sex rule as the pages: "1" opens SearchBoyActivity, and any
                // other value, null included, opens SearchManActivity.
                startActivity(new Intent(mActivity, "1".equals(MyApplication.CurrentUser.ui_sex) ? SearchBoyActivity.class : SearchManActivity.class));
                break;
            case R.id.jiangbei_iv:
                setData();
                break;
        }
    }

    @Override
    protected void addListener() {

    }

    /**
     * Shows the progress dialog, then sends the user's id, token and app language to getFhLimit.
     * The dialog is dismissed on both outcomes.
     */
    void setData() {
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        APPApi.getHttpService().getFhLimit(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<XianZhiBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(XianZhiBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // A type of "1" opens HomeRankActivity. Any other value shows a hint
                        // dialog built from the response's ul and limit fields.
                        if (data.data.type.equals("1")) {
                            startActivity(new Intent(mActivity, HomeRankActivity.class));
                        } else {
                            DialogBuilder.hint(mActivity, data.data.ul, data.data.limit);
                        }
                    }
                });
    }

}
