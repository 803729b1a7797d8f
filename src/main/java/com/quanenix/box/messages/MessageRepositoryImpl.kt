package com.quanenix.box.messages

import android.annotation.SuppressLint

import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message

import io.reactivex.f_2

class MessageRepositoryImpl(
    private val networkApi: NetworkApi
) : MessageRepository {
    private var messages: MutableList<Message>? = null

    override fun getMessages(): f_2<GetMessagesResponse> = networkApi.getMessages().b {
        messages = it.messages
    }

    override fun getUnreadCount(): f_2<Int?> = messages?.let {
        f_2.a(it.count { _messages -> _messages.read != 1 })
    } ?: getMessages().c { it.messages?.count { _messages -> _messages.read != 1 } }

    @SuppressLint("CheckResult")
    override fun markAsRead(message: Message) {
        networkApi.markMessageRead(message.id).subscribe({
            messages?.firstOrNull{it.id == message.id}?.read = 1
        }, {})

    }

    @SuppressLint("CheckResult")
    override fun readAll(): f_2<Boolean> = networkApi.readAllMessages().b {
        messages?.forEach {_messages -> _messages.read = 1}
    }.c { true }
}
