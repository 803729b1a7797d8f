// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the animation value (the library's animation.data.Value) handed to the update
// listener, under the obfuscated name the app's com/smarteist files use. It carries the one figure
// the stand-in animates (see animation/type/a.java).
package com.smarteist.autoimageslider.IndicatorView.b.c;

public class a {

    private final int value;

    public a(int value) {
        this.value = value;
    }

    /** The figure of this frame: an ARGB colour or a coordinate in px. */
    public int a() {
        return value;
    }
}
