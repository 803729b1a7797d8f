/*
 * Turns a failure thrown by a network call into a message: one for connection failures, one for
 * HTTP 401, and a general one otherwise.
 */
package com.quanenix.box.ui.facelift.base

import com.quanenix.sfera.R
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

object ErrorMapper {
    fun toErrorMessage(throwable: Throwable): ErrorMessage {
        return when (throwable) {
            is UnknownHostException,
            is SocketTimeoutException -> ErrorMessage(R.string.error_network, null)

            is HttpException -> when {
                // For example, an HttpException with code 401 gives auth_error, while 500 gives
                // error_unavailable.
                throwable.code() == 401 -> ErrorMessage(R.string.auth_error, null)
                else -> ErrorMessage(R.string.error_unavailable, null)
            }
            else -> ErrorMessage(R.string.error_unavailable, null)
        }
    }
}
