/*
 * Holds a category id, kept as a String, with its title, with no annotations.
 */
package com.quanenix.box.pojo

data class PaymentCategory
(
    val id: String,
    val title: String
)
