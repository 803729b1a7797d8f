/*
 * Populates a MainFragment's fields for the view model factory, the message repository and the
 * settings repository, with one static method per field. The methods share no state, and each one
 * is a plain field assignment.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsRepository;
import com.quanenix.box.di.factory.ViewModelFactory;
import com.quanenix.box.messages.MessageRepository;

@SuppressWarnings("all")
public final class MainFragment_MembersInjector {
    public static void injectViewModelFactory(MainFragment instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Sets the message repository on the fragment.
     */
    public static void injectMessageManager(MainFragment instance, MessageRepository messageManager) {
        instance.messageManager = messageManager;
    }

    /**
     * Stores the settings repository in the fragment's globalSettings field.
     */
    public static void injectGlobalSettings(MainFragment instance,
            SettingsRepository globalSettings) {
        instance.globalSettings = globalSettings;
    }
}
