// Stand-in for iielse ImageWatcher (byc.imagewatcher): a full-screen pager laid over the activity that shows
// the pictures, fades in and out, reports long presses and closes on a tap or the back key.
package byc.imagewatcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ImageWatcher extends FrameLayout {
    /** actionTag values passed to OnStateChangedListener. */
    public static final int STATE_ENTER_DISPLAYING = 3;
    public static final int STATE_EXIT_HIDING = 4;

    public interface Loader {
        void load(Context context, Uri uri, LoadCallback lc);
    }

    public interface LoadCallback {
        void onResourceReady(Drawable resource);

        void onLoadFailed(Drawable errorDrawable);
    }

    public interface OnPictureLongPressListener {
        void onPictureLongPress(ImageView v, Uri uri, int pos);
    }

    public interface OnStateChangedListener {
        void onStateChangeUpdate(ImageWatcher imageWatcher, ImageView clicked, int position, Uri uri, float animatedValue, int actionTag);

        void onStateChanged(ImageWatcher imageWatcher, int position, Uri uri, int actionTag);
    }

    private final ViewPager pager;
    private final Loader loader;
    private final int errorImageRes;
    private final OnPictureLongPressListener longPressListener;
    private final OnStateChangedListener stateListener;
    private ImageView clicked;
    private SparseArray<ImageView> thumbs;
    private List<Uri> urls;
    private boolean closing;

    ImageWatcher(Context context, Loader loader, int errorImageRes,
                 OnPictureLongPressListener longPressListener, OnStateChangedListener stateListener) {
        super(context);
        this.loader = loader;
        this.errorImageRes = errorImageRes;
        this.longPressListener = longPressListener;
        this.stateListener = stateListener;
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
        setFocusableInTouchMode(true);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens on the picture whose thumbnail was clicked; thumbs maps positions to their thumbnails. */
    void show(ImageView clicked, SparseArray<ImageView> thumbs, List<Uri> urls) {
        this.clicked = clicked;
        this.thumbs = thumbs;
        this.urls = urls;
        int index = clicked == null ? -1 : thumbs.indexOfValue(clicked);
        pager.setAdapter(new Pages());
        pager.setCurrentItem(index < 0 ? 0 : thumbs.keyAt(index), false);
        requestFocus();
        fade(0f, 1f, STATE_ENTER_DISPLAYING);
    }

    void close() {
        if (closing) return;
        closing = true;
        fade(1f, 0f, STATE_EXIT_HIDING);
    }

    private void fade(float from, float to, final int tag) {
        final int position = pager.getCurrentItem();
        final Uri uri = urls.isEmpty() ? null : urls.get(position);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                setAlpha(value);
                if (stateListener != null) {
                    stateListener.onStateChangeUpdate(ImageWatcher.this, clicked, position, uri, value, tag);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (tag == STATE_EXIT_HIDING && getParent() != null) {
                    ((ViewGroup) getParent()).removeView(ImageWatcher.this);
                }
                if (stateListener != null) {
                    stateListener.onStateChanged(ImageWatcher.this, position, uri, tag);
                }
            }
        });
        animator.start();
    }

    // The overlay holds the focus, so the back key reaches it before the activity.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) close();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Pages are plain ImageViews with no pinch zoom or drag-to-close in this stub, unlike
            // the library's watcher, which supports both gestures.
            final ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The thumbnail shows until the full picture arrives (a copy, so the thumbnail keeps its own).
            ImageView thumb = thumbs.get(position);
            Drawable.ConstantState state = thumb == null || thumb.getDrawable() == null ? null : thumb.getDrawable().getConstantState();
            if (state != null) page.setImageDrawable(state.newDrawable());
            final Uri uri = urls.get(position);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
            page.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressListener != null) longPressListener.onPictureLongPress(page, uri, position);
                    return true;
                }
            });
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            loader.load(container.getContext(), uri, new LoadCallback() {
                @Override
                public void onResourceReady(Drawable resource) {
                    page.setImageDrawable(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (errorImageRes != 0) page.setImageResource(errorImageRes);
                }
            });
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
