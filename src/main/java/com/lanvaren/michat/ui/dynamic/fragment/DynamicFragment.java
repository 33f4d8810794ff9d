/*
 * Hosts five tabbed sub-feeds in a ViewPager, plus a button that opens the publish screen only for
 * users whose ui_type is "1". initView builds the tab titles and five DynamicSecondFragment pages,
 * numbered 0 to 4. It then sends two requests that save the wallet recharge balance and the
 * release price into fields. addListener keeps the tab strip and the pager in step: choosing a tab
 * moves the pager, and swiping the pager selects the tab.
 */
package com.lanvaren.michat.ui.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.dynamic.activity.PublishCircleActivity;
import com.lanvaren.michat.ui.dynamic.bean.MoneyBean;
import com.lanvaren.michat.ui.mine.bean.WalletBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseFragment {
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private String[] tabTitle;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    /**
     * newInstance sets this on the instance, not in the arguments bundle, and initView tags the
     * root view with it.
     */
    int position;


    public static DynamicFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        DynamicFragment fragment = new DynamicFragment();
        fragment.position = position;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mRootView.setTag(position);


        // Titles and pages must keep the same order and count, because getPageTitle uses the pager
        // position as an index into tabTitle.
        tabTitle = new String[]{getString(R.string.recommended), getString(R.string.praise), getString(R.string.play), getString(R.string.with_city),getString(R.string.follow)};

        fragmentList = new ArrayList<>();
        fragmentList.add(DynamicSecondFragment.newInstance(0));
        fragmentList.add(DynamicSecondFragment.newInstance(1));
        fragmentList.add(DynamicSecondFragment.newInstance(2));
        fragmentList.add(DynamicSecondFragment.newInstance(3));
        fragmentList.add(DynamicSecondFragment.newInstance(4));

        // A limit of 4 keeps up to four pages on each side of the current one alive, so with five
        // tabs no page is destroyed while switching.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragmentList));
        tabLayout.setTabData(tabTitle);

        // Both requests run on every initView; their replies go into balance and price, which
        // start at "0" and keep that value if a request fails.
        setData();
        getReleasePrice();

    }


    @OnClick(R.id.btn)
    public void onClick() {

        // Users whose ui_type is anything other than "1" get a toast and stay on this screen.
        if (!MyApplication.CurrentUser.ui_type.equals("1")) {
            ToastUtils.showToast("您还未认证主播不能发布动态哦");
            return;
        }

        startActivity(new Intent(mActivity, PublishCircleActivity.class));
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    protected void initData(Bundle arguments) {

    }

    @Override
    protected void addListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // A tab click moves the pager here, and onPageSelected below moves the tab when
                // the user swipes.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onLazyLoad() {

    }


    /**
     * Serves the given list in order; getItem returns the stored instance at each position instead
     * of creating a new one.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        List<BaseFragment> fragmentList;

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);

            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {

            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Titles come from the fragment's tabTitle array, so it must cover every index of
            // fragmentList.
            return tabTitle[position];
        }

        @Override
        public Fragment getItem(int position) {

            return fragmentList.get(position);
        }
    }


    /**
     * These defaults stay in place until the wallet and price replies arrive.
     */
    String balance = "0";
    String price = "0";

    void setData() {
        APPApi.getHttpService().getUserWalletAndRecharge(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<WalletBean>getApiTransformer())
                .compose(XApi.<WalletBean>getScheduler())
                .subscribe(new ApiSubscriber<WalletBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        // The error goes to showDError with no text view, since this screen has no
                        // empty view to show it in.
                        showDError(error, null);


                    }

                    @Override
                    public void onNext(WalletBean data) {

                        // Only the recharge balance is kept from the wallet reply.
                        balance = data.data.ud.ud_balance_recharge;


                    }
                });
    }

    void getReleasePrice() {
        APPApi.getHttpService().getReleasePrice(MyApplication.CurrentUser.ui_user_id, MyApplication.CurrentUser.ui_token, LanguageUtils.getCurrentAppStr())
                .compose(XApi.<MoneyBean>getApiTransformer())
                .compose(XApi.<MoneyBean>getScheduler())
                .subscribe(new ApiSubscriber<MoneyBean>() {
                    @Override
                    public void onNext(MoneyBean data) {

                        // The price is kept as the reply's si_content text, as a string.
                        price = data.data.si_content;

                    }

                    @Override
                    protected void onFail(NetError error) {

                    }
                });
    }
}
