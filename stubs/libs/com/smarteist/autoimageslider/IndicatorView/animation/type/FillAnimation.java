// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's FillAnimation. See BaseAnimation.java for what the stand-in
// animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;

/**
 * radius and stroke are ignored here, while the library's FillAnimation animates the radius and
 * stroke as well as the colour.
 */
public class FillAnimation extends BaseAnimation {

    public FillAnimation(ValueController.UpdateListener listener) {
        super(listener);
    }

    public FillAnimation with(int colorStart, int colorEnd, int radius, int stroke) {
        between(colorStart, colorEnd, true);
        return this;
    }
}
