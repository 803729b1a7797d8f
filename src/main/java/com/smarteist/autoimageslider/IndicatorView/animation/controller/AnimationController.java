/*
 * Turns the indicator's settings into one running value animation. interactive() and basic() set
 * the mode and progress first, then call animate(). animate() switches on the animation type and
 * calls one builder, which reads colors, radius, positions and duration from the Indicator. The
 * builder configures the matching animation from ValueController and either starts it or seeks it
 * to the stored progress. The result is kept in runningAnimation so end() can stop it. The
 * listener receives values through ValueController, or receives null directly for NONE.
 */
package com.smarteist.autoimageslider.IndicatorView.animation.controller;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;
import com.smarteist.autoimageslider.IndicatorView.animation.type.BaseAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.ColorAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.DropAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.FillAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.ScaleAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.ScaleDownAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.SlideAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.SwapAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.ThinWormAnimation;
import com.smarteist.autoimageslider.IndicatorView.animation.type.WormAnimation;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator;
import com.smarteist.autoimageslider.IndicatorView.draw.data.Orientation;
import com.smarteist.autoimageslider.IndicatorView.utils.CoordinatesUtils;

/**
 * Creates the indicator animation for the type set in the options and starts it
 * or, in interactive mode, sets its progress.
 */

public class AnimationController {

    /**
     * Holds only the most recently built animation, and it is not cleared after end().
     */
    private BaseAnimation runningAnimation;
    private ValueController valueController;
    private Indicator indicator;
    private ValueController.UpdateListener listener;
    /**
     * Read by every builder and set by interactive() or basic() just before animate(), so a build
     * always uses the mode of the call that triggered it.
     */
    private boolean isInteractive;
    /**
     * Used only when isInteractive is true; the builders ignore it otherwise.
     */
    private float progress;

    public AnimationController(Indicator indicator, ValueController.UpdateListener listener) {
        // The same listener goes to ValueController and is also kept here for the NONE case, so
        // both paths report to one receiver.
        this.valueController = new ValueController(listener);
        this.listener = listener;
        this.indicator = indicator;
    }

    /**
     * Picks the method that creates the animation by the current animation type.
     */

    private void animate() {
        // The type is read on every call, so a changed indicator option takes effect at the next
        // interactive() or basic().
        AnimationType type = indicator.getAnimationType();

        // There is no default branch, so a type not listed below builds nothing. A null type would
        // throw NullPointerException at the switch.
        switch (type) {
            case NONE:
                // NONE builds no animation and leaves runningAnimation unchanged, and the listener
                // must accept a null value.
                listener.onValueUpdated(null);
                break;
            case COLOR:
                colorAnimation();
                break;

            case SCALE:
                scaleAnimation();
                break;

            case WORM:
                wormAnimation();
                break;

            case FILL:
                fillAnimation();
                break;

            case SLIDE:
                slideAnimation();
                break;

            case THIN_WORM:
                thinWormAnimation();
                break;

            case DROP:
                dropAnimation();
                break;

            case SWAP:
                swapAnimation();
                break;

            case SCALE_DOWN:
                scaleDownAnimation();
                break;
        }
    }

    /**
     * Fades between the two indicator colors, with the unselected color passed first and the
     * selected color second.
     */
    private void colorAnimation() {
        int selectedColor = indicator.getSelectedColor();
        int unselectedColor = indicator.getUnselectedColor();
        long animationDuration = indicator.getAnimationDuration();

        ColorAnimation colorAnimation = valueController.color();
        colorAnimation.with(unselectedColor, selectedColor);
        colorAnimation.duration(animationDuration);

        // In interactive mode the animation is moved to the stored progress and not started, so
        // the caller's progress values drive it step by step.
        if (isInteractive) {
            colorAnimation.progress(progress);
        } else {
            colorAnimation.start();
        }

        runningAnimation = colorAnimation;
    }

    /**
     * In an orientation other than horizontal the left padding is used instead of the top one.
     */

