/*
 * Returns an immutable empty list of classes from one static method, with no state of its own.
 */
package com.quanenix.box.contract;

import java.util.Collections;
import java.util.List;

public final class EmptyClassListProvider implements Marker {

    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
