// Stand-in for the Android-Image-Slider library (com.smarteist.autoimageslider), which the registry
// does not serve: the indicator options (the library's draw.data.Indicator), under the
// obfuscated name the app's com/smarteist files use: the getters those files call, with the
// defaults of an indicator nobody has set up, and the setters of the two options an indicator
// changes as its pager moves (animation type, selected position).
package com.smarteist.autoimageslider.IndicatorView.draw.data;

import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType;

public class a {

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

    /** getAnimationDuration. */
    public long a() {
        return animationDuration;
    }

    /** getAnimationType. */
    public AnimationType b() {
        return animationType;
    }

    /** setAnimationType. */
    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    /** setSelectedPosition. */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** getLastSelectedPosition. */
    public int e() {
        return lastSelectedPosition;
    }

    /** getOrientation. */
    public Orientation f() {
        return orientation;
    }

    /** getPaddingLeft. */
    public int i() {
        return paddingLeft;
    }

    /** getPaddingTop. */
    public int k() {
        return paddingTop;
    }

    /** getRadius. */
    public int l() {
        return radius;
    }

    /** getScaleFactor. */
    public float n() {
        return scaleFactor;
    }

    /** getSelectedColor. */
    public int o() {
        return selectedColor;
    }

    /** getSelectedPosition. */
    public int p() {
        return selectedPosition;
    }

    /** getSelectingPosition. */
    public int q() {
        return selectingPosition;
    }

    /** getStroke. */
    public int r() {
        return stroke;
    }

    /** getUnselectedColor. */
    public int s() {
        return unselectedColor;
    }

    /** isInteractiveAnimation. */
    public boolean x() {
        return interactiveAnimation;
    }
}
