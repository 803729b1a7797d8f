// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the base of the indicator animations, the library's BaseAnimation. One
// ValueAnimator from 0 to 1; each frame reports a value to the listener. The stand-in animates one
// figure per animation, the one its with(...) starts from and ends at: a colour for the colour
// types, a coordinate for the moving ones.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.smarteist.autoimageslider.IndicatorView.animation.controller.ValueController;
import com.smarteist.autoimageslider.IndicatorView.animation.data.Value;

public abstract class BaseAnimation {

    protected final ValueController.UpdateListener listener;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private int start;
    private int end;
    private boolean colour;

    protected BaseAnimation(ValueController.UpdateListener listener) {
        this.listener = listener;
        animator.addUpdateListener(animation -> report());
    }

    /** The figure the animation runs from and to; colour: ARGB colours, else coordinates. */
    protected void between(int start, int end, boolean colour) {
        this.start = start;
        this.end = end;
        this.colour = colour;
    }

    /** Reports the current frame to the listener. */
    protected void report() {
        if (listener != null) {
            float f = (float) animator.getAnimatedValue();
            int value = colour ? (int) new ArgbEvaluator().evaluate(f, start, end) : Math.round(start + (end - start) * f);
            listener.onValueUpdated(new Value(value));
        }
    }

    /** Length of the animation in ms. */
    public BaseAnimation duration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void start() {
        animator.start();
    }

    public void end() {
        if (animator.isStarted()) {
            animator.end();
        }
    }

    /** Moves the animation to the given fraction (0..1) without running it. */
    public BaseAnimation progress(float progress) {
        animator.setCurrentPlayTime((long) (progress * animator.getDuration()));
        return this;
    }
}
