// Stand-in for OpenCV's Android loader (org.opencv.android.OpenCVLoader), which the desktop OpenCV
// jar (org.openpnp:opencv) lacks: it loads that jar's native library for this machine.
package org.opencv.android;

public class OpenCVLoader {
    public static boolean initDebug() {
        try {
            nu.pattern.OpenCV.loadLocally();
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
