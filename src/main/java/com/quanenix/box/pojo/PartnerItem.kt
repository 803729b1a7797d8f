/*
 * Mirrors Partner's fields, but all are non-null and none carry JSON annotations.
 */
package com.quanenix.box.pojo

data class PartnerItem
(
    val id: Long,
    val name: String,
    val description: String,
    val category: String,
    val imgUrl: String
)
