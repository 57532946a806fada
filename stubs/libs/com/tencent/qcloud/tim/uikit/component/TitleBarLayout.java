/*
 * Stand-in for TUIKit's TitleBarLayout (not served here): a bar with a back button on the left,
 * a title in the middle and an action area on the right, built in code.
 */
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;

/**
 * Three padded single-line text views sit at the start, centre and end of a FrameLayout. setTitle
 * fills the one its POSITION names, and click listeners attach to the outer two.
 */
public class TitleBarLayout extends FrameLayout implements ITitleBarLayout {
    private final TextView left;
    private final TextView middle;
    private final TextView right;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setMinimumHeight(pad * 4);
        left = text(Gravity.START | Gravity.CENTER_VERTICAL, pad);
        left.setText("\u2039 返回");
        middle = text(Gravity.CENTER, pad);
        middle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        right = text(Gravity.END | Gravity.CENTER_VERTICAL, pad);
    }

    private TextView text(int gravity, int pad) {
        TextView view = new TextView(getContext());
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.BLACK);
        view.setSingleLine(true);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    public void setTitle(String title, POSITION position) {
        (position == POSITION.LEFT ? left : position == POSITION.RIGHT ? right : middle).setText(title);
    }

    @Override
    public void setOnLeftClickListener(View.OnClickListener listener) {
        left.setOnClickListener(listener);
    }

    @Override
    public void setOnRightClickListener(View.OnClickListener listener) {
        right.setOnClickListener(listener);
    }
}
