/*
 * Builds an HTTP Basic authorization header value by Base64-encoding "username:password" on one
 * line, with no trailing newline.
 */
package com.quanenix.box.util

import android.util.Base64

class BasicAuth {

    companion object {


        fun buildHeader(username: String?, password: String?): String {
            // A null or empty part gives an empty string instead of a header.
            if (username.isNullOrEmpty() || password.isNullOrEmpty())
                return ""
            else
                return "Basic " + Base64.encodeToString(("$username:$password")
                        .toByteArray(), Base64.NO_WRAP)
        }

    }

}
