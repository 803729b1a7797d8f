package com.quanenix.box.util

import com.google.gson.Gson
import com.quanenix.box.pojo.PhoneBookItem

class PhoneBookJson {

    fun toJson3(phoneBookItemList: List<PhoneBookItem>?): String {
        val gson = Gson()
        val json = gson.toJson(phoneBookItemList)
        return json
    }

    fun fromJson2(data: String?):List<PhoneBookItem> {
        val gson = Gson()
        // The token subclass keeps the List<PhoneBookItem> element type at runtime, which erasure
        // would otherwise lose.
        val json = gson.fromJson<List<PhoneBookItem>>(data, PhoneBookTypeToken().type)
        return json
    }
}
