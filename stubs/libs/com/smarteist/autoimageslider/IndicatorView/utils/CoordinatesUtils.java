// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the indicator coordinates (the library's utils.CoordinatesUtils).
package com.smarteist.autoimageslider.IndicatorView.utils;

import com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Orientation;

public final class CoordinatesUtils {

    private CoordinatesUtils() {
    }

    /**
     * Centre of the item at position along the indicator. Items are one diameter wide with one
     * radius between them, after the padding on the indicator's start side.
     */
    public static int getCoordinate(Indicator indicator, int position) {
        int radius = indicator.getRadius();
        int start = indicator.getOrientation() == Orientation.HORIZONTAL ? indicator.getPaddingLeft() : indicator.getPaddingTop();
        return start + radius + position * 3 * radius;
    }
}
