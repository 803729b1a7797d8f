// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the animation value (the library's animation.data.Value) handed to the update
// listener. It carries the one figure the stand-in animates (see animation/type/BaseAnimation.java).
package com.smarteist.autoimageslider.IndicatorView.animation.data;

public class Value {

    private final int value;

    public Value(int value) {
        this.value = value;
    }

    /** The figure of this frame: an ARGB colour or a coordinate in px. */
    public int getValue() {
        return value;
    }
}
