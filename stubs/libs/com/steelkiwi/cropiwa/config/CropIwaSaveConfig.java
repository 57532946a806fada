/*
 * Stand-in for CropIwa's CropIwaSaveConfig (not served here): where the cropped image is written
 * (a Uri), in which format and at which quality.
 */
package com.steelkiwi.cropiwa.config;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropIwaSaveConfig {
    private final Uri dstUri;
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    private CropIwaSaveConfig(Builder builder) {
        dstUri = builder.dstUri;
        compressFormat = builder.compressFormat;
        quality = builder.quality;
    }

    public Uri getDstUri() { return dstUri; }
    public Bitmap.CompressFormat getCompressFormat() { return compressFormat; }
    public int getQuality() { return quality; }

    /**
     * Lacks CropIwa's setSize; the output size instead follows the crop frame measured in the
     * loaded bitmap's pixels.
     */
    public static class Builder {
        private final Uri dstUri;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        private int quality = 90;

        public Builder(Uri dstUri) {
            this.dstUri = dstUri;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat compressFormat) { this.compressFormat = compressFormat; return this; }
        public Builder setQuality(int quality) { this.quality = quality; return this; }

        public CropIwaSaveConfig build() {
            return new CropIwaSaveConfig(this);
        }
    }
}
