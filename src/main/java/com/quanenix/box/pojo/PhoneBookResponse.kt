/*
 * Wraps the "phoneBook" list of sections, empty by default rather than null.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class PhoneBookResponse(@Expose @SerializedName("phoneBook") var phoneBook: List<PhoneBook> = listOf()) : BaseResponse()
