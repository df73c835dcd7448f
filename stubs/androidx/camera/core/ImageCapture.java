// Stand-in for CameraX (androidx.camera) ImageCapture: CameraX is served only at 1.5+, and under
// Robolectric there is no camera to give frames, so a capture writes a generated frame (colour
// gradient plus the capture time) as JPEG to the requested file and reports on the given executor.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Size;
import androidx.annotation.Nullable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int FLASH_MODE_OFF = 2;

    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 640;

    private final int captureMode;
    @Nullable private final Size targetResolution;
    /**
     * Stored and returned only: writeFrame never rotates the picture, while CameraX applies the
     * target rotation to the saved image.
     */
    private volatile int targetRotation;

    private ImageCapture(Builder b) {
        captureMode = b.captureMode;
        targetResolution = b.targetResolution;
        targetRotation = b.targetRotation;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        final CameraSelector camera = getBoundCamera();
        final long captureTime = System.currentTimeMillis();
        executor.execute(() -> {
            if (camera == null) {
                callback.onError(new ImageCaptureException("Not bound to a valid Camera", null));
                return;
            }
            try {
                writeFrame(options, camera, captureTime);
            } catch (IOException | RuntimeException e) {
                callback.onError(new ImageCaptureException("Failed to write " + options.file + ": " + e.getMessage(), e));
                return;
            }
            callback.onImageSaved(new OutputFileResults(Uri.fromFile(options.file)));
        });
    }

    private void writeFrame(OutputFileOptions options, CameraSelector camera, long captureTime) throws IOException {
        // A set target resolution becomes the exact output size, and 480 by 640 is used when none
        // is set; CameraX instead picks the nearest size the camera supports.
        int w = targetResolution != null ? targetResolution.getWidth() : DEFAULT_WIDTH;
        int h = targetResolution != null ? targetResolution.getHeight() : DEFAULT_HEIGHT;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = Color.rgb(255 * x / w, 255 * y / h, 160);
            }
        }
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        try {
            frame.setPixels(pixels, 0, w, 0, 0, w, h);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(Math.max(12, w / 20f));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(captureTime));
            Canvas canvas = new Canvas(frame);
            canvas.drawText(camera.toString(), w / 20f, h / 2f - paint.getTextSize(), paint);
            canvas.drawText(time, w / 20f, h / 2f + paint.getTextSize(), paint);
            if (options.metadata.isReversedHorizontal()) {
                frame.getPixels(pixels, 0, w, 0, 0, w, h);
                for (int y = 0; y < h; y++) {
                    for (int l = y * w, r = l + w - 1; l < r; l++, r--) {
                        int t = pixels[l];
                        pixels[l] = pixels[r];
                        pixels[r] = t;
                    }
                }
                frame.setPixels(pixels, 0, w, 0, 0, w, h);
            }
            int quality = captureMode == CAPTURE_MODE_MAXIMIZE_QUALITY ? 95 : 85;
            try (OutputStream out = new FileOutputStream(options.file)) {
                if (!frame.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    throw new IOException("JPEG encoding failed");
                }
            }
        } finally {
            frame.recycle();
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        final File file;
        final Metadata metadata;

        private OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class Builder {
            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    public static final class OutputFileResults {
        @Nullable private final Uri savedUri;

        public OutputFileResults(@Nullable Uri savedUri) {
            this.savedUri = savedUri;
        }

        @Nullable
        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        private int captureMode = CAPTURE_MODE_MAXIMIZE_QUALITY;
        private int targetRotation;
        @Nullable private Size targetResolution;

        public Builder setCaptureMode(int mode) {
            captureMode = mode;
            return this;
        }

        /** Accepted as the API has it; there is no flash unit to drive. */
        public Builder setFlashMode(int mode) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }
}
