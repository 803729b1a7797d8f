// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's WormAnimation. See BaseAnimation.java for what the stand-in
// animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;

public class WormAnimation extends BaseAnimation {

    public WormAnimation(ValueController.UpdateListener listener) {
        super(listener);
    }

    /**
     * radius and isRightSide are ignored here, while the library's WormAnimation uses them to
     * shape the worm.
     */
    public WormAnimation with(int coordinateStart, int coordinateEnd, int radius, boolean isRightSide) {
        between(coordinateStart, coordinateEnd, false);
        return this;
    }

    @Override
    public WormAnimation duration(long duration) {
        super.duration(duration);
        return this;
    }
}
