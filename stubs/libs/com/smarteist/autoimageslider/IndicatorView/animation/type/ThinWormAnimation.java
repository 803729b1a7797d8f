// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the library's ThinWormAnimation. See BaseAnimation.java for what the stand-in
// animates.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;

public class ThinWormAnimation extends WormAnimation {

    public ThinWormAnimation(ValueController.UpdateListener listener) {
        super(listener);
    }
}
