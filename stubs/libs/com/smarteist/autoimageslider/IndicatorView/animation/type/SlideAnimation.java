// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's SlideAnimation. See BaseAnimation.java for what the stand-in
// animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;

public class SlideAnimation extends BaseAnimation {

    public SlideAnimation(ValueController.UpdateListener listener) {
        super(listener);
    }

    public SlideAnimation with(int coordinateStart, int coordinateEnd) {
        between(coordinateStart, coordinateEnd, false);
        return this;
    }
}
