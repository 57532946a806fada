/*
 * Stand-in for CropIwa's CropIwaImageViewConfig (not served here): how the image sits in the
 * CropIwaView and which gestures move it. Scales are relative to the image's initial position:
 * pinching keeps it within [minScale, maxScale], and setScale zooms an image already shown when
 * apply() is called.
 */
package com.steelkiwi.cropiwa.config;

public class CropIwaImageViewConfig {
    private final Runnable onApply;
    private InitialPosition initialPosition = InitialPosition.CENTER_INSIDE;
    private boolean scaleEnabled = true;
    private boolean translationEnabled = true;
    private float scale = -1f;
    private float minScale = 0.3f;
    private float maxScale = 3f;

    public CropIwaImageViewConfig(Runnable onApply) {
        this.onApply = onApply;
    }

    public CropIwaImageViewConfig setImageInitialPosition(InitialPosition position) { initialPosition = position; return this; }
    public CropIwaImageViewConfig setImageScaleEnabled(boolean enabled) { scaleEnabled = enabled; return this; }
    public CropIwaImageViewConfig setImageTranslationEnabled(boolean enabled) { translationEnabled = enabled; return this; }
    public CropIwaImageViewConfig setScale(float scale) { this.scale = scale; return this; }
    public CropIwaImageViewConfig setMinScale(float minScale) { this.minScale = minScale; return this; }
    public CropIwaImageViewConfig setMaxScale(float maxScale) { this.maxScale = maxScale; return this; }

    public InitialPosition getImageInitialPosition() { return initialPosition; }
    public boolean isImageScaleEnabled() { return scaleEnabled; }
    public boolean isImageTranslationEnabled() { return translationEnabled; }
    public float getScale() { return scale; }
    public float getMinScale() { return minScale; }
    public float getMaxScale() { return maxScale; }

    public void apply() {
        onApply.run();
    }
}
