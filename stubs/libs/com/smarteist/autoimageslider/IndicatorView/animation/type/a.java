// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the base of the indicator animations (the library's BaseAnimation), under the
// obfuscated name the app's com/smarteist files use. One ValueAnimator from 0 to 1; each frame
// reports a value to the listener. The stand-in animates one figure per animation, the one its
// with(...) starts from and ends at: a colour for the colour types, a coordinate for the moving ones.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

public abstract class a {

    protected final com.smarteist.autoimageslider.IndicatorView.b.b.b.a listener;

    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);

    private int start;
    private int end;
    private boolean colour;

    protected a(com.smarteist.autoimageslider.IndicatorView.b.b.b.a listener) {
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
            listener.a(new com.smarteist.autoimageslider.IndicatorView.b.c.a(value));
        }
    }

    /** duration: length of the animation in ms. */
    public a a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    /** start. */
    public void c() {
        animator.start();
    }

    /** end. */
    public void b() {
        if (animator.isStarted()) {
            animator.end();
        }
    }

    /** progress: moves the animation to the given fraction (0..1) without running it. */
    public a a(float progress) {
        animator.setCurrentPlayTime((long) (progress * animator.getDuration()));
        return this;
    }
}
