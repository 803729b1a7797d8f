/*
 * Sealed root of main-screen items; Gson builds them through MainScreenItemDeserializer.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.JsonAdapter
import com.quanenix.box.network.MainScreenItemDeserializer

@JsonAdapter(MainScreenItemDeserializer::class)
sealed class MainScreenItem
