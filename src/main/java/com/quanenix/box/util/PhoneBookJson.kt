/*
 * Converts a list of phone book items to JSON and back with a new Gson instance for each call.
 */
package com.quanenix.box.util

import com.google.gson.Gson
import com.quanenix.box.pojo.PhoneBookItem

class PhoneBookJson {

    fun toJson(phoneBookItemList: List<PhoneBookItem>?): String {
        val gson = Gson()
        return gson.toJson(phoneBookItemList)
    }

    fun fromJson(data: String?):List<PhoneBookItem> {
        val gson = Gson()
        // The token's type tells Gson the element class, which a plain List class would lose.
        return gson.fromJson<List<PhoneBookItem>>(data, PhoneBookTypeToken().type)
    }
}
