package com.quanenix.box;

import com.quanenix.sfera.R;

/** Attribute arrays of the app's styleables. */
public final class Styleables {
    /** Index 0: the style name. */
    public static final int[] Style = R.styleable.Style;

    /** Index 0: emptyText, index 1: title. */
    public static final int[] SelectionView = R.styleable.SelectionView;
}
