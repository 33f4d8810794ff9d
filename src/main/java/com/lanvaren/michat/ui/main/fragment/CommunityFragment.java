/*
 * Shows a two-tab pager (small videos and circle posts) in a sliding tab strip, and handles two
 * header buttons. initView fills tabTitle before it attaches the nested adapter, because the
 * adapter reads that array for its page count and titles. The search button picks its search
 * screen from the selected tab. The jiangbei_iv button shows a progress dialog, asks the server
 * through getFhLimit, and then either opens HomeRankActivity or shows a hint dialog.
 */
package com.lanvaren.michat.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.dynamic.activity.SearchCircleActivity;
import com.lanvaren.michat.ui.dynamic.activity.SearchVideoActivity;
import com.lanvaren.michat.ui.dynamic.fragment.DynamicFragment;
import com.lanvaren.michat.ui.dynamic.fragment.SmallVideoFragment;
import com.lanvaren.michat.ui.found.activity.HomeRankActivity;
import com.lanvaren.michat.ui.main.bean.XianZhiBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.SlidingScaleTabLayout.SlidingScaleTabLayout;
import com.lanvaren.michat.weight.TitleBar;

public class CommunityFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Page titles in page order, filled in initView. Its length is the adapter's page count, so
     * its order must match the positions handled in getItem.
     */
    private String[] tabTitle;


    /**
     * Attaches an empty argument Bundle, because the fragment takes no parameters.
     */
    public static CommunityFragment newInstance() {
        Bundle bundle = new Bundle();
        CommunityFragment fragment = new CommunityFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Index 0 is the small video page and index 1 the circle page. getItem and the search
        // click both depend on this order.
        tabTitle = new String[]{getString(R.string.small_video),
                getString(R.string.circle)};
        // With two pages, a limit of 1 keeps the page beside the current one alive, so both tab
        // fragments stay created while the user switches tabs.
        viewPager.setOffscreenPageLimit(1);
        // getChildFragmentManager ties the page fragments to this fragment's lifecycle instead of
        // the activity's.
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        // The strip is bound to the same pager and given the same titles array as the adapter.
        tabLayout.setViewPager(viewPager, tabTitle);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_community;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    /**
     * Builds pages on demand. The pager calls getItem only for a position that has no fragment
     * yet, and FragmentPagerAdapter then keeps that fragment in the child manager.
     */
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
         * Each page receives its own position as its argument. Positions past 1 return null;
         * getCount is 2 here, so the pager does not ask for them.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i){
                case 0:
                    return SmallVideoFragment.newInstance(i);
                case 1:
                    return DynamicFragment.newInstance(i);
                default:
                    break;
            }
            return null;
        }
    }


    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void addListener() {

    }

    @OnClick({R.id.search_iv, R.id.jiangbei_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_iv:
                // Tab 0 is the small video page, so the search screen matches the visible list.
                // Any other tab opens the circle search.
                if (tabLayout.getCurrentTab() == 0) {
                    startActivity(new Intent(mActivity, SearchVideoActivity.class));
                } else {
                    startActivity(new Intent(mActivity, SearchCircleActivity.class));
                }
                break;
            case R.id.jiangbei_iv:
                setData();
                break;
        }
    }

    /**
     * Sends the current user's id, token and app language to getFhLimit, with the progress dialog
     * showing while the request runs.
     */
    void setData() {
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        APPApi.getHttpService().getFhLimit(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<XianZhiBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The dialog is dismissed on failure as well, or it would stay on screen.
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
