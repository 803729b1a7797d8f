// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's SwapAnimation, under the obfuscated name
// the app's com/smarteist files use. See a.java for what the stand-in animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public class g_2 extends a {

    public g_2(com.smarteist.autoimageslider.IndicatorView.b.b.b.a listener) {
        super(listener);
    }

    /** with(coordinateStart, coordinateEnd). */
    public g_2 a(int coordinateStart, int coordinateEnd) {
        between(coordinateStart, coordinateEnd, false);
        return this;
    }
}
