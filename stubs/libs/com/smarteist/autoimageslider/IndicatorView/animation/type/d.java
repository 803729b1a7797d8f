// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's ScaleAnimation, under the obfuscated name
// the app's com/smarteist files use. See a.java for what the stand-in animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public class d extends a {

    public d(com.smarteist.autoimageslider.IndicatorView.b.b.b.a listener) {
        super(listener);
    }

    /** with(colorStart, colorEnd, radius, scaleFactor). */
    public d a(int colorStart, int colorEnd, int radius, float scaleFactor) {
        between(colorStart, colorEnd, true);
        return this;
    }
}
