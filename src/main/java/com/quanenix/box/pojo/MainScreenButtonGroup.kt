/*
 * Main-screen item holding a list of ButtonItem, which may be empty.
 */
package com.quanenix.box.pojo

data class MainScreenButtonGroup(val buttons: List<ButtonItem>): MainScreenItem()
