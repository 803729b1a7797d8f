// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's ScaleAnimation. See BaseAnimation.java for what the stand-in
// animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;

public class ScaleAnimation extends BaseAnimation {

    public ScaleAnimation(ValueController.UpdateListener listener) {
        super(listener);
    }

    /**
     * radius and scaleFactor are ignored here, while the library's ScaleAnimation also scales the
     * radius by scaleFactor.
     */
    public ScaleAnimation with(int colorStart, int colorEnd, int radius, float scaleFactor) {
        between(colorStart, colorEnd, true);
        return this;
    }
}
