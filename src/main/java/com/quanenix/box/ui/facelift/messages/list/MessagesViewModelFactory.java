/*
 * Dagger factory for MessagesViewModel. create stores a message-repository provider, and each get
 * resolves it and hands the repository to newInstance, which calls the constructor.
 */
package com.quanenix.box.ui.facelift.messages.list;

import com.quanenix.box.messages.MessageRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessagesViewModelFactory implements Factory<MessagesViewModel> {

  private final Provider<MessageRepository> messagesProvider;

  public MessagesViewModelFactory(Provider<MessageRepository> messagesProvider) {

    this.messagesProvider = messagesProvider;
  }

  public static MessagesViewModelFactory create(Provider<MessageRepository> messagesProvider) {
    return new MessagesViewModelFactory(messagesProvider);
  }

  public static MessagesViewModel newInstance(MessageRepository messages) {
    return new MessagesViewModel(messages);
  }

  @Override
  public MessagesViewModel get() {
    // The provider is resolved on every call, so each get yields a new view model.
    return newInstance(messagesProvider.get());
  }
}
