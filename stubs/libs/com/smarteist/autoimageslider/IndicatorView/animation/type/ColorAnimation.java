// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's ColorAnimation. See BaseAnimation.java for what the stand-in
// animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;

public class ColorAnimation extends BaseAnimation {

    public ColorAnimation(ValueController.UpdateListener listener) {
        super(listener);
    }

    public ColorAnimation with(int colorStart, int colorEnd) {
        between(colorStart, colorEnd, true);
        return this;
    }
}
