/*
 * Stand-in for LSettingView's LSettingItem (com.leon.lib.settingview, not served here): a settings
 * row with a left label, a right text that setRightText shows and, on the right, an arrow, nothing,
 * a check box or a switch. A tap on a check box or switch row toggles it; any change of its
 * checked state, by tap or by setChecked, calls the listener with the new state. A tap on any
 * other row calls the listener with false.
 *
 * Layout XML sets it up with these attributes (read by name, so the app declares them, e.g. in a
 * declare-styleable "LSettingView"): leftText (string) and rightStyle (integer or enum: 0 arrow,
 * 1 none, 2 check box, 3 switch).
 */
package com.leon.lib.settingview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

public class LSettingItem extends RelativeLayout {

    public interface OnLSettingItemClick {
        void click(boolean isChecked);
    }

    private final TextView rightTextView;
    private CompoundButton compound;
    private OnLSettingItemClick onLSettingItemClick;

    public LSettingItem(Context context) {
        this(context, null);
    }

    public LSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        String leftText = null;
        int rightStyle = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("leftText".equals(name)) leftText = text(attrs, i);
            else if ("rightStyle".equals(name)) rightStyle = attrs.getAttributeIntValue(i, 0);
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad * 3 / 4, pad, pad * 3 / 4);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TextView left = new TextView(context);
        left.setText(leftText);
        left.setTextColor(Color.BLACK);
        left.setTextSize(15);
        row.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        rightTextView = new TextView(context);
        rightTextView.setTextColor(Color.GRAY);
        rightTextView.setVisibility(View.GONE);
        row.addView(rightTextView);
        if (rightStyle == 0) {
            TextView arrow = new TextView(context);
            arrow.setText("\u203A");
            arrow.setTextSize(20);
            arrow.setTextColor(Color.GRAY);
            arrow.setPadding(pad / 2, 0, 0, 0);
            row.addView(arrow);
        } else if (rightStyle == 2 || rightStyle == 3) {
            compound = rightStyle == 2 ? new CheckBox(context) : new SwitchCompat(context);
            compound.setClickable(false);
            compound.setOnCheckedChangeListener((button, isChecked) -> {
                if (onLSettingItemClick != null) onLSettingItemClick.click(isChecked);
            });
            row.addView(compound);
        }
        setOnClickListener(v -> {
            if (compound != null) compound.toggle();
            else if (onLSettingItemClick != null) onLSettingItemClick.click(false);
        });
    }

    private String text(AttributeSet attrs, int index) {
        int res = attrs.getAttributeResourceValue(index, 0);
        return res != 0 ? getResources().getString(res) : attrs.getAttributeValue(index);
    }

    /** A null listener detaches the current one. */
    public void setmOnLSettingItemClick(OnLSettingItemClick listener) {
        onLSettingItemClick = listener;
    }

    public String getRightText() {
        return rightTextView.getText().toString();
    }

    public void setRightText(String text) {
        rightTextView.setText(text);
        rightTextView.setVisibility(View.VISIBLE);
    }

    /** For check box and switch rows; a change of state calls the listener. */
    public void setChecked(boolean checked) {
        if (compound != null) compound.setChecked(checked);
    }
}
