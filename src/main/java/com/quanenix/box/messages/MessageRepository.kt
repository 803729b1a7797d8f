/*
 * Declares the message operations: fetching the list, counting unread ones, and marking one or all
 * messages read.
 */
package com.quanenix.box.messages

import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message

import io.reactivex.Single

interface MessageRepository {
    fun getMessages(): Single<GetMessagesResponse>

    fun getUnreadCount(): Single<Int?>

    fun markAsRead(message: Message)

    fun readAll(): Single<Boolean>
}
