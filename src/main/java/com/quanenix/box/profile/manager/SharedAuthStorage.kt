package com.quanenix.box.profile.manager

import android.util.Base64
import com.google.gson.Gson
import com.quanenix.box.models.User
import com.quanenix.box.pojo.UserPojo
import com.quanenix.box.util.SharedManager

class SharedAuthStorage(
    private val managerShared: SharedManager
) : AuthStorage {

    /**
     * Builds an HTTP Basic value from the stored user's credentials; with no credentials it
     * encodes an empty string, never throws.
     */
    override fun getAuthHeader(): String = "Basic ${getBasicCredentials()}"

    override fun getLoginAndId(): Pair<String, Long> = Pair(
        managerShared.email,
        managerShared.forgotCode
    )

    private fun getBasicCredentials(): String {
        val credentials = getCredentialsOrEmpty()
        // NO_WRAP keeps the Base64 on one line, since a line break would corrupt the header.
        return Base64.encodeToString(credentials.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }

    override fun getUser(): User = User(
        managerShared.login, managerShared.password,
        managerShared.name, managerShared.addresses,
        managerShared.phone, managerShared.email, managerShared.role
    )

    private fun getCredentialsOrEmpty(): String {
        val user = getUser()
        return user.credentials ?: ""
    }

    /**
     * Logged-in state rests only on a non-empty stored password, so clearUser needs to null just
     * that field.
     */
    override fun isLoggedIn(): Boolean = !managerShared.password.isNullOrEmpty()

    override fun clearUser() {
        managerShared.password = null
    }

    override fun saveUserPojo(user: UserPojo, password: String) {
        managerShared.apply {
            login = user.login
            email = user.email
            name = user.name
            role = user.role
            phone = user.phone
            addresses = Gson().toJson(user.address)
            // Qualified because a bare `password` here would resolve to the method parameter, not
            // the SharedManager property.
            this@SharedAuthStorage.managerShared.password = password
        }
    }

    override fun saveUser(it: User?) {
        // A null user is ignored; role and password are left as they were.
        it?.apply {
            managerShared.apply {
                name = it.name
                login = it.login
                phone = it.phone
                addresses = it.address
                email = it.email
            }
        }

    }

    override fun saveUserId(userId: Long?, email: String?) {
        managerShared.apply {
            // A null id is stored as -1.
            this.forgotCode = userId ?: -1
            this.email = email
        }
    }

    override fun savePayData(it: String?) {
        managerShared.payData = it
    }

    override fun getPayData(): String = managerShared.payData

}
