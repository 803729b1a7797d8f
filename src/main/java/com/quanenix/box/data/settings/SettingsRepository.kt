/*
 * Contract for settings: loading them as a Completable, then reading menus, main-screen items,
 * colors and the invoice flag from the result.
 */
package com.quanenix.box.data.settings

import com.quanenix.box.pojo.Colors
import com.quanenix.box.pojo.MainScreenItem
import io.reactivex.Completable

interface SettingsRepository {

    fun isInvoiceEnabled(): Boolean

    fun isSettingsEmpty(): Boolean

    fun loadSettings(): Completable

    fun getSideMenu(): List<BottomMenu>

    fun getDefaultSideMenu(): List<BottomMenu>

    fun getMainScreenItems(): List<MainScreenItem>

    fun getColors(): Colors?

    fun getBottomMenu(): List<BottomMenu>
}
