/*
 * Stand-in for Luban (top.zibin.luban), the image compressor no registry serves.
 * Compresses one image, given as a File or a Uri, into a JPEG in the target directory, off the
 * calling thread; an image no larger than ignoreBy KB is kept as it is (a File) or copied (a
 * Uri). The listener hears onStart on the calling thread, then onSuccess or onError on the worker.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

public class Luban {
    private static final int MAX_SIDE = 1280;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private Uri uri;
        private int ignoreBy = 100;
        private String targetDir;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        public Builder load(Uri uri) {
            this.uri = uri;
            return this;
        }

        /** Size in KB up to which an image is not compressed. */
        public Builder ignoreBy(int size) {
            this.ignoreBy = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            listener.onStart();
            new Thread(() -> {
                File out;
                try {
                    out = compress();
                } catch (Throwable e) {
                    listener.onError(e);
                    return;
                }
                listener.onSuccess(out);
            }, "luban").start();
        }

        private File compress() throws IOException {
            if (file != null && file.length() <= ignoreBy * 1024L) return file;
            byte[] bytes = read();
            File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
            if (!dir.isDirectory()) throw new IOException("no such directory: " + dir);
            File out = new File(dir, UUID.randomUUID() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                if (bytes.length <= ignoreBy * 1024L) {
                    os.write(bytes);
                    return out;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                int side = Math.max(options.outWidth, options.outHeight);
                options.inJustDecodeBounds = false;
                options.inSampleSize = 1;
                while (side / (options.inSampleSize * 2) >= MAX_SIDE) options.inSampleSize *= 2;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (bitmap == null) throw new IOException("not an image");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
                bitmap.recycle();
            }
            return out;
        }

        private byte[] read() throws IOException {
            InputStream in;
            if (file != null) {
                in = new FileInputStream(file);
            } else if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
                in = new FileInputStream(uri.getPath());
            } else {
                in = context.getContentResolver().openInputStream(uri);
                if (in == null) throw new IOException("cannot open " + uri);
            }
            try (InputStream input = in) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n; (n = input.read(chunk)) != -1; ) buffer.write(chunk, 0, n);
                return buffer.toByteArray();
            }
        }
    }
}
