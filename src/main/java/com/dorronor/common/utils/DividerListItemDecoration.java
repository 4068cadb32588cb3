/*
 * Reserves a strip of the configured height below every RecyclerView row and paints it in one
 * colour, spanning the parent's width minus its left and right padding. Instances come only from
 * the nested Builder. It turns a dimension resource into pixels and a colour resource into a
 * colour int through its context. The private constructor keeps both values for getItemOffsets and
 * onDraw.
 */
package com.dorronor.common.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider of the given height and colour below each row.
 */
public class DividerListItemDecoration extends RecyclerView.ItemDecoration {

    private final int height;
    private final Paint paint = new Paint();

    private DividerListItemDecoration(int height, int color) {
        this.height = height;
        paint.setColor(color);
    }

    /**
     * The bottom offset equals height, so the rectangle onDraw paints falls in space the layout
     * leaves empty rather than over the next row.
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are walked, so off-screen rows cost nothing; each rectangle runs
        // from the child's bottom to bottom plus height.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int height;
        private int color;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Takes a dimension resource id, not pixels; if it is never called, height stays 0 and no
         * strip is reserved or drawn.
         */
        public Builder setHeight(int dimenRes) {
            height = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        /**
         * If this is never called, color stays 0, which as an ARGB int is fully transparent.
         */
        public Builder setColorResource(int colorRes) {
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public DividerListItemDecoration build() {
            return new DividerListItemDecoration(height, color);
        }
    }
}
