/*
 * Describes one JSON record that Gson reads and writes, with each key bound to a Kotlin property
 * by SerializedName. Every field also carries Expose, so a Gson set to exclude fields without that
 * annotation still handles all of them.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable except categories, so any other key may be missing and comes through
 * as null. payFor takes the wire key "for" because for is a Kotlin keyword. INN, KPP and BIC are
 * bound from upper-case keys to lower-case properties.
 */
data class QrIrisData(
    @Expose @SerializedName("amount") val amount: Double?,
    @Expose @SerializedName("base") val base: String?,
    @Expose @SerializedName("for") val payFor: String?,
    @Expose @SerializedName("id") val id: Long?,
    @Expose @SerializedName("title") val title: String?,
    @Expose @SerializedName("terminalIdent") val terminalIdent: String?,
    @Expose @SerializedName("salepointIdent") val salepointIdent: String?,
    @Expose @SerializedName("INN") val inn: String?,
    @Expose @SerializedName("KPP") val kpp: String?,
    @Expose @SerializedName("BIC") val bic: String?,
    @Expose @SerializedName("personalAccount") val personalAccount: String?,
    @Expose @SerializedName("percent") val percent: Long?,
    @Expose @SerializedName("destinationPayFee") val destinationPayFee: Int?,
    @Expose @SerializedName("subdomen") val subdomen: String?,
    @Expose @SerializedName("user") val user: String?,
    @Expose @SerializedName("pwd") val pwd: String?,
    @Expose @SerializedName("active") val active: Int?,
    @Expose @SerializedName("toTop") val toTop: Int?,
    @Expose @SerializedName("isTest") val isTest: Int?,
    @Expose @SerializedName("categories") val categories: List<String>
)
