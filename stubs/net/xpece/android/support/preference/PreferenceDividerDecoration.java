// Stand-in for the support-preference add-on's PreferenceDividerDecoration: draws the theme's list
// divider, as a thin line, between every two preference rows.
package net.xpece.android.support.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class PreferenceDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final int height;
    private int padding;

    public PreferenceDividerDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        height = divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    /** This stand-in draws a divider between every two rows, whatever this says. */
    public PreferenceDividerDecoration drawBetweenItems(boolean drawBetweenItems) {
        return this;
    }

    /** Insets the divider from both sides of the list by the given dp. */
    public PreferenceDividerDecoration paddingDp(Context context, float paddingDp) {
        padding = (int) (paddingDp * context.getResources().getDisplayMetrics().density);
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) > 0) {
                int bottom = child.getTop() + Math.round(child.getTranslationY());
                divider.setBounds(left, bottom - height, right, bottom);
                divider.draw(c);
            }
        }
    }
}
