/*
 * Lays out a post's pictures itself. setAdapter rebuilds one ImageView per adapter item, lets the
 * adapter load each one and records it in imageViews; onMeasure then sizes every cell and onLayout
 * places them row by row. Each click listener captures its own index, so clicks report positions
 * in adapter order. onLayout reads the cell size that onMeasure stored, so it depends on a measure
 * pass first.
 */
package com.lanvaren.michat.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvaren.michat.ui.found.adapter.NineImageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A post's pictures: one picture at two thirds of the width, or up to nine in a grid of three
 * columns. A tap reports the picture's position and view.
 */
public class NineGridView extends ViewGroup {

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }

    private static final int COLUMNS = 3;

    private final int gap;
    private final List<ImageView> imageViews = new ArrayList<>();
    private OnImageClickListener listener;
    private int cell;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels and truncated; at density 3 the gap is 12 px.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /** The picture views in grid order (the viewer animates from them). */
    public List<ImageView> getImageViews() {
        return imageViews;
    }

    public void setAdapter(NineImageAdapter adapter) {
        // Clearing first means a second call replaces the pictures instead of adding to them.
        removeAllViews();
        imageViews.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onImageClick(position, v);
                    }
                }
            });
            adapter.load(imageView, i);
            addView(imageView);
            imageViews.add(imageView);
        }
        // An empty adapter hides the whole view.
        setVisibility(imageViews.isEmpty() ? GONE : VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        // Width 1080 and gap 12: one picture is 720 px square; several are (1080 − 24) / 3 = 352
        // px each.
        cell = count == 1 ? width * 2 / 3 : (width - gap * (COLUMNS - 1)) / COLUMNS;
        // Ceiling division: 4 pictures give (4 + 2) / 3 = 2 rows, so the height is 2 × 352 + 12 =
        // 716.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(spec, spec);
        }
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // A single picture lands in column 0, row 0, so it sits at the left edge.
            int left = (i % COLUMNS) * (cell + gap);
            int top = (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
