/*
 * Serves messages from the network API and keeps the last fetched list in memory, so unread counts
 * come from that list and read flags are set there after the server confirms a change.
 */
package com.quanenix.box.messages

import android.annotation.SuppressLint

import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message

import io.reactivex.Single

class MessageRepositoryImpl(
    private val networkApi: NetworkApi
) : MessageRepository {
    private var messages: List<Message>? = null

    override fun getMessages(): Single<GetMessagesResponse> = networkApi.getMessages().doOnSuccess {
        messages = it.messages
    }

    /**
     * Uses the cached list if there is one, otherwise fetches, which also fills the cache; any
     * message whose read is not 1 counts as unread.
     */
    override fun getUnreadCount(): Single<Int?> = messages?.let {
        Single.just(it.count { message -> message.read != 1 })
    } ?: getMessages().map { it.messages?.count { message -> message.read != 1 } }

    @SuppressLint("CheckResult")
    override fun markAsRead(message: Message) {
        // The call is fire-and-forget: the cached flag changes only on success, and errors are
        // ignored.
        networkApi.markMessageRead(message.id).subscribe({
            messages?.firstOrNull{it.id == message.id}?.read = 1
        }, {})

    }

    @SuppressLint("CheckResult")
    override fun readAll(): Single<Boolean> = networkApi.markAllMessagesRead().doOnSuccess {
        messages?.forEach {message -> message.read = 1}
    }.map { true }
}
