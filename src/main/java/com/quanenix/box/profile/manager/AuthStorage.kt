package com.quanenix.box.profile.manager

import com.quanenix.box.models.User
import com.quanenix.box.pojo.UserPojo

interface AuthStorage {

    /**
     * Value for an Authorization header.
     */
    fun getAuthHeader(): String

    fun getLoginAndId(): Pair<String, Long>

    fun getUser(): User

    /**
     * True while a password is stored.
     */
    fun isLoggedIn(): Boolean

    fun clearUser()

    fun saveUserPojo(it: UserPojo, password: String)

    fun saveUser(it: User?)

    fun saveUserId(userId: Long?, email: String?)

    fun savePayData(it: String?)

    fun getPayData(): String
}
