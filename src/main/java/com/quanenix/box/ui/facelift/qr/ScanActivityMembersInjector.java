/*
 * Sets the scan activity's globalSettings field to the given settings repository by direct
 * assignment.
 */
package com.quanenix.box.ui.facelift.qr;

import com.quanenix.box.data.settings.SettingsRepository;

public final class ScanActivityMembersInjector {

    public static void injectGlobalSettings(ScanActivity instance, SettingsRepository globalSettings) {
        instance.globalSettings = globalSettings;
    }

}
