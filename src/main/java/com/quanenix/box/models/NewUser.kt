/*
 * Holds a new user's registration data as a Serializable object whose fields Gson writes under the
 * given JSON names, with address sent as scs.
 */
package com.quanenix.box.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A data class compares array properties by reference, so two users whose address arrays hold
 * equal contents are still not equal and hash differently.
 */
data class NewUser(
    @SerializedName("settings") val settings: Int? = SERVICE_DEVICE,
    @SerializedName("email") var email: String? = null,
    @SerializedName("login") var login: String? = null,
    @SerializedName("password") var password: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("scs") var address: Array<String>?
) : Serializable {
    companion object {
        /**
         * Value that settings takes when the caller passes nothing for it.
         */
        private const val SERVICE_DEVICE = 0
    }
}
