// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the indicator coordinates (the library's utils.CoordinatesUtils), under the
// obfuscated name the app's com/smarteist files use.
package com.smarteist.autoimageslider.IndicatorView.d;

import com.smarteist.autoimageslider.IndicatorView.draw.data.Orientation;

public final class a {

    private a() {
    }

    /**
     * getCoordinate: centre of the item at position along the indicator. Items are one diameter
     * wide with one radius between them, after the padding on the indicator's start side.
     */
    public static int a(com.smarteist.autoimageslider.IndicatorView.draw.data.a indicator, int position) {
        int radius = indicator.l();
        int start = indicator.f() == Orientation.HORIZONTAL ? indicator.i() : indicator.k();
        return start + radius + position * 3 * radius;
    }
}
