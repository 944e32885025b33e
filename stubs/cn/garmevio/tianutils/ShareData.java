/*
 * Stand-in for ShareData of the maker's utility library (cn.garmevio.tianutils), which no registry
 * serves. It holds only the member that this library reads.
 */
package cn.garmevio.tianutils;

import android.content.res.Resources;

public class ShareData {
    /**
     * The screen's height in pixels, read from the display.
     */
    public static int m_screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
}
