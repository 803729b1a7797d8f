/*
 * Gson model of a user: addresses, email, phone, name, role and login, read from JSON keys of the
 * same names.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPojo(
    @SerializedName("address")
    @Expose
    var address: List<AddressPojo>? = null,
    @SerializedName("email")
    @Expose
    var email: String? = null,
    @SerializedName("phone")
    @Expose
    var phone: String? = null,
    @SerializedName("name")
    @Expose
    var name: String? = null,
    @SerializedName("role")
    @Expose
    var role: String? = null,
    @SerializedName("login")
    @Expose
    var login: String? = null
)
