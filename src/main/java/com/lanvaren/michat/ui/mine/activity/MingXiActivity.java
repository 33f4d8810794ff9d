/*
 * Shows a tabbed detail screen. initView picks the tab titles and a matching list of
 * MineXiFragment pages based on the current user's ui_sex. It hands the fragments to the nested
 * pager adapter and links the pager to the sliding tab strip. The adapter reads page titles from
 * the activity's tabTitle array, so titles and fragments must keep the same length and order.
 * Activity results are relayed to every attached fragment.
 */
package com.lanvaren.michat.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.base.MyApplication;
import com.lanvaren.michat.ui.mine.fragment.MineXiFragment;
import com.lanvaren.michat.weight.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class MingXiActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private String[] tabTitle;
    private List<BaseFragment> fragmentList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mingxi;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        titleBar.setTitleText(getString(R.string.detail));
        return true;
    }

    @Override
    protected void initView() {
        // ui_sex equal to "0" gets three tabs; any other value adds a fourth title and a
        // MineXiFragment built with "3".
        if (MyApplication.CurrentUser.ui_sex.equals("0")){
            // Titles and fragments are added in the same order, so position 0 pairs the
            // consumption title with the fragment built from "0", position 1 with "1", and so on.
            tabTitle = new String[]{getString(R.string.consumption),
                    getString(R.string.top_up),
                    getString(R.string.earnings)};
            fragmentList = new ArrayList<>();
            fragmentList.add(MineXiFragment.newInstance("0"));
            fragmentList.add(MineXiFragment.newInstance("1"));
            fragmentList.add(MineXiFragment.newInstance("2"));
        }else{
            tabTitle = new String[]{getString(R.string.consumption),
                    getString(R.string.top_up),
                    getString(R.string.earnings),
                    getString(R.string.tixian)};
            fragmentList = new ArrayList<>();
            fragmentList.add(MineXiFragment.newInstance("0"));
            fragmentList.add(MineXiFragment.newInstance("1"));
            fragmentList.add(MineXiFragment.newInstance("2"));
            fragmentList.add(MineXiFragment.newInstance("3"));
        }

        // A limit of 6 is larger than the three or four pages, so every page stays alive once
        // created instead of being destroyed while swiping.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
        tabLayout.setViewPager(viewPager, tabTitle);
        // The optional "current" extra chooses the opening tab and falls back to the first one;
        // ViewPager clamps a value past the last page to the last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("current", 0));
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initData(Bundle bundle) {

    }

    /**
     * Serves pages straight from the list built in initView. getCount comes from that list while
     * titles come from tabTitle, so both must have the same length.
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
            return tabTitle[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to each fragment the support manager currently holds, so a page that
        // started an activity through this host still receives its result.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
