/*
 * Contract for items that report downloadability and a URL.
 */
package com.quanenix.box.pojo

interface Downloadable {
    fun canDownload(): Boolean
    fun downloadUrl(): String
}