    private void dropAnimation() {
        // Interactive mode runs from the selected position toward the one being selected.
        // Otherwise it runs from the previous selection to the current one. For example, selected
        // 1 with selecting 2 gives 1 to 2, and after the change, last 1 with selected 2 gives the
        // same range.
        int fromPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectedPosition()
                : indicator.getLastSelectedPosition();

        int toPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectingPosition()
                : indicator.getSelectedPosition();

        // CoordinatesUtils turns both positions into coordinates for the indicator, which the drop
        // animation then receives.
        int from = CoordinatesUtils.getCoordinate(indicator, fromPosition);
        int to = CoordinatesUtils.getCoordinate(indicator, toPosition);

        int padding = indicator.getPaddingTop();
        int paddingLeft = indicator.getPaddingLeft();

        if (indicator.getOrientation() != Orientation.HORIZONTAL) {
            padding = paddingLeft;
        }

        int radius = indicator.getRadius();
        long animationDuration = indicator.getAnimationDuration();

        DropAnimation dropAnimation = valueController.drop();
        dropAnimation.duration(animationDuration);
        // The vertical values lie between radius*3+padding and radius+padding; radius 6 with
        // padding 4 gives 22 and 10.
        dropAnimation.with(from, to, radius * 3 + padding, radius + padding, radius);

        if (isInteractive) {
            dropAnimation.progress(progress);
        } else {
            dropAnimation.start();
        }

        runningAnimation = dropAnimation;
    }

    /**
     * Passes the colors together with radius and stroke width, so the fill can change the stroke
     * as well as the color.
     */
    private void fillAnimation() {
        int selectedColor = indicator.getSelectedColor();
        int unselectedColor = indicator.getUnselectedColor();
        int radius = indicator.getRadius();
        // The stroke width is read from the indicator each time, so a changed stroke applies on
        // the next build.
        int strokeWidth = indicator.getStroke();
        long duration = indicator.getAnimationDuration();

        FillAnimation fillAnimation = valueController.fill();
        fillAnimation.with(unselectedColor, selectedColor, radius, strokeWidth);
        fillAnimation.duration(duration);

        if (isInteractive) {
            fillAnimation.progress(progress);
        } else {
            fillAnimation.start();
        }

        runningAnimation = fillAnimation;
    }

    /**
     * Scale and scale-down receive the same five arguments, unchanged from the indicator; only the
     * class that ValueController returns differs.
     */
    private void scaleAnimation() {
        int selectedColor = indicator.getSelectedColor();
        int unselectedColor = indicator.getUnselectedColor();
        int radius = indicator.getRadius();
        float scaleFactor = indicator.getScaleFactor();
        long duration = indicator.getAnimationDuration();

        ScaleAnimation scaleAnimation = valueController.scale();
        scaleAnimation.with(unselectedColor, selectedColor, radius, scaleFactor);
        scaleAnimation.duration(duration);

        if (isInteractive) {
            scaleAnimation.progress(progress);
        } else {
            scaleAnimation.start();
        }

        runningAnimation = scaleAnimation;
    }

    private void scaleDownAnimation() {
        int selectedColor = indicator.getSelectedColor();
        int unselectedColor = indicator.getUnselectedColor();
        int radius = indicator.getRadius();
        float scaleFactor = indicator.getScaleFactor();
        long animationDuration = indicator.getAnimationDuration();

        // Built with the same arguments as scaleAnimation, so any change to how those arguments
        // are read should be made in both places.
        ScaleDownAnimation scaleDownAnimation = valueController.scaleDown();
        scaleDownAnimation.with(unselectedColor, selectedColor, radius, scaleFactor);
        scaleDownAnimation.duration(animationDuration);

        if (isInteractive) {
            scaleDownAnimation.progress(progress);
        } else {
            scaleDownAnimation.start();
        }

        runningAnimation = scaleDownAnimation;
    }

    /**
     * Slide needs only the start and end coordinates, with no radius or direction.
     */
    private void slideAnimation() {
        int fromPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectedPosition()
                : indicator.getLastSelectedPosition();

        int toPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectingPosition()
                : indicator.getSelectedPosition();

        int from = CoordinatesUtils.getCoordinate(indicator, fromPosition);
        int to = CoordinatesUtils.getCoordinate(indicator, toPosition);
        long animationDuration = indicator.getAnimationDuration();

        SlideAnimation slideAnimation = valueController.slide();
        // from and to come from the same position rule as drop and swap, so in interactive mode
        // the slide follows the position being selected.
        slideAnimation.with(from, to);
        slideAnimation.duration(animationDuration);

        if (isInteractive) {
            slideAnimation.progress(progress);
        } else {
            slideAnimation.start();
        }

        runningAnimation = slideAnimation;
    }

