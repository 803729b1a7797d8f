/*
 * Reads a named column's value as an Int from the current row.
 */
package com.quanenix.box.util

import android.database.Cursor

fun Cursor.getColumnIndex(which:String) = getColumnIndex(which)
fun Cursor.getIntValue(which: String) = getInt(getColumnIndex(which))
