package com.smarteist.autoimageslider.IndicatorView.animation;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.AnimationController;
import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator;

/**
 * Drives the indicator's animation, handing the calls on to an
 * [AnimationController].
 */

public class AnimationManager {

    /**
     * Assigned once in the constructor; nothing in this class sets it back to null.
     */
    private AnimationController animationController;

    public AnimationManager(Indicator indicator, ValueController.UpdateListener listener) {
        animationController = new AnimationController(indicator, listener);
    }

    /**
     * Ends the current animation and creates it anew in non-interactive mode.
     */
    public void basic() {
        // The running animation is ended first, so two animations never play at once after this
        // call.
        if (animationController != null) {
            animationController.end();
            animationController.basic();
        }
    }

    /**
     * Ends the current animation.
     */
    public void end() {
        if (animationController != null) {
            animationController.end();
        }
    }

    /**
     * Unlike basic(), nothing is ended first; the controller only sets the new progress on the
     * animation for the current type.
     */
    public void interactive(float progress) {
        if (animationController != null) {
            animationController.interactive(progress);
        }
    }
}
