// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the indicator options (the library's draw.data.Indicator): the getters the
// app's com/smarteist files call, with the defaults of an indicator nobody has set up, and the
// setters of the two options an indicator changes as its pager moves (animation type, selected
// position).
package com.smarteist.autoimageslider.IndicatorView.draw.data;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;

public class Indicator {

    /**
     * These options are fixed here and only the two setters below exist, while the library's
     * Indicator has a setter for each option.
     */
    private final long animationDuration = 350;
    private AnimationType animationType = AnimationType.NONE;
    private final int lastSelectedPosition = 0;
    private final Orientation orientation = Orientation.HORIZONTAL;
    private final int paddingLeft = 0;
    private final int paddingTop = 0;
    private final int radius = 6;
    private final float scaleFactor = 0.7f;
    private final int selectedColor = 0xFFFFFFFF;
    private int selectedPosition = 0;
    private final int selectingPosition = 0;
    private final int stroke = 1;
    private final int unselectedColor = 0x88FFFFFF;
    private final boolean interactiveAnimation = false;

    public long getAnimationDuration() {
        return animationDuration;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getLastSelectedPosition() {
        return lastSelectedPosition;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getRadius() {
        return radius;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getSelectingPosition() {
        return selectingPosition;
    }

    public int getStroke() {
        return stroke;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public boolean isInteractiveAnimation() {
        return interactiveAnimation;
    }
}
