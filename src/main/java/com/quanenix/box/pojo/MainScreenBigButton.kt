/*
 * Main-screen item wrapping a single ButtonItem, one of MainScreenItem's subclasses.
 */
package com.quanenix.box.pojo

data class MainScreenBigButton(val button: ButtonItem): MainScreenItem()
