/*
 * Holds a segmented tab bar above a ViewPager of five SmallVideoSecondFragment pages, keyed "0" to
 * "4". Selecting a tab moves the pager, and swiping the pager moves the tab, so the two stay in
 * step. The titles array and the fragment list are filled in the same order, and the adapter reads
 * both by index.
 */
package com.lanvaren.michat.ui.dynamic.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.weight.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    private String[] tabTitle;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    public static SmallVideoFragment newInstance(int position) {
        Bundle bundle = new Bundle();
        SmallVideoFragment fragment = new SmallVideoFragment();
        fragment.position = position;
        fragment.setArguments(bundle);
        return fragment;
    }

    int position;

    @Override
    protected boolean buildTitle(TitleBar bar) {
        return false;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_small_video;
    }

    @Override
    protected void initData(Bundle arguments) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Tags the root view with the position passed to newInstance(); this position is not
        // written to the arguments.
        mRootView.setTag(position);
        tabTitle = new String[]{getString(R.string.recommended), getString(R.string.praise),
                getString(R.string.play), getString(R.string.with_city), getString(R.string.follow)};
        // Reassigned here, so each view creation builds a new set of five pages.
        fragmentList = new ArrayList<>();
        fragmentList.add(SmallVideoSecondFragment.newInstance("0"));
        fragmentList.add(SmallVideoSecondFragment.newInstance("1"));
        fragmentList.add(SmallVideoSecondFragment.newInstance("2"));
        fragmentList.add(SmallVideoSecondFragment.newInstance("3"));
        fragmentList.add(SmallVideoSecondFragment.newInstance("4"));
        // A limit of 4 keeps all five pages alive beside the current one, so swiping never
        // destroys a page's loaded list.
        viewPager.setOffscreenPageLimit(4);
        // Pages go to the child fragment manager so they belong to this fragment, not to the
        // activity.
        viewPager.setAdapter(new MyPagerAdapter(getChildFragmentManager(), fragmentList));
        tabLayout.setTabData(tabTitle);
    }

    @Override
    protected void addListener() {
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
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
     * getCount() follows the fragment list while getPageTitle() reads the outer tabTitle, so both
     * must have the same length.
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

}
