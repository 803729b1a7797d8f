/*
 * Keeps the inbox list and a single loading flag as LiveData backed by MessageRepository. Messages
 * load once on construction and again whenever loadMessages is called. Read-all clears the list
 * and reloads on success. Each Rx subscription is handed to BaseViewModel through addDisposable.
 */
package com.quanenix.box.ui.facelift.messages.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.messages.MessageRepository
import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message
import com.quanenix.box.ui.facelift.base.BaseViewModel
import io.reactivex.disposables.Disposable

class MessagesViewModel(private val messageManager: MessageRepository) : BaseViewModel() {

    private val _messages = MutableLiveData<List<Message>>()
    val messages: LiveData<List<Message>>
        get() = _messages
    private val _loadingState = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean>
        get() = _loadingState

    init {
        // Loading starts at construction, so the first observer sees the loading flag and then the
        // list.
        loadMessages()
    }

    fun markAllAsRead() {
        // The error callback is required because RxJava treats a subscribe without one as an
        // unhandled error. Read-all failures are swallowed here, and only the loading flag is
        // reset.
        val disposable = messageManager
            .readAll()
            .doOnSubscribe { onActionStarted(this, it) }
            .doOnError { onActionFinished(this) }
            .subscribe({ onReadAllSuccess(this, it) }, { ignoreError(it) })
        addDisposable(disposable)
    }

    fun loadMessages() {
        // doFinally clears the loading flag after success, error or disposal alike.
        val disposable = messageManager
            .getMessages()
            .doOnSubscribe { onLoadStarted(this, it) }
            .doFinally { onLoadFinished(this) }
            .subscribeWith(callbackWrapper({ storeResponse(it) }))
        addDisposable(disposable)
    }

    fun markAsRead(message: Message) {
        // An already-read message skips the repository call, so the same message is never marked
        // read twice.
        if (message.read != 1) {
            messageManager.markAsRead(message)
        }
    }

    private fun onReadAllSuccess(viewModel: MessagesViewModel, status: Boolean) {
        // Clears the list immediately so stale unread rows disappear, then reloads. The reload's
        // doOnSubscribe keeps the shared loading flag on in the meantime.
        viewModel._messages.value = emptyList()
        viewModel.loadMessages()
    }

    private fun onActionStarted(viewModel: MessagesViewModel, disposable: Disposable) {
        // Read-all and loading share one loading flag; read-all clears it only on error, since on
        // success the reload it starts clears it.
        viewModel._loadingState.value = true
    }

    private fun onActionFinished(viewModel: MessagesViewModel) {
        viewModel._loadingState.value = false
    }

    private fun ignoreError(error: Throwable) {
        // no-op
    }

    private fun onLoadStarted(viewModel: MessagesViewModel, disposable: Disposable) {
        viewModel._loadingState.value = true
    }

    private fun onLoadFinished(viewModel: MessagesViewModel) {
        viewModel._loadingState.value = false
    }

    private fun storeResponse(response: GetMessagesResponse) {
        _messages.value = response.messages
    }
}
