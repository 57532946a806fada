/*
 * Stand-in for CropIwa's CropIwaView (com.steelkiwi:cropiwa, not served here): shows an image
 * under a fixed crop frame of the configured aspect ratio; the user pinches and drags the image,
 * and crop() writes the framed region to the Uri of the save config, then reports that Uri (or
 * the error) on the main thread.
 */
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.steelkiwi.cropiwa.config.CropIwaImageViewConfig;
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.config.InitialPosition;

import java.io.InputStream;
import java.io.OutputStream;

public class CropIwaView extends View {

    public interface CropSaveCompleteListener {
        void onCroppedRegionSaved(Uri bitmapUri);
    }

    public interface ErrorListener {
        void onError(Throwable e);
    }

    private static final int MAX_IMAGE_SIDE = 2048;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig(this::onOverlayApplied);
    private final CropIwaImageViewConfig imageConfig = new CropIwaImageViewConfig(this::onImageConfigApplied);
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector dragDetector;
    private Bitmap bitmap;
    private float baseScale = 1f;
    private CropSaveCompleteListener saveListener;
    private ErrorListener errorListener;

    public CropIwaView(Context context) {
        this(context, null);
    }

    /**
     * Custom XML attributes are not read here, unlike CropIwa's, so the grid, aspect ratio and
     * shape come only from configureOverlay and configureImage followed by apply().
     */
    public CropIwaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!imageConfig.isImageScaleEnabled()) return false;
                zoomTo(currentZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!imageConfig.isImageTranslationEnabled()) return false;
                matrix.postTranslate(-dx, -dy);
                invalidate();
                return true;
            }
        });
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public CropIwaImageViewConfig configureImage() {
        return imageConfig;
    }

    public void setCropSaveCompleteListener(CropSaveCompleteListener listener) {
        saveListener = listener;
    }

    public void setErrorListener(ErrorListener listener) {
        errorListener = listener;
    }

    /** Loads the image off the main thread, scaled down to at most 2048 px a side. */
    public void setImageUri(final Uri uri) {
        final Context context = getContext();
        new Thread(() -> {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = 1;
                while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIDE) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap decoded;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    decoded = BitmapFactory.decodeStream(in, null, options);
                }
                if (decoded == null) throw new IllegalArgumentException("Not an image: " + uri);
                mainHandler.post(() -> {
                    bitmap = decoded;
                    placeImage();
                });
            } catch (Exception e) {
                reportError(e);
            }
        }).start();
    }

    /** Writes the framed part of the image to the save config's Uri off the main thread. */
    public void crop(final CropIwaSaveConfig config) {
        if (bitmap == null || frame.isEmpty()) {
            reportError(new IllegalStateException("No image to crop"));
            return;
        }
        final Bitmap source = bitmap;
        final Matrix toOutput = new Matrix(matrix);
        final float scale = currentZoom() * baseScale;
        // Output size is the frame divided by the total image scale: a 600 px frame at baseScale
        // 0.5 and zoom 1 gives 1200 px. CropIwa instead lets the save config set the size.
        final int width = Math.max(1, Math.round(frame.width() / scale));
        final int height = Math.max(1, Math.round(frame.height() / scale));
        toOutput.postTranslate(-frame.left, -frame.top);
        toOutput.postScale(width / frame.width(), height / frame.height());
        final Context context = getContext();
        new Thread(() -> {
            try {
                Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(out);
                canvas.drawColor(Color.BLACK);
                canvas.drawBitmap(source, toOutput, new Paint(Paint.FILTER_BITMAP_FLAG));
                try (OutputStream stream = context.getContentResolver().openOutputStream(config.getDstUri())) {
                    out.compress(config.getCompressFormat(), config.getQuality(), stream);
                }
                out.recycle();
                mainHandler.post(() -> {
                    if (saveListener != null) saveListener.onCroppedRegionSaved(config.getDstUri());
                });
            } catch (Exception e) {
                reportError(e);
            }
        }).start();
    }

    private void reportError(final Throwable e) {
        mainHandler.post(() -> {
            if (errorListener != null) errorListener.onError(e);
        });
    }

    private void onOverlayApplied() {
        layoutFrame();
        placeImage();
    }

    private void onImageConfigApplied() {
        if (bitmap == null) return;
        if (imageConfig.getScale() > 0) zoomTo(imageConfig.getScale(), frame.centerX(), frame.centerY());
        invalidate();
    }

    /** The largest frame of the aspect ratio that fits inside the view with a small margin. */
    private void layoutFrame() {
        float margin = 16 * getResources().getDisplayMetrics().density;
        float availableW = getWidth() - 2 * margin, availableH = getHeight() - 2 * margin;
        if (availableW <= 0 || availableH <= 0) {
            frame.setEmpty();
            return;
        }
        float ratio = overlayConfig.getAspectRatio().getRatio();
        float w = availableW, h = availableW / ratio;
        if (h > availableH) {
            h = availableH;
            w = h * ratio;
        }
        // The frame is set only here, always centred. isDynamicCrop is never read, so the user
        // cannot drag or resize the frame as CropIwa allows when dynamic crop is on.
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    /** Puts the image at its initial position around the frame. */
    private void placeImage() {
        if (bitmap == null || frame.isEmpty()) {
            invalidate();
            return;
        }
        float sx = frame.width() / bitmap.getWidth(), sy = frame.height() / bitmap.getHeight();
        baseScale = imageConfig.getImageInitialPosition() == InitialPosition.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        matrix.setScale(baseScale, baseScale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * baseScale / 2, frame.centerY() - bitmap.getHeight() * baseScale / 2);
        invalidate();
    }

    private float currentZoom() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] / baseScale;
    }

    private void zoomTo(float zoom, float focusX, float focusY) {
        float clamped = Math.max(imageConfig.getMinScale(), Math.min(imageConfig.getMaxScale(), zoom));
        float factor = clamped / currentZoom();
        matrix.postScale(factor, factor, focusX, focusY);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutFrame();
        placeImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) dragDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, imagePaint);
        if (frame.isEmpty()) return;
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
        if (overlayConfig.getCropShape() != null) overlayConfig.getCropShape().draw(canvas, frame);
    }
}
