/*
 * Main-screen news entry; all six fields, timestamp and colors included, stay unparsed nullable
 * strings.
 */
package com.quanenix.box.pojo

data class MainScreenNews(val ts: String?,
                          val title: String?,
                          val body: String?,
                          val bgColor: String?,
                          val textColor: String?,
                          val thumb: String?): MainScreenItem()
