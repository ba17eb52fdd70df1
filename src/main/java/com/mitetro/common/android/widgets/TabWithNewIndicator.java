/*
 * Builds a tab view in code: a column with an initially hidden icon above a row holding the text
 * and one "new" dot, plus a second dot pinned to the frame's top-end corner.
 * setNewIndicatorVisibility shows at most one of the two dots, chosen by whether the icon is
 * visible and has a drawable. The icon must therefore be set before that call for the right dot to
 * show.
 */
package com.mitetro.common.android.widgets;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mitetro.common.android.R;

/**
 * A tab's view (icon above text, as TabLayout fills android.R.id.icon and text1) with a dot that
 * says the tab has something new: at the icon's corner when the tab has an icon, else beside the
 * text.
 */
public class TabWithNewIndicator extends FrameLayout {

    private static final int INDICATOR_SIZE_DP = 8;

    ImageView myIcon;
    ImageView myNewIndicatorWithIcon;
    ImageView myNewIndicatorWithoutIcon;

    public TabWithNewIndicator(Context context) {
        super(context);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);

        ImageView icon = new ImageView(context);
        icon.setId(android.R.id.icon);
        // The icon starts gone, so a tab that never gets an icon falls back to the dot beside the
        // text.
        icon.setVisibility(GONE);
        content.addView(icon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        LinearLayout textRow = new LinearLayout(context);
        textRow.setOrientation(LinearLayout.HORIZONTAL);
        textRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = new TextView(context);
        text.setId(android.R.id.text1);
        text.setGravity(Gravity.CENTER);
        textRow.addView(text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textRow.addView(newIndicator(context, R.id.new_indicator_without_icon), newIndicatorParams(context));
        content.addView(textRow, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // This dot is a child of the frame, not of the column, so TOP | END gravity places it at
        // the corner of the whole tab.
        LayoutParams withIconParams = new LayoutParams(dpToPx(context, INDICATOR_SIZE_DP), dpToPx(context, INDICATOR_SIZE_DP),
                Gravity.TOP | Gravity.END);
        addView(newIndicator(context, R.id.new_indicator_with_icon), withIconParams);

        ButterKnife.bind(this);
    }

    /**
     * Shows or hides the "new" dot.
     */
    public void setNewIndicatorVisibility(boolean visible) {
        // An icon counts only when it is visible and holds a drawable. For example, a visible icon
        // with no drawable still uses the dot beside the text.
        boolean hasIcon = myIcon.getVisibility() == VISIBLE && myIcon.getDrawable() != null;
        myNewIndicatorWithIcon.setVisibility(visible && hasIcon ? VISIBLE : GONE);
        myNewIndicatorWithoutIcon.setVisibility(visible && !hasIcon ? VISIBLE : GONE);
    }

    private static ImageView newIndicator(Context context, int id) {
        ImageView indicator = new ImageView(context);
        indicator.setId(id);
        indicator.setImageResource(R.drawable.orange_dot);
        indicator.setVisibility(View.GONE);
        return indicator;
    }

    private static LinearLayout.LayoutParams newIndicatorParams(Context context) {
        int size = dpToPx(context, INDICATOR_SIZE_DP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // The start margin is half the dot's size, for example 4dp before an 8dp dot, which keeps
        // the dot off the text.
        params.setMarginStart(size / 2);
        return params;
    }

    private static int dpToPx(Context context, int dp) {
        // applyDimension scales by the display density and the cast truncates. For example, 8dp at
        // density 2.625 gives 21.0 and so 21 px, and at density 1.5 it gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
