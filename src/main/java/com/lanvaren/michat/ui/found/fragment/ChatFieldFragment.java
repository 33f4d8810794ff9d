/*
 * Fetches a menu list from the server and turns it into the tabs of a ViewPager. The first menu
 * entry becomes a RecommendedFragment page, every other entry becomes an ActiveFragment page
 * carrying that entry's at_id, and two fixed ActiveFragment pages are added at the end. Titles and
 * pages are built in two parallel lists, so tabTitle[i] names page i of fragmentList. The pager
 * and tab layout are wired only inside the reply handler, so the pager has no adapter until the
 * reply arrives.
 */
package com.lanvaren.michat.ui.found.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.lanvaren.michat.R;
import com.lanvaren.michat.api.APPApi;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.net.ApiSubscriber;
import com.lanvaren.michat.net.NetError;
import com.lanvaren.michat.net.XApi;
import com.lanvaren.michat.ui.main.bean.MenuBean;
import com.lanvaren.michat.utils.LanguageUtils;
import com.lanvaren.michat.weight.SlidingScaleTabLayout.SlidingScaleTabLayout;
import com.lanvaren.michat.weight.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ChatFieldFragment extends BaseFragment {


    @BindView(R.id.tab_layout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Pages in tab order; the pager adapter is handed this same list.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private String[] tabTitle;
    /**
     * Tab titles collected in the same order as fragmentList, then turned into tabTitle.
     */
    private List<String> list = new ArrayList<>();
    int position;


    /**
     * position is kept in the bundle, so a rebuilt instance keeps it. initView later writes it
     * onto the root view as its tag.
     */
    public static ChatFieldFragment newInstance(int position) {
        Bundle args = new Bundle();
        ChatFieldFragment fragment = new ChatFieldFragment();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(Bundle arguments) {


    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_chat_field;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getMenuListBoy();
        // Relies on the arguments set by newInstance; an instance created without them would fail
        // here.
        position = getArguments().getInt("position");
        mRootView.setTag(position);

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected boolean buildTitle(TitleBar bar) {
        return false;
    }

    @Override
    protected void onLazyLoad() {

    }



    void getMenuListBoy() {
        // Sends the current user's id, token and app language. The MenuBean's data list drives the
        // tabs, and a failure is only reported through showDError, with no retry.
        APPApi.getHttpService().getMenuListBoy(MyApplication.CurrentUser.ui_user_id,
                MyApplication.CurrentUser.ui_token,LanguageUtils.getCurrentAppStr())
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .subscribe(new ApiSubscriber<MenuBean>() {
                    @Override
                    public void onNext(MenuBean data) {
                        // The reply can arrive after the view is gone, and unbind sets viewPager
                        // to null.
                        if (viewPager == null) {
                            return;
                        }
                        // Example: three menu entries give page 0 (RecommendedFragment, type "0")
                        // and pages 1 and 2 (ActiveFragment with their at_id). With the two fixed
                        // pages below that makes five pages.
                        for (int i = 0; i < data.data.size(); i++) {
                            if (i==0) {
                                fragmentList.add(RecommendedFragment.newInstance(0, "0",""));
                                list.add(data.data.get(i).at_name);
                            } else {
                                fragmentList.add(ActiveFragment.newInstance(i, "",data.data.get(i).at_id));
                                list.add(data.data.get(i).at_name);
                            }
                        }
                        // The two fixed titles are added after the loop so they line up with the
                        // two pages added below, which keeps both lists the same length.
                        list.add(getString(R.string.near));
                        list.add("关注");
                        tabTitle = list.toArray(new String[list.size()]);
                        // Both fixed pages get data.data.size() + 1 as their index (4 when there
                        // are three menu entries) and differ only in the type string, "3" or "4".
                        fragmentList.add(ActiveFragment.newInstance(data.data.size() + 1, "3",""));
                        fragmentList.add(ActiveFragment.newInstance(data.data.size() + 1, "4",""));
                        // With three menu entries the limit is 4, so from any of the five pages
                        // all the others stay in range and are kept alive rather than rebuilt.
                        viewPager.setOffscreenPageLimit(data.data.size() + 1);
                        // tabTitle is already filled here, which getPageTitle depends on.
                        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragmentList));
                        tabLayout.setViewPager(viewPager, tabTitle);

                    }

                    @Override
                    protected void onFail(NetError error) {
                        showDError(error, null);
                    }
                });

    }

    private class MyPagerAdapter extends FragmentPagerAdapter {

        List<BaseFragment> fragmentList = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public int getItemPosition(Object object) {
            return (Integer) ((View) object).getTag();
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {


            // Reads the array built in onNext, so the title at index i pairs with page i.
            return tabTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
