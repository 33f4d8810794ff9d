/*
 * Hosts five tabs in a ViewPager: tab 1 shows BoyChildFuHaoFragment and the others show
 * BoyChildFragment, each given its position as its type. initView builds the titles, pager and tab
 * layout. initData registers for EventBus so that a KnowEvent from the tab-1 fragment jumps back
 * to tab 0. A button, open only to users whose ui_type is "1", fetches a list from getLadyDs,
 * marks every entry selected and hands it to DialogBuilder.woManhi.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.event.KnowEvent;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.main.bean.HiBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.utils.ToastUtils;
import com.lanvaren.michat.weight.DialogBuilder;
import com.lanvaren.michat.weight.RefreshDialog;
import com.lanvaren.michat.weight.SlidingScaleTabLayout.SlidingScaleTabLayout;
import com.lanvaren.michat.weight.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BoyFragment extends BaseFragment {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.go_bt)
    Button goBt;
    /**
     * Filled in initView; the pager adapter's getCount and getPageTitle read it, so it must be set
     * before the adapter is attached.
     */
    private String[] tabTitle ;
    int position;
    public static BoyFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        BoyFragment fragment = new BoyFragment();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        return false;
    }

    @Override
    protected void initData(Bundle arguments) {
        // The guard avoids a second register call, which EventBus refuses for an already
        // registered subscriber, when initData runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void change(KnowEvent changeEvent) {
        // Switches the tab layout, and the pager it drives, back to the first tab.
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Five titles in tab order; the last is a literal while the others come from string
        // resources. Their count sets the number of pages.
        tabTitle   = new String[]{getString(R.string.recommended), getString(R.string.rich),getString(R.string.new_people),getString(R.string.near),"关注"};
        position = getArguments().getInt("position");
        mRootView.setTag(position);
        // With five pages, a limit of 4 keeps every page alive once built, so each child keeps its
        // list when the user switches tabs.
        viewPager.setOffscreenPageLimit(4);
        // getChildFragmentManager ties the tab fragments to this fragment's lifecycle.
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager,tabTitle);
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_chat_boy;
    }

    @Override
    protected void addListener() {
        goBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ui_type must not be null; any value other than "1" just shows a toast and stops.
                if (!MyApplication.CurrentUser.ui_type.equals("1")){
                    ToastUtils.showToast("认证主播后才能使用一键打招呼哦");
                    return;
                }
                getFreeSayHello();
            }
        });

    }

    @Override
    protected void onLazyLoad() {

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
            return (int) ((View) object).getTag();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            // The type given to each child is its position as text, e.g. tab 2 gets "2", which
            // BoyChildFragment leaves unshuffled.
            switch (position) {
                case 0:
                case 2:
                case 3:
                case 4:
                    fragment  = BoyChildFragment.newInstance(position,position+"");
                    break;
                case 1:
                    fragment  = BoyChildFuHaoFragment.newInstance(position,position+"");
                    break;
            }


            return fragment;
        }
    }
    void getFreeSayHello(){
        // Shown before the request; both callbacks dismiss it.
        RefreshDialog.getInstance().showProcessDialog(mActivity);
        APPApi.getHttpService().getLadyDs(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<HiBean>() {
                    @Override
                    protected void onFail(NetError error) {
                        ToastUtils.showToast(error.getMessage());
                        RefreshDialog.getInstance().cancleShow();
                    }

                    @Override
                    public void onNext(HiBean data) {
                        RefreshDialog.getInstance().cancleShow();
                        // Every entry starts selected before the dialog opens; data.data must not
                        // be null.
                        for (HiBean.DataBean datum : data.data) {
                            datum.isSelect = true;
                        }

                        DialogBuilder.woManhi(mActivity,data.data);
                    }
                });
    }
}
