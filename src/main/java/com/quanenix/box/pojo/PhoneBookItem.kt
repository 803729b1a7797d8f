/*
 * Models one phone book entry read from JSON and listed under the entry layout.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.quanenix.box.ui.facelift.phonebook.PhoneBookListItem
import com.quanenix.sfera.R

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and keys absent from the
 * JSON keep these defaults.
 */
data class PhoneBookItem(

    @Expose
    @SerializedName("id")
    var id: Long = 0,
    @Expose
    @SerializedName("sort")
    var sort: Long = 0,
    @Expose
    @SerializedName("category_id")
    var categoryId: Long = 0,
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("phone")
    var phone: String? = null,
    @Expose
    @SerializedName("phone_call")
    var phoneCall: String? = null

) : PhoneBookListItem {

    override fun getType(): Int  = R.layout.item_phone_book
}
