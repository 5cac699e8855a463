/*
 * Evens out shading on a document photo in two stages. Clahe.getClaheImage first enhances the
 * bitmap, and its callback starts a worker thread that rebuilds only the brightness channel. The
 * value plane is turned into a background estimate by a 7x7 dilation and a 21-pixel median blur.
 * It is then compared with the original, inverted, stretched to 0–255 and merged back with the
 * unchanged hue and saturation. The resulting ARGB_8888 bitmap is posted to the callback on the
 * main thread.
 */
package org.bravevel.scanner.utils.documentFilter.Filters;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bravevel.scanner.utils.documentFilter.Helper.Clahe;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class ShadowRemovelFilter {
    public static void getShadowFilteredImage(android.graphics.Bitmap bit_map, final MyCallBack<Bitmap> callBack) {

        // The executor is created inside the CLAHE callback, so this work starts only after that
        // result exists, on whichever thread Clahe calls back on.
        Clahe.getClaheImage(bit_map, bitmap -> {
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                Mat MatInputImage = new Mat(bitmap.getWidth(), bitmap.getHeight(), CvType.CV_8UC1);
                Utils.bitmapToMat(bitmap, MatInputImage);
                Imgproc.cvtColor(MatInputImage, MatInputImage, Imgproc.COLOR_BGR2HSV);
                List<Mat> hsv_planes = new ArrayList<>();
                List<Mat> Brightness = new ArrayList<>();
                List<Mat> fin_Channel = new ArrayList<>();

                Core.split(MatInputImage, hsv_planes);
                Brightness.add(hsv_planes.get(2));
                // fin_Channel reuses the hue and saturation Mats from hsv_planes. Only its third
                // entry, added in the loop, is a new Mat.
                fin_Channel.add(0, hsv_planes.get(0));
                fin_Channel.add(1, hsv_planes.get(1));

                for (Mat plane : Brightness) {
                    Mat dilatedImg = new Mat();
                    Mat kernel = Mat.ones(7, 7, CvType.CV_32FC1);
                    Imgproc.dilate(plane, dilatedImg, kernel);
                    kernel.release();
                    // Dilation spreads bright paper over dark strokes and the median blur smooths
                    // the result, giving an estimate of the background lighting.
                    Imgproc.medianBlur(dilatedImg, dilatedImg, 21);
                    Mat diffImg = new Mat();
                    Core.absdiff(plane, dilatedImg, diffImg);
                    // Inverting the difference puts background near 255 and ink lower. A text
                    // pixel at 120 under a background of 200 differs by 80 and becomes 175, while
                    // background at 200 becomes 255. Normalising then stretches a range such as
                    // 175–255 to 0–255.
                    Core.bitwise_not(diffImg, diffImg);
                    Mat normImg = diffImg.clone();
                    Core.normalize(diffImg, normImg, 0, 255.0, Core.NORM_MINMAX, CvType.CV_8UC1);
                    dilatedImg.release();
                    diffImg.release();
                    fin_Channel.add(normImg);
                }
                Mat merged = new Mat();
                Core.merge(fin_Channel, merged);

                Imgproc.cvtColor(merged, merged, Imgproc.COLOR_HSV2BGR);
                Bitmap ShadowRemoveledImage = Bitmap.createBitmap(MatInputImage.cols(), MatInputImage.rows(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(merged, ShadowRemoveledImage);
                MatInputImage.release();
                merged.release();
                // Releasing hsv_planes also frees fin_Channel's first two entries because they are
                // the same Mats, so only index 2 is released separately.
                for (Mat plane : hsv_planes) plane.release();
                fin_Channel.get(2).release();

                handler.post(() -> callBack.onComplete(ShadowRemoveledImage));
            });
            // The thread ends once the work above has run.
            executor.shutdown();
        });


    }


    public interface MyCallBack<Bitmap> {
        void onComplete(Bitmap c);
    }

}
