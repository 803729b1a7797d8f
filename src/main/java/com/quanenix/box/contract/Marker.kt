package com.quanenix.box.contract

/**
 * Empty marker interface.
 */
interface Marker
