/*
 * Hosts a two-tab pager in which both pages are RankThreeFragment instances. newInstance stores a
 * "status" string in the arguments. initView builds the tab titles, gives the ViewPager an adapter
 * on the child fragment manager and links the tab layout to that pager. The adapter reads "status"
 * back from this fragment's arguments and passes it, with the page index, to each page it creates.
 * The tab titles drive the page count, so they must be set before the adapter is attached.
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
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.weight.SlidingScaleTabLayout.SlidingScaleTabLayout;
import com.lanvaren.michat.weight.TitleBar;

public class RankTwoFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    SlidingScaleTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private String[] tabTitle;


    /**
     * status travels in the arguments bundle rather than a field, so a fragment rebuilt from its
     * arguments still hands the same value to its pages.
     */
    public static RankTwoFragment newInstance(String status) {
        Bundle bundle = new Bundle();
        bundle.putString("status",status);
        RankTwoFragment checkedFragment = new RankTwoFragment();
        checkedFragment.setArguments(bundle);
        return checkedFragment;
    }

    @Override
    protected int setLayoutResourceId() {
        return R.layout.fragment_rank_two;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before setAdapter below, because getCount and getPageTitle read tabTitle and
        // would fail on null.
        tabTitle = new String[]{getString(R.string.host_list), getString(R.string.money_list)};
        // With only two pages, a limit of 1 keeps the unselected page alive as well.
        viewPager.setOffscreenPageLimit(1);
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than the activity's.
        viewPager.setAdapter(new MyViewPagerAdapter(getChildFragmentManager()));
        tabLayout.setViewPager(viewPager,tabTitle);

    }

    @Override
    protected boolean buildTitle(TitleBar titleBar) {
        return false;
    }


    /**
     * 适配器
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Two titles give two pages, so getItem must cover indexes 0 and 1.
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
        public Fragment getItem(int i) {
            // Any index other than 0 or 1 returns null, so the switch has to grow together with
            // tabTitle.
            Fragment fragment = null;
            switch (i) {
                case 0:
                    // Each page gets its index as an int and as a string, plus the status read
                    // back from this fragment's own arguments.
                    fragment = RankThreeFragment.newInstance(0, "0",getArguments().getString("status"));
                    break;
                case 1:
                    fragment = RankThreeFragment.newInstance(1, "1",getArguments().getString("status"));
                    break;

            }
            return fragment;
        }
    }


}
