/*
 * Stand-in for CropIwa's CropIwaOverlayConfig (not served here): the crop frame's aspect ratio,
 * shape and grid; apply() redraws the CropIwaView with them. The frame is fixed in place
 * (setDynamicCrop(false), the only form the app uses).
 */
package com.steelkiwi.cropiwa.config;

import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.shape.CropIwaShape;

public class CropIwaOverlayConfig {
    private final Runnable onApply;
    private AspectRatio aspectRatio = new AspectRatio(1, 1);
    private boolean dynamicCrop;
    private boolean shouldDrawGrid;
    private CropIwaShape cropShape;

    public CropIwaOverlayConfig(Runnable onApply) {
        this.onApply = onApply;
    }

    public CropIwaOverlayConfig setAspectRatio(AspectRatio aspectRatio) { this.aspectRatio = aspectRatio; return this; }
    public CropIwaOverlayConfig setDynamicCrop(boolean dynamicCrop) { this.dynamicCrop = dynamicCrop; return this; }
    public CropIwaOverlayConfig setShouldDrawGrid(boolean shouldDrawGrid) { this.shouldDrawGrid = shouldDrawGrid; return this; }
    public CropIwaOverlayConfig setCropShape(CropIwaShape cropShape) { this.cropShape = cropShape; return this; }

    public AspectRatio getAspectRatio() { return aspectRatio; }
    public boolean isDynamicCrop() { return dynamicCrop; }
    public boolean shouldDrawGrid() { return shouldDrawGrid; }
    public CropIwaShape getCropShape() { return cropShape; }

    public void apply() {
        onApply.run();
    }
}
