// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's FillAnimation, under the obfuscated name
// the app's com/smarteist files use. See a.java for what the stand-in animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public class c extends a {

    public c(com.smarteist.autoimageslider.IndicatorView.b.b.b.a listener) {
        super(listener);
    }

    /** with(colorStart, colorEnd, radius, stroke). */
    public c a(int colorStart, int colorEnd, int radius, int stroke) {
        between(colorStart, colorEnd, true);
        return this;
    }
}
