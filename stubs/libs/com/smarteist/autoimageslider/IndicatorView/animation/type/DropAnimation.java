// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's DropAnimation. See BaseAnimation.java for what the stand-in
// animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;

public class DropAnimation extends BaseAnimation {

    public DropAnimation(ValueController.UpdateListener listener) {
        super(listener);
    }

    @Override
    public DropAnimation duration(long duration) {
        super.duration(duration);
        return this;
    }

    /**
     * Ignores height and radius, both animated by the library.
     */
    public DropAnimation with(int widthStart, int widthEnd, int heightStart, int heightEnd, int radius) {
        between(widthStart, widthEnd, false);
        return this;
    }
}
