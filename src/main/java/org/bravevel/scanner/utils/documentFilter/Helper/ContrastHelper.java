package org.bravevel.scanner.utils.documentFilter.Helper;

public class ContrastHelper {
    /**
     * The gain for the dominant brightness band (0 darkest to 4 brightest, -1 unknown): darker
     * pictures get more contrast.
     */
    public static double getContrastValue(int band) {
        switch (band) {
            case 0: return 1.6;
            case 1: return 1.45;
            case 2: return 1.3;
            case 3: return 1.15;
            default: return 1.0;
        }
    }
}
