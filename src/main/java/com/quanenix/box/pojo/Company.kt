/*
 * Holds one company record as Gson reads it from JSON, each property bound to the key named in its
 * @SerializedName. Many yes/no style values such as active, toTop and isTest are kept as nullable
 * Int rather than Boolean.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Some property names differ from their JSON keys: gpay fills googlePayEnabled, precent fills
 * percent, and INN, KPP and BIC fill lowercase properties. Renaming a property leaves parsing
 * unchanged, while editing an annotation string changes which key is read.
 */
data class Company (
    @Expose
    @SerializedName("id")
    var id: Int = 0,

    @Expose
    @SerializedName("title")
    var title: String? = null,

    @Expose
    @SerializedName("subTitle")
    var subTitle: String = "",

    @Expose
    @SerializedName("terminalIdent")
    var terminalIdent: String?,

    @Expose
    @SerializedName("salepointIdent")
    var salepointIdent: String? = null,

    @Expose
    @SerializedName("subdomen")
    var subdomen: String? = null,

    @Expose
    @SerializedName("personalAccount")
    var personalAccount: String? = null,

    @Expose
    @SerializedName("gpay")
    var googlePayEnabled: Int = 0,

    @Expose
    @SerializedName("INN")
    val inn: String?,

    @Expose
    @SerializedName("KPP")
    val kpp: String?,

    @Expose
    @SerializedName("BIC")
    val bic: String?,

    @Expose
    @SerializedName("precent")
    val percent: Int?,

    @Expose
    @SerializedName("destinationPayFee")
    val destinationPayFee: Int?,

    @Expose
    @SerializedName("user")
    val user: String?,

    @Expose
    @SerializedName("pwd")
    val pwd: String?,

    @Expose
    @SerializedName("active")
    val active: Int?,

    @Expose
    @SerializedName("toTop")
    val toTop: Int?,

    @Expose
    @SerializedName("isTest")
    val isTest: Int?,

    @Expose
    @SerializedName("categories")
    val categories: List<String>
)
