/*
 * Enhances a document photo off the main thread. getMagicFilteredImage copies the bitmap into an
 * OpenCV Mat on a worker thread. For colour input it converts to HSV, runs CLAHE with clip limit 1
 * on the value channel and then on the saturation channel, and converts back. It then scales every
 * pixel by a contrast factor computed from the source bitmap, adds 15, writes the result into a
 * new ARGB_8888 bitmap and posts it to the callback.
 */
package org.bravevel.scanner.utils.documentFilter.Filters;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bravevel.scanner.utils.documentFilter.Helper.Contrast;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.CLAHE;
import org.opencv.imgproc.Imgproc;

public class MagicFilter {
    /**
     * Work runs on a new single-thread executor, shut down once it has run. The callback always
     * runs on the main thread.
     */
    public static void getMagicFilteredImage(final Bitmap bit_map, final CallBack<Bitmap> callBack) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Bitmap WhiteBalanceFilteredImage;
            // The size and type given here do not persist: bitmapToMat reallocates the Mat to the
            // bitmap's height by width with four 8-bit channels.
            Mat MatInputImage = new Mat(bit_map.getWidth(), bit_map.getHeight(), CvType.CV_8UC1);
            Utils.bitmapToMat(bit_map, MatInputImage);
            double contrastLevel = Contrast.getContrastLevel(bit_map);

            // The colour step needs at least three channels. With fewer, only the contrast scaling
            // below is applied.
            if (MatInputImage.channels() >= 3) {
                Mat R_Channel_Mat = new Mat();
                Imgproc.cvtColor(MatInputImage, MatInputImage, Imgproc.COLOR_BGR2HSV);
                // Index 2 of HSV is the value (brightness) channel. CLAHE equalises it tile by
                // tile, and clip limit 1 caps how far local contrast is boosted.
                Core.extractChannel(MatInputImage, R_Channel_Mat, 2);
                CLAHE mClahe = Imgproc.createCLAHE();
                mClahe.setClipLimit(1);
                mClahe.apply(R_Channel_Mat, R_Channel_Mat);
                Core.insertChannel(R_Channel_Mat, MatInputImage, 2);
                // The same temporary Mat is reused for index 1, saturation, after the equalised
                // value channel has been written back.
                Core.extractChannel(MatInputImage, R_Channel_Mat, 1);
                CLAHE mClaheG = Imgproc.createCLAHE();
                mClaheG.setClipLimit(1);
                mClaheG.apply(R_Channel_Mat, R_Channel_Mat);
                Core.insertChannel(R_Channel_Mat, MatInputImage, 1);
                Imgproc.cvtColor(MatInputImage, MatInputImage, Imgproc.COLOR_HSV2BGR);
                R_Channel_Mat.release();
            }

            // For each pixel, out = saturate(in * contrastLevel + 15). With contrastLevel 1.2, a
            // value of 100 becomes 135 and 220 clips at 255.
            MatInputImage.convertTo(MatInputImage, -1, contrastLevel, 15);

            WhiteBalanceFilteredImage = Bitmap.createBitmap(MatInputImage.cols(), MatInputImage.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(MatInputImage, WhiteBalanceFilteredImage);
            MatInputImage.release();
            handler.post(() -> callBack.onComplete(WhiteBalanceFilteredImage));
        });
        // The thread ends once the work above has run.
        executor.shutdown();
    }


    public interface CallBack<Bitmap> {
        void onComplete(Bitmap c);
    }

}
