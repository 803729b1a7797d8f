// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's DropAnimation. See a.java for what the stand-in animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

public class DropAnimation extends a {

    public DropAnimation(com.smarteist.autoimageslider.IndicatorView.b.b.b.a listener) {
        super(listener);
    }

    /** duration. */
    public DropAnimation a_6(long duration) {
        a(duration);
        return this;
    }

    /** with(widthStart, widthEnd, heightStart, heightEnd, radius). */
    public DropAnimation a(int widthStart, int widthEnd, int heightStart, int heightEnd, int radius) {
        between(widthStart, widthEnd, false);
        return this;
    }
}
