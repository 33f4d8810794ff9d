/*
 * Shows day, week and month rankings as three swipeable tabbed pages. initView builds the three
 * tab titles and sizes the status-bar spacer. It then creates one RankTwoFragment per tab, links
 * the ViewPager and the tab strip, and opens the page given by the intent extra "current".
 * Activity results are passed on to every fragment in the support fragment manager.
 */
package com.lanvaren.michat.ui.found.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.lanvaren.michat.R;
import com.lanvaren.michat.base.BaseActivity;
import com.lanvaren.michat.base.BaseFragment;
import com.lanvaren.michat.ui.found.fragment.RankTwoFragment;
import com.lanvaren.michat.weight.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class HomeRankActivity extends BaseActivity {


    @BindView(R.id.top_wallet_view)
    View topWalletView;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * getPageTitle reads this array by position, so entry i must describe fragmentList entry i.
     */
    private String tabTitle[];
    private List<BaseFragment> fragmentList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_rank;
    }

    @Override
    protected boolean buildTitle(TitleBar tb) {
        return false;
    }

    @Override
    protected int getActivityBg() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedState) {

    }

    @Override
    protected void initView() {
        // The order here (day, week, month) must match the order of the fragments added below.
        tabTitle = new String[]{getString(R.string.day_rank), getString(R.string.week_rank), getString(R.string.month_rank)};
        // The spacer is only resized on API levels above KITKAT; on older devices it keeps its
        // layout height.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Looks up the system status bar height by resource name; an id of 0 means the dimen
            // was not found.
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = 0;  //状态栏高度
            if (resourceId > 0) {
                height = getResources().getDimensionPixelSize(resourceId);
            } else {
                // Without the system dimen the spacer takes its parent's full height.
                height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            ViewGroup.LayoutParams layoutParams = topWalletView.getLayoutParams();
            layoutParams.height = height;
            // The spacer spans the full width.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            topWalletView.setLayoutParams(layoutParams);
        }


        // The string argument is the tab index, so "0", "1" and "2" line up with the three titles
        // by position.
        fragmentList = new ArrayList<>();
        fragmentList.add(RankTwoFragment.newInstance("0"));
        fragmentList.add(RankTwoFragment.newInstance("1"));
        fragmentList.add(RankTwoFragment.newInstance("2"));

        // Three pages with a limit of 3 means all pages stay alive and none is rebuilt while
        // swiping.
        viewPager.setOffscreenPageLimit(3);


        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), fragmentList));
        tabLayout.setViewPager(viewPager, tabTitle);
        // Page 0 is used when the extra is absent, and ViewPager clamps out-of-range values to the
        // first or last page.
        viewPager.setCurrentItem(getIntent().getIntExtra("current",0));

    }

    @Override
    protected void addListener() {

    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    /**
     * getItem hands back the pre-built instances, and FragmentPagerAdapter only calls it for a
     * position that has no fragment in the manager yet.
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
        // Every attached fragment receives every result whatever the request code, so each
        // fragment must filter by requestCode itself.
        if (getSupportFragmentManager().getFragments() != null && getSupportFragmentManager().getFragments().size() > 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }


}
