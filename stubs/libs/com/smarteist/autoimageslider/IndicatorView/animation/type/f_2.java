// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's SlideAnimation, under the obfuscated name
// the app's com/smarteist files use. See a.java for what the stand-in animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public class f_2 extends a {

    public f_2(com.smarteist.autoimageslider.IndicatorView.b.b.b.a listener) {
        super(listener);
    }

    /** with(coordinateStart, coordinateEnd). */
    public f_2 a(int coordinateStart, int coordinateEnd) {
        between(coordinateStart, coordinateEnd, false);
        return this;
    }
}
