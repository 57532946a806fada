/*
 * Stand-in for CropIwa's CropIwaShape (not served here): draws the crop frame's outline.
 */
package com.steelkiwi.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class CropIwaShape {
    public abstract void draw(Canvas canvas, RectF frame);
}
