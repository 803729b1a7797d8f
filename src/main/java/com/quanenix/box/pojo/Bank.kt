/*
 * Plain name and inn pair with no JSON mapping annotations.
 */
package com.quanenix.box.pojo

data class Bank(
    val name: String,
    val inn: String
)
