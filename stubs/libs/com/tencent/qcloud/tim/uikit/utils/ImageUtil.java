/*
 * Stand-in for TUIKit's ImageUtil (not served here): reads an image's pixel size without decoding it.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

    /** Returns {width, height}; {0, 0} when the image cannot be read. */
    public static int[] getImageSize(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = TUIKit.getAppContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return new int[]{0, 0};
        }
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
