/*
 * Holds two string maps, for dark and light, whose values may be null.
 */
package com.quanenix.box.pojo

data class Styles(val dark: Map<String, String?>, val light: Map<String, String?>)
