/*
 * Stand-in for OutlineTextView (com.iambedant.text, not served here): a TextView whose text is
 * drawn with an outline (by default a thin black one) under the fill, so it reads over images.
 */
package com.iambedant.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class OutlineTextView extends AppCompatTextView {
    /**
     * The outline colour and width are fixed here, and any layout attributes are ignored; the
     * library's view reads its outline colour and width from its own XML attributes.
     */
    private final int outlineColor = Color.BLACK;
    private final float outlineWidth;
    private boolean drawing;

    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineWidth = 1.5f * getResources().getDisplayMetrics().density;
    }

    @Override
    public void invalidate() {
        if (!drawing) super.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawing = true;
        ColorStateList fill = getTextColors();
        Paint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(outlineWidth);
        setTextColor(outlineColor);
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        setTextColor(fill);
        super.onDraw(canvas);
        drawing = false;
    }
}
