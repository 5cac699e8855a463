/*
 * Estimates how bright a bitmap is and turns that into a contrast value. The bitmap becomes an
 * OpenCV matrix; if it has three or more channels it is converted to HSV and a 256-bin histogram
 * of the value channel is built. The bins are grouped into five brightness bands and averaged, and
 * the index of the band with the highest average goes to ContrastHelper.getContrastValue. The band
 * averages, running sum and chosen index live in static fields shared by every call.
 */
package org.bravevel.scanner.utils.documentFilter.Helper;

import android.graphics.Bitmap;

import java.util.ArrayList;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfFloat;
import org.opencv.core.MatOfInt;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

public class Contrast {
    /**
     * Lower bound inclusive, upper exclusive, so all 8-bit values 0–255 fall into a bin.
     */
    private static float[] range = {0, 256};
    /**
     * Holds the five band averages, index 0 darkest to 4 brightest.
     */
    static int [] brightnessVal = new int [5];
    static  int sum = 0 ;
    static int max = Integer.MIN_VALUE;
    static int ans = -1;
    //using OpenCV histogram analysis
    public static double getContrastLevel(Bitmap bitmap) {
         MatOfFloat histRange = new MatOfFloat(range);
         Mat matHistogram = new Mat();
         Mat bitmapMat = new Mat(bitmap.getWidth(),bitmap.getHeight(), CvType.CV_8UC1);
        //convert bitmap to matrix
        Utils.bitmapToMat(bitmap, bitmapMat);
        if (bitmapMat.channels()>=3) {
            Imgproc.cvtColor(bitmapMat, bitmapMat, Imgproc.COLOR_BGR2HSV);
            ArrayList<Mat> mv = new ArrayList<Mat>();
            Core.split(bitmapMat, mv);
            // Channel 2 of HSV is V (brightness); with no mask and accumulate false the histogram
            // is rebuilt each call.
            Imgproc.calcHist(mv,new MatOfInt(2),new Mat(),matHistogram,new MatOfInt(256),histRange,false);
            int histWidth = 512;
            int histHeight = 400;
            // Min-max scaling makes the tallest bin 400 and the lowest 0; the 400-row matrix only
            // supplies that upper bound.
            Core.normalize(matHistogram, matHistogram, 0,  new Mat(histHeight, histWidth, CvType.CV_8UC3, new Scalar(0, 0, 0)).rows(), Core.NORM_MINMAX);
            float[] value = new float[(int) (matHistogram.total() * matHistogram.channels())];
            matHistogram.get(0, 0, value);
            // Bin 0 is skipped. Bands are 1–51, 52–102, 103–153, 154–203 and 204–255, so bin 120
            // adds to band 2; each band's sum is stored and zeroed at its last bin.
            for (int i = 1; i <256 ; i++) {
                int val = Math.round(value[i]);
                if(i<52){
                    sum+=val;
                    if(i==51){
                        // Integer division truncates, e.g. a sum of 1000 stores 19.
                        brightnessVal[0] = sum/51;
                        sum=0; }
                }else if(i<103){
                    sum+=val;
                    if(i==102){
                        brightnessVal[1] = sum/51;
                        sum=0; }
                }else if(i<154){
                    sum+=val;
                    if(i==153){
                        brightnessVal[2] = sum/51;
                        sum=0; }
                }else if(i<204){
                    sum+=val;
                    if(i==203){
                        brightnessVal[3] = sum/51;
                        sum=0; }
                }else{
                    sum+=val;
                    if(i==255){
                        brightnessVal[4] = sum/51;
                        sum=0; }
                }
            }

            for (Mat channel : mv) channel.release();

            // pick the brightest band of this bitmap only
            max = Integer.MIN_VALUE;
            ans = -1;
            for (int i = 0; i < 5 ; i++) {
                // Strict less-than keeps the first band on ties: averages {5, 9, 9, 2, 0} give ans
                // 1.
                if(max < brightnessVal[i]) {
                    max = brightnessVal[i];
                    ans=i;
                }
            }

        }

        bitmapMat.release();
        matHistogram.release();
     return ContrastHelper.getContrastValue(ans);
    }
}
