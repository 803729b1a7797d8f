/*
 * Implements Downloadable for an item that cannot be downloaded.
 */
package com.quanenix.box.pojo

class Space : Downloadable {
    override fun canDownload(): Boolean {
        return false
    }

    /**
     * Returns a single space, not a URL.
     */
    override fun downloadUrl(): String {
        return " "
    }
}
