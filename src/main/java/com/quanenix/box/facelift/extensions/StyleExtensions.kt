/*
 * Typed accessors into StyleModel's two-level colour map, where group names map to key names and
 * keys map to colour ints. Each accessor returns null when either level is missing. The Colors
 * helpers pass hex strings to ColorParser with white as the default argument.
 */
package com.quanenix.box.facelift.extensions

import com.quanenix.box.facelift.model.StyleModel
import com.quanenix.box.pojo.Colors
import com.quanenix.box.ui.facelift.main.util.ColorParser

/**
 * For example, a map holding "backgroundColor" → {"main" → 0xFFFFFFFF} gives 0xFFFFFFFF; without
 * the "main" key the result is null.
 */
fun StyleModel.backgroundColor(): Int? = colors["backgroundColor"]?.get("main")

fun StyleModel.textColor(): Int? = colors["text"]?.get("color")

fun StyleModel.buttonPrimaryColor(): Int? = colors["button"]?.get("primaryColor")

fun StyleModel.buttonPrimaryDisabledColor(): Int? = colors["button"]?.get("primaryDisabledColor")

fun StyleModel.buttonSecondaryColor(): Int? = colors["button"]?.get("secondaryColor")

fun StyleModel.buttonTextColor(): Int? = colors["button"]?.get("textColor")

fun StyleModel.buttonSecondaryDisabledColor(): Int? = colors["button"]?.get("secondaryDisabledColor")

fun StyleModel.buttonTextDisabledColor(): Int? = colors["button"]?.get("textDisabledColor")

fun StyleModel.toolbarBgColor(): Int? = colors["toolbar"]?.get("backgroundColor")

fun StyleModel.toolbarTextColor(): Int? = colors["toolbar"]?.get("textColor")

/**
 * Reads the "hintColor" key of the text group.
 */
fun StyleModel.secondaryTextColor(): Int? = colors["text"]?.get("hintColor")

/**
 * The fallback string "#FFFFFF" is passed as the default argument.
 */
fun Colors.mainBg() = ColorParser.parseColorOrDefault(
    mainBgColor, "#FFFFFF"
)

fun Colors.sideMenuBg() = ColorParser.parseColorOrDefault(
    sideMenuBgColor, "#FFFFFF"
)
