package com.quanenix.box.messages

import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message

import io.reactivex.f_2

interface MessageRepository {
    fun getMessages(): f_2<GetMessagesResponse>

    fun getUnreadCount(): f_2<Int?>

    fun markAsRead(message: Message)

    fun readAll(): f_2<Boolean>
}
