/*
 * Main-screen item without data; as a plain class, instances compare by identity.
 */
package com.quanenix.box.pojo

class MainScreenEmpty: MainScreenItem()
