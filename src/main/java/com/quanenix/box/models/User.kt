/*
 * Holds a user's account fields and keeps the address list as a JSON string in address, which
 * addressList exposes decoded.
 */
package com.quanenix.box.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class User(
    var login: String?,
    var password: String?,
    var name: String?,
    var address: String?,
    var phone: String?,
    var email: String? = "",
    var role: String?
) {
    var addressList: List<UserAddress>?
        get() {
        // Each read parses address again, and a null address gives a null list.
        val listType = object : TypeToken<List<UserAddress>>() {}.type
        return Gson().fromJson(address, listType)
    }

        set(addressList) {
        // Assigning null leaves address as it was instead of clearing it.
        if (addressList != null) {
            address = Gson().toJson(addressList)
        }
    }

    /**
     * Joins the login and password with a colon, and a null field prints as null; for example,
     * login a with password null gives a:null.
     */
    val credentials: String get() = "$login:$password"
}
