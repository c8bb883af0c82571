/*
 * Converts dp to pixels using display density; 8 dp at density 2.0 gives 16, with fractions
 * truncated.
 */
package com.solvitro.app.mtab;

import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {
    public static int dpToPx(Resources resources,float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,resources.getDisplayMetrics());
    }
}
