package com.smarteist.autoimageslider.IndicatorView.animation;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.AnimationController;
import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator;

/**
 * Steruje animacją wskaźnika, przekazując wywołania do obiektu
 * [AnimationController].
 */

public class AnimationManager {

    private AnimationController animationController;

    public AnimationManager(Indicator indicator, ValueController.UpdateListener listener) {
        animationController = new AnimationController(indicator, listener);
    }

    /**
     * Zatrzymuje bieżącą animację i tworzy ją od nowa w trybie nieinteraktywnym.
     */
    public void basic() {
        if (animationController != null) {
            animationController.end();
            animationController.basic();
        }
    }

    /**
     * Zatrzymuje bieżącą animację.
     */
    public void end() {
        if (animationController != null) {
            animationController.end();
        }
    }

    public void interactive(float progress) {
        if (animationController != null) {
            animationController.interactive(progress);
        }
    }
}
