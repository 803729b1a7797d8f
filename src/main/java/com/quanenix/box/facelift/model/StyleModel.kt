/*
 * Immutable style data: nested maps of named colors as integers.
 */
package com.quanenix.box.facelift.model

data class StyleModel(val colors: Map<String, Map<String, Int>>)
