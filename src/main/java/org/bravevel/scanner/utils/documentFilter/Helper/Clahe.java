/*
 * Evens out local contrast of a bitmap on a background thread. The pixels go into an OpenCV Mat
 * and are converted to HSV. Only the V channel goes through CLAHE before converting back, so hue
 * and saturation are kept. The result, a new ARGB_8888 bitmap, reaches the callback through a
 * Handler on the main looper.
 */
package org.bravevel.scanner.utils.documentFilter.Helper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

public class Clahe {
    /**
     * Evens out local contrast on the brightness of the bitmap. The callback runs on the main thread.
     */
    public static void getClaheImage(Bitmap bitmap, CallBack<Bitmap> callBack) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Every call starts its own single-thread executor.
        Executors.newSingleThreadExecutor().execute(() -> {
            Mat image = new Mat();
            Utils.bitmapToMat(bitmap, image);
            Imgproc.cvtColor(image, image, Imgproc.COLOR_RGB2HSV);
            Mat value = new Mat();
            // In HSV, index 2 is V, the brightness channel.
            Core.extractChannel(image, value, 2);
            CLAHE clahe = Imgproc.createCLAHE();
            clahe.setClipLimit(2);
            clahe.apply(value, value);
            Core.insertChannel(value, image, 2);
            Imgproc.cvtColor(image, image, Imgproc.COLOR_HSV2RGB);
            Bitmap result = Bitmap.createBitmap(image.cols(), image.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(image, result);
            value.release();
            image.release();
            handler.post(() -> callBack.onComplete(result));
        });
    }

    /**
     * The type parameter is named Bitmap and hides android.graphics.Bitmap inside this interface;
     * getClaheImage supplies the real class.
     */
    public interface CallBack<Bitmap> {
        void onComplete(Bitmap c);
    }
}
