/*
 * Subclasses TypeToken so that List<PhoneBookItem>, with its element type, can be read at runtime.
 */
package com.quanenix.box.util

import com.google.gson.reflect.TypeToken
import com.quanenix.box.pojo.PhoneBookItem

class PhoneBookTypeToken : TypeToken<List<PhoneBookItem>>() {

}
