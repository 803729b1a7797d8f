/*
 * Contract for storing the signed-in user's profile, password, restore code and pay data, and for
 * building the request auth header from them.
 */
package com.quanenix.box.profile.manager

import com.quanenix.box.models.User
import com.quanenix.box.pojo.UserPojo

interface AuthStorage {

    fun getAuthHeader(): String

    fun getLoginAndRestoreCode(): Pair<String, Long>

    fun getUser(): User

    fun isLoggedIn(): Boolean

    fun clearUser()

    fun saveUserPojo(user: UserPojo, password: String)

    fun saveUser(user: User?)

    fun saveRestoreCode(code: Long?, email: String?)

    fun savePayData(payData: String?)

    fun getPayData(): String
}