    /**
     * Swap takes the same start and end coordinates as slide.
     */
    private void swapAnimation() {
        int fromPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectedPosition()
                : indicator.getLastSelectedPosition();

        int toPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectingPosition()
                : indicator.getSelectedPosition();

        int from = CoordinatesUtils.getCoordinate(indicator, fromPosition);
        int to = CoordinatesUtils.getCoordinate(indicator, toPosition);
        long animationDuration = indicator.getAnimationDuration();

        SwapAnimation swapAnimation = valueController.swap();
        swapAnimation.with(from, to);
        swapAnimation.duration(animationDuration);

        if (isInteractive) {
            swapAnimation.progress(progress);
        } else {
            swapAnimation.start();
        }

        runningAnimation = swapAnimation;
    }

    /**
     * Like the worm, but built by ValueController.thinWorm with the same from, to, radius and
     * direction arguments.
     */
    private void thinWormAnimation() {
        int fromPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectedPosition()
                : indicator.getLastSelectedPosition();

        int toPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectingPosition()
                : indicator.getSelectedPosition();

        int from = CoordinatesUtils.getCoordinate(indicator, fromPosition);
        int to = CoordinatesUtils.getCoordinate(indicator, toPosition);

        // isRightSide is true only when moving to a higher position, as from 2 to 3. Equal
        // positions give false, the same as moving left.
        boolean isRightSide = toPosition > fromPosition;
        int radius = indicator.getRadius();
        long animationDuration = indicator.getAnimationDuration();

        ThinWormAnimation thinWormAnimation = valueController.thinWorm();
        thinWormAnimation.with(from, to, radius, isRightSide);
        thinWormAnimation.duration(animationDuration);

        if (isInteractive) {
            thinWormAnimation.progress(progress);
        } else {
            thinWormAnimation.start();
        }

        runningAnimation = thinWormAnimation;
    }

    private void wormAnimation() {
        int fromPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectedPosition()
                : indicator.getLastSelectedPosition();

        int toPosition = indicator.isInteractiveAnimation()
                ? indicator.getSelectingPosition()
                : indicator.getSelectedPosition();

        int from = CoordinatesUtils.getCoordinate(indicator, fromPosition);
        int to = CoordinatesUtils.getCoordinate(indicator, toPosition);

        // The same direction rule as the thin worm: isRightSide is true only when toPosition is
        // greater than fromPosition.
        boolean isRightSide = toPosition > fromPosition;
        int radius = indicator.getRadius();
        long duration = indicator.getAnimationDuration();

        // These setters are chained because with() and duration() return the animation; the result
        // matches the one-call-per-line style of the other builders.
        WormAnimation wormAnimation = valueController.worm()
                .with(from, to, radius, isRightSide)
                .duration(duration);

        if (isInteractive) {
            wormAnimation.progress(progress);
        } else {
            wormAnimation.start();
        }

        runningAnimation = wormAnimation;
    }

    /**
     * Turns on interactive mode with the given progress and creates the animation anew.
     */

    public void interactive(float progress) {
        // Each call builds the animation again from the indicator's current settings instead of
        // updating the running one.
        isInteractive = true;
        this.progress = progress;
        animate();
    }

    /**
     * Ends the current animation, if there is one.
     */

    public void end() {
        // Null until the first animate() that reaches a builder; NONE never sets it.
        if (runningAnimation != null) {
            runningAnimation.end();
        }
    }

    /**
     * Turns off interactive mode, resets the progress and creates the animation anew.
     */
    public void basic() {
        // Progress is reset to 0 even though non-interactive builders never read it, and
        // interactive() always sets it again.
        isInteractive = false;
        progress = 0;
        animate();
    }
}
