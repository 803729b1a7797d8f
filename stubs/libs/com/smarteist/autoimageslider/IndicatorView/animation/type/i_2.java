// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's WormAnimation, under the obfuscated name
// the app's com/smarteist files use. See a.java for what the stand-in animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public class i_2 extends a {

    public i_2(com.smarteist.autoimageslider.IndicatorView.b.b.b.a listener) {
        super(listener);
    }

    /** with(coordinateStart, coordinateEnd, radius, isRightSide). */
    public i_2 b(int coordinateStart, int coordinateEnd, int radius, boolean isRightSide) {
        between(coordinateStart, coordinateEnd, false);
        return this;
    }

    /** duration. */
    public i_2 a_5(long duration) {
        a(duration);
        return this;
    }
}
