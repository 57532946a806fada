/*
 * Stand-in for ACProgressLite's ACProgressFlower (cc.cloudist.acplibrary, not served here): a
 * modal progress dialog, a dark rounded square with twelve petals in the fade colour, one of
 * them in the theme colour, stepping round in the chosen direction.
 */
package cc.cloudist.acplibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

public class ACProgressFlower extends Dialog {
    private static final int PETALS = 12;

    private ACProgressFlower(Builder builder) {
        super(builder.context);
        setCancelable(false);
        int size = (int) (100 * builder.context.getResources().getDisplayMetrics().density);
        setContentView(new FlowerView(builder), new ViewGroup.LayoutParams(size, size));
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Sets only direction, themeColor and fadeColor. The library's builder also takes petal count,
     * speed, text and more, none of which exists here.
     */
    public static class Builder {
        private final Context context;
        private int direction = ACProgressConstant.DIRECT_CLOCKWISE;
        private int themeColor = Color.WHITE;
        private int fadeColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder direction(int direction) { this.direction = direction; return this; }
        public Builder themeColor(int themeColor) { this.themeColor = themeColor; return this; }
        public Builder fadeColor(int fadeColor) { this.fadeColor = fadeColor; return this; }

        public ACProgressFlower build() {
            return new ACProgressFlower(this);
        }
    }

    private static class FlowerView extends View {
        private final Builder builder;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private int step;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                step = (step + (builder.direction == ACProgressConstant.DIRECT_ANTI_CLOCKWISE ? PETALS - 1 : 1)) % PETALS;
                invalidate();
                postDelayed(this, 1000 / PETALS);
            }
        };

        FlowerView(Builder builder) {
            super(builder.context);
            this.builder = builder;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            post(tick);
        }

        @Override
        protected void onDetachedFromWindow() {
            removeCallbacks(tick);
            super.onDetachedFromWindow();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            paint.setColor(0xCC000000);
            rect.set(0, 0, w, h);
            canvas.drawRoundRect(rect, w / 8, h / 8, paint);
            float cx = w / 2, cy = h / 2, petalW = w / 16, inner = w / 10, outer = w / 3;
            rect.set(cx - petalW / 2, cy - outer, cx + petalW / 2, cy - inner);
            for (int i = 0; i < PETALS; i++) {
                paint.setColor(i == step ? builder.themeColor : builder.fadeColor);
                canvas.save();
                canvas.rotate(i * 360f / PETALS, cx, cy);
                canvas.drawRoundRect(rect, petalW / 2, petalW / 2, paint);
                canvas.restore();
            }
        }
    }
}
