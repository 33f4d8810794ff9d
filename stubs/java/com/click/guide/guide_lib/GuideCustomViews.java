// Stand-in for GuideViewPager (com.click.guide.guide_lib.GuideCustomViews): a horizontal pager of
// guide images loaded with Glide, with a row of indicator dots, reporting slides, taps and the
// swipe past the last page to a CallBack.
package com.click.guide.guide_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.click.guide.guide_lib.interfaces.CallBack;

import java.util.ArrayList;
import java.util.List;

public class GuideCustomViews extends FrameLayout {

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<String> urls = new ArrayList<>();
    private int[] pointIds;
    private CallBack callBack;
    private boolean draggedWithoutSettling;

    public GuideCustomViews(Context context) {
        this(context, null);
    }

    public GuideCustomViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams dotsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsLp.bottomMargin = dp(24);
        addView(dots, dotsLp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
                if (callBack != null) {
                    callBack.callSlidingPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A drag that ends without settling on another page, on the last page, is a
                // swipe past the end.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    draggedWithoutSettling = true;
                } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    draggedWithoutSettling = false;
                } else if (draggedWithoutSettling) {
                    draggedWithoutSettling = false;
                    if (callBack != null && !urls.isEmpty() && pager.getCurrentItem() == urls.size() - 1) {
                        callBack.callSlidingLast();
                    }
                }
            }
        });
    }

    /**
     * Shows one page per image URL. pointIds[0] draws the current page's dot, pointIds[1] the
     * others.
     */
    public void setData(List<String> imageUrls, int[] pointIds, CallBack callBack) {
        this.pointIds = pointIds;
        this.callBack = callBack;
        urls.clear();
        urls.addAll(imageUrls);
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
            lp.leftMargin = lp.rightMargin = dp(4);
            dots.addView(dot, lp);
        }
        pager.setAdapter(new Pages());
        showDot(0);
    }

    /** Lets go of the images and the callback. */
    public void clear() {
        callBack = null;
        urls.clear();
        dots.removeAllViews();
        if (pager.getAdapter() != null) {
            pager.getAdapter().notifyDataSetChanged();
        }
    }

    private void showDot(int position) {
        if (pointIds == null || pointIds.length < 2) {
            return;
        }
        for (int i = 0; i < dots.getChildCount(); i++) {
            dots.getChildAt(i).setBackgroundResource(i == position ? pointIds[0] : pointIds[1]);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(image).load(urls.get(position)).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack == null) {
                        return;
                    }
                    if (position == urls.size() - 1) {
                        callBack.onClickLastListener();
                    } else {
                        callBack.onCli();
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
