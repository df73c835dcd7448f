// Stand-in for Luban (top.zibin.luban), an image compressor that is not served here: a small real
// compressor that keeps files up to ignoreBy KB as they are and otherwise scales the image so its
// long side is at most 1280 px and re-encodes it as JPEG under cacheDir/luban. It runs synchronously.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Compresses one image file for a builder chain; unlike the library, whose launch() compresses on
 * a background thread and posts listener callbacks to the main thread, this launch() does the
 * compression and calls onStart, onSuccess or onError synchronously on the calling thread.
 */
public final class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String path;
        private int ignoreByKb = 100;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int kb) {
            this.ignoreByKb = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            if (listener != null) listener.onStart();
            File result;
            try {
                result = compress();
            } catch (Exception e) {
                if (listener != null) listener.onError(e);
                return;
            }
            if (listener != null) listener.onSuccess(result);
        }

        private File compress() throws IOException {
            if (path == null) throw new FileNotFoundException("no image path given");
            File source = new File(path);
            if (!source.isFile()) throw new FileNotFoundException(path);
            if (source.length() <= (long) ignoreByKb * 1024) return source;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            decode(source, opts);
            if (opts.outWidth <= 0 || opts.outHeight <= 0) throw new IOException("not a decodable image: " + path);
            int sample = 1;
            while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) sample *= 2;
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            Bitmap bitmap = decode(source, opts);
            if (bitmap == null) throw new IOException("could not decode " + path);

            File dir = new File(context.getCacheDir(), "luban");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            long stamp = System.currentTimeMillis();
            File target = new File(dir, stamp + ".jpg");
            while (target.exists()) target = new File(dir, ++stamp + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                    throw new IOException("JPEG encoding failed for " + path);
                }
            } catch (IOException e) {
                target.delete();
                throw e;
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private static Bitmap decode(File file, BitmapFactory.Options opts) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, opts);
            }
        }
    }
}
