/*
 * Stand-in for CropIwa's CropIwaRectShape (not served here): a rectangular crop frame with a
 * white border, and a rule-of-thirds grid when the overlay config asks for it.
 */
package com.steelkiwi.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaRectShape extends CropIwaShape {
    private final CropIwaOverlayConfig config;
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropIwaRectShape(CropIwaOverlayConfig config) {
        this.config = config;
        border.setStyle(Paint.Style.STROKE);
        border.setColor(Color.WHITE);
        border.setStrokeWidth(4f);
        grid.setStyle(Paint.Style.STROKE);
        grid.setColor(0x99FFFFFF);
        grid.setStrokeWidth(2f);
    }

    @Override
    public void draw(Canvas canvas, RectF frame) {
        if (config.shouldDrawGrid()) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, grid);
                canvas.drawLine(frame.left, y, frame.right, y, grid);
            }
        }
        canvas.drawRect(frame, border);
    }
}
