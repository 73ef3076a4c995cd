/*
 * Puts a coloured gap to the right of the thumbnails in a horizontal list. getItemOffsets reserves
 * the gap, and onDraw paints a strip spacing pixels wide beside each child.
 */
package com.valvilor.src.ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing between the thumbnails of a horizontal gallery, filled with a colour so the gaps match
 * the panel behind it.
 */
public class GalleryDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final Paint paint = new Paint();

    public GalleryDividerItemDecoration(Context context, int spacingDimenRes, int colorRes) {
        // Pixel size from a dimension resource, used both for the offset and for the painted
        // strip's width.
        spacing = context.getResources().getDimensionPixelSize(spacingDimenRes);
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        // Only the right edge gets space, and not on the last item. With 3 items and 8 px spacing,
        // positions 0 and 1 get 8 px and position 2 gets 0.
        outRect.set(0, 0, position != RecyclerView.NO_POSITION && position < count - 1 ? spacing : 0, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Follows translationX so the strip stays beside a moving thumbnail.
            int left = child.getRight() + Math.round(child.getTranslationX());
            canvas.drawRect(left, top, left + spacing, bottom, paint);
        }
    }
}
