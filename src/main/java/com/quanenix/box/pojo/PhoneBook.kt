/*
 * Models a named phone book section with its entries, listed under the section layout.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.quanenix.box.ui.facelift.phonebook.PhoneBookListItem
import com.quanenix.sfera.R

data class PhoneBook(

    var id: Long = 0,
    @Expose
    @SerializedName("name")
    var name: String? = null,
    @Expose
    @SerializedName("items")
    var items: List<PhoneBookItem>

): PhoneBookListItem {

    override fun getType(): Int = R.layout.item_phone_book_section
}
