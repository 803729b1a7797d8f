/*
 * Implements AuthStorage on top of SharedManager's properties, reading and writing each field
 * directly. Being logged in means only that a non-empty password is stored, so clearing the user
 * removes just the password and leaves the profile fields. The auth header Base64-encodes the
 * credentials string of the User assembled from stored fields.
 */
package com.quanenix.box.profile.manager

import android.util.Base64
import com.google.gson.Gson
import com.quanenix.box.models.User
import com.quanenix.box.pojo.UserPojo
import com.quanenix.box.util.SharedManager

class SharedAuthStorage(
    private val sharedManager: SharedManager
) : AuthStorage {

    /**
     * With no credentials the empty string is encoded, so the header is "Basic " followed by
     * nothing.
     */
    override fun getAuthHeader(): String = "Basic ${getBasicCredentials()}"

    override fun getLoginAndRestoreCode(): Pair<String, Long> = Pair(
        sharedManager.email,
        sharedManager.forgotCode
    )

    private fun getBasicCredentials(): String {
        val credentials = getCredentialsOrEmpty()
        // NO_WRAP keeps the output on one line with no trailing newline, as a header value
        // requires; for example "a:b" encodes to "YTpi".
        return Base64.encodeToString(credentials.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    override fun getUser(): User = User(
        sharedManager.login, sharedManager.password,
        sharedManager.name, sharedManager.addresses,
        sharedManager.phone, sharedManager.email, sharedManager.role
    )

    private fun getCredentialsOrEmpty(): String {
        val user = getUser()
        return user.credentials ?: ""
    }

    /**
     * Null and empty passwords both count as logged out.
     */
    override fun isLoggedIn(): Boolean = !sharedManager.password.isNullOrEmpty()

    override fun clearUser() {
        sharedManager.password = null
    }

    override fun saveUserPojo(user: UserPojo, password: String) {
        sharedManager.apply {
            login = user.login
            email = user.email
            name = user.name
            role = user.role
            phone = user.phone
            // The address object is stored as Gson JSON text.
            addresses = Gson().toJson(user.address)
            this@SharedAuthStorage.sharedManager.password = password
        }
    }

    /**
     * A null user writes nothing; the password and role are left untouched, and the address is
     * stored as given without conversion.
     */
    override fun saveUser(user: User?) {
        user?.apply {
            sharedManager.apply {
                name = user.name
                login = user.login
                phone = user.phone
                addresses = user.address
                email = user.email
            }
        }

    }

    override fun saveRestoreCode(code: Long?, email: String?) {
        sharedManager.apply {
            // A null code is stored as -1.
            this.forgotCode = code ?: -1
            // This email replaces the stored one, which is the login that getLoginAndRestoreCode
            // returns.
            this.email = email
        }
    }

    override fun savePayData(payData: String?) {
        sharedManager.payData = payData
    }

    override fun getPayData(): String = sharedManager.payData

}
