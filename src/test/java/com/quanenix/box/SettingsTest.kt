/*
 * Robolectric tests that register a new resident on the test server for each case and sign in.
 * They then drive the settings screen, the side menu or the documents list through real clicks and
 * typing. Each outcome is checked three ways: against the server's snapshot of users, against
 * GlobalState preferences, and against the views and started activities. The helpers are layered:
 * resident feeds openMenu, which feeds openSettings, and pick and alert find dialogs by walking
 * the fragment tree.
 */
package com.quanenix.box

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanenix.box.AppRun.click
import com.quanenix.box.AppRun.settle
import com.quanenix.box.AppRun.texts
import com.quanenix.box.AppRun.type
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.box.ui.facelift.view.AlertDialogFragment
import com.quanenix.box.ui.facelift.view.selection.SelectionDialog
import com.quanenix.sfera.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** Profile and addresses in the settings, account removal from the side menu, documents. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SettingsTest {

    /** POSTs [body] to the server replacement's main API as [auth] and returns the reply. */
    private fun api(call: String, auth: String, body: String): String {
        // The path is the server's base URL plus "/api/" and the call name, the same scheme that
        // SignInTest's served uses.
        val c = URL(AppRun.server.url() + "/api/" + call).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        // Basic auth: the "login:password" text in auth is base64-encoded as given, so callers
        // pass either the registration pair or a resident's credentials.
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.toByteArray()))
        c.outputStream.use { it.write(body.toByteArray()) }
        // For status 400 and above, HttpURLConnection throws on inputStream, so the error body is
        // read instead. This lets a failed login reply still come back as text, which the deletion
        // test depends on.
        return (if (c.responseCode < 400) c.inputStream else c.errorStream).reader().readText()
    }

    /** A new resident on the server (so no shared account changes); signs in and returns MainActivity. */
    private fun resident(login: String, vararg scs: String): Activity {
        // Quotes each code and joins them, so ("100103", "200306") becomes "100103","200306"
        // inside the JSON array.
        val sc = scs.joinToString(",") { "\"$it\"" }
        // Registration authenticates with the fixed registration pair, not the new resident's own
        // login.
        api("register", "REG_LOGIN:REG_PASSWORD",
            "{\"email\":\"$login\",\"password\":\"Passw0rd9\",\"name\":\"Олег Сидоров\",\"phone\":\"9261112233\",\"scs\":[$sc]}")
        // Signs in with the same password the register call just set.
        return AppRun.signIn(login, "Passw0rd9").also { settle(2000) }
    }

    /**
     * Returns null when no user has that login, which lets the deletion test assert absence;
     * SignInTest's version throws instead.
     */
    private fun serverUser(login: String) =
        AppRun.server.snapshot().getAsJsonArray("users").map { it.asJsonObject }.firstOrNull { it["login"].asString == login }

    /**
     * The NavHostFragment is looked up in the activity's support fragment manager by
     * ViewIds.newNavController.
     */
    private fun nav(a: Activity) =
        ((a as FragmentActivity).supportFragmentManager.findFragmentById(ViewIds.newNavController) as NavHostFragment).navController

    /** Taps the bottom menu's last item ("menu"), which opens the side menu. */
    private fun openMenu(a: Activity) {
        val bottom = a.findViewById<BottomNavigationView>(ViewIds.bottomNavMenu)
        // Passes size - 1 as the item identifier, so this relies on the last item's id equalling
        // its position.
        bottom.menu.performIdentifierAction(bottom.menu.size() - 1, 0)
        // The menu counts as open only once the nav controller's current destination is
        // menuFragment.
        settle(2000) { nav(a).currentDestination?.id == ViewIds.menuFragment }
    }

    private fun openSettings(login: String, vararg scs: String): Activity {
        val a = resident(login, *scs)
        openMenu(a)
        click(a, ViewIds.sideMenuItemSettings)
        // nameInput being shown is the sign that the settings screen has loaded.
        settle(2000) { a.findViewById<View>(ViewIds.nameInput)?.isShown == true }
        return a
    }

    private fun saveEnabled(a: Activity): Boolean {
        // Gives the screen a settle pass after the last input before isEnabled is read.
        settle(300)
        return a.findViewById<View>(ViewIds.btnSaveSettings).isEnabled
    }

    /**
     * Flattens depth-first with each parent before its children, so nested dialogs are found as
     * well. A fragment with no children contributes only itself.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The alert the app shows now. */
    private fun alert(a: Activity): AlertDialogFragment {
        // Waits for an AlertDialogFragment whose view exists anywhere in the tree. A fragment that
        // is added but not yet created does not count.
        settle(3000) { fragments((a as FragmentActivity).supportFragmentManager).any { it is AlertDialogFragment && it.view != null } }
        // last picks the most recent alert in that depth-first order. It throws if no alert
        // appeared within the wait.
        return fragments((a as FragmentActivity).supportFragmentManager).last { it is AlertDialogFragment } as AlertDialogFragment
    }

    /**
     * Only the rows the RecyclerView currently has attached are included, not its whole adapter.
     */
    private fun rows(list: RecyclerView): List<View> = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * Substring match on any text in the row; the first such row in child order is returned, and
     * first throws if none matches.
     */
    private fun rowWith(list: RecyclerView, text: String) = rows(list).first { v -> texts(v).any { it.contains(text) } }

    /** Opens a picker and taps the row labelled [label]. */
    private fun pick(a: Activity, id: Int, label: String) {
        // Waits for the picker field itself, since the pickers in the add-address form appear one
        // after another.
        settle(3000) { a.findViewById<View>(id)?.isShown == true }
        click(a, id)
        val fm = (a as FragmentActivity).supportFragmentManager
        // Only top-level fragments are searched here, unlike alert, so the SelectionDialog must be
        // added to the activity's own fragment manager.
        settle(2000) { fm.fragments.any { it is SelectionDialog && it.view != null } }
        // The dialog's list reuses the addressItemsList id for every picker, including the
        // documents address choice.
        val list = fm.fragments.first { it is SelectionDialog }.requireView().findViewById<RecyclerView>(ViewIds.addressItemsList)
        // Rows are tapped only once the list has laid out at least one child.
        settle(1000) { list.childCount > 0 }
        rowWith(list, label).performClick()
        settle(300)
    }

    @Test
    fun editedProfileIsSavedOnTheServerAndLocally() {
        val a = openSettings("edit@example.com", "100103")
        // The stored phone "9261112233" is shown masked as "+7 (926) 111-22-33".
        assertTrue(texts(a.window.decorView).containsAll(listOf("Олег Сидоров", "edit@example.com", "+7 (926) 111-22-33")))
        // Nothing has been edited yet, so saving stays off.
        assertFalse(saveEnabled(a))

        type(a, ViewIds.nameInput, "Олег Иванович Сидоров")
        type(a, ViewIds.phoneInput, "9267778899")
        assertTrue(saveEnabled(a))
        click(a, ViewIds.btnSaveSettings)

        // The confirmation alert receives its text through the "TEXT_KEY" argument.
        assertEquals(a.getString(R.string.sended_settings), alert(a).arguments?.getString("TEXT_KEY"))
        AppRun.screenshot(a, File("/tmp/i6-settings-saved.png"))
        // The server keeps the name and the raw 10 phone digits, not the masked form.
        val u = serverUser("edit@example.com")!!
        assertEquals("Олег Иванович Сидоров", u["name"].asString)
        assertEquals("9267778899", u["phone"].asString)
        // The local copy in GlobalState preferences must match what the server now holds.
        val stored = GlobalState.getInstance().preferences
        assertEquals("Олег Иванович Сидоров", stored.name)
        assertEquals("9267778899", stored.phone)
    }

    @Test
    fun addressAddedByThePickerAndRemovedFromTheListReachTheServer() {
        val a = openSettings("addr@example.com", "100103")
        click(a, ViewIds.addAddressButton)
        // Each picker fills the next one in turn: city, then street, house and flat, each chosen
        // by a row label.
        pick(a, ViewIds.citySelect, "Подольск")
        pick(a, ViewIds.streetSelect, "Садовая")
        pick(a, ViewIds.homeSelect, "7")
        pick(a, ViewIds.flatSelect, "10")
        type(a, ViewIds.scInput, "300710")
        click(a, ViewIds.btnSave)
        // Saving the address returns to the settings screen, shown by nameInput.
        settle(2000) { a.findViewById<View>(ViewIds.nameInput)?.isShown == true }

        val list = a.findViewById<RecyclerView>(ViewIds.addressList)
        // The list holds the registered code 100103 plus the added 300710.
        settle(1000) { list.childCount == 2 }
        assertEquals(2, list.childCount)
        // Adding an address counts as an unsaved change.
        assertTrue(saveEnabled(a))
        rowWith(list, "100103").findViewById<View>(ViewIds.deleteAddressBtn).performClick()
        settle(1000) { list.childCount == 1 }
        // substringBefore(',') drops everything after the first comma in each text, leaving the
        // label, the remaining code and the delete text.
        assertEquals(listOf("Адрес 1:", "300710", "Удалить"), texts(list).map { it.substringBefore(',') })

        click(a, ViewIds.btnSaveSettings)
        // The JsonArray's compact toString is compared, so the server must hold exactly the one
        // new code.
        settle(3000) { serverUser("addr@example.com")!!["scs"].toString() == "[\"300710\"]" }
        assertEquals("[\"300710\"]", serverUser("addr@example.com")!!["scs"].toString())
    }

    @Test
    fun saveIsEnabledOnlyForAValidChange() {
        val a = openSettings("rules@example.com", "100103")
        // Opening the screen changes nothing: the masked phone normalises back to the stored 10 digits.
        assertFalse(saveEnabled(a))
        // An incomplete address such as "oleg@" keeps saving disabled.
        type(a, ViewIds.emailInput, "oleg@")
        assertFalse(saveEnabled(a))
        // An empty email is accepted as a valid change.
        type(a, ViewIds.emailInput, "")
        assertTrue(saveEnabled(a))
        // Typing back the stored email leaves no change, so saving turns off again.
        type(a, ViewIds.emailInput, "rules@example.com")
        assertFalse(saveEnabled(a))
        type(a, ViewIds.nameInput, "Олег")
        assertTrue(saveEnabled(a))
        // A 6-digit phone is invalid and disables saving, even though the name change is still
        // pending.
        type(a, ViewIds.phoneInput, "926111")
        assertFalse(saveEnabled(a))
    }

    @Test
    fun accountIsDeletedOnlyAfterConfirmationAndTheAppLogsOut() {
        val a = resident("gone@example.com", "100103")
        openMenu(a)

        // The first tap only asks for confirmation with the remove-user message.
        click(a, ViewIds.sideMenuItemRemoveLogin)
        val ask = alert(a)
        assertEquals(a.getString(R.string.message_remove_user), ask.arguments?.getString("TEXT_KEY"))
        // Cancelling leaves the server account in place and starts no activity.
        ask.requireView().findViewById<View>(ViewIds.alertCancelBtn).performClick()
        settle(1000)
        assertTrue(serverUser("gone@example.com") != null)
        assertEquals(null, shadowOf(a).peekNextStartedActivity())

        click(a, ViewIds.sideMenuItemRemoveLogin)
        // Confirming deletes the account; the wait ends once the app starts its next activity.
        alert(a).requireView().findViewById<View>(ViewIds.alertDoneBtn).performClick()
        settle(5000) { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(null, serverUser("gone@example.com"))
        // The old credentials no longer log in. This relies on api returning the error body when
        // the server refuses.
        assertTrue(api("login", "gone@example.com:Passw0rd9", "{}").contains("\"success\":false"))
        // The next activity is SplashActivity, and it must reach its login button.
        val splash = AppRun.next(a)!!
        assertTrue(splash is SplashActivity)
        assertTrue(settle(3000) { splash.findViewById<View>(ViewIds.btnLogin)?.isShown == true })
    }

    @Test
    fun documentsFollowTheChosenAddressAndADocumentDownloads() {
        // Two service codes are registered, so the documents screen has two addresses to choose
        // from.
        val a = resident("docs@example.com", "100103", "200306")
        openMenu(a)
        val menu = a.findViewById<ViewGroup>(ViewIds.sideMenuContainer)
        (0 until menu.childCount).map { menu.getChildAt(it) }.first { "Документы" in texts(it) }.performClick()
        settle(3000) { nav(a).currentDestination?.id == ViewIds.documentsFragment }
        val list = a.findViewById<RecyclerView>(ViewIds.documentsList)
        settle(3000) { list.childCount > 0 }
        // The address field starts on the first registered code, 100103.
        assertTrue(texts(a.findViewById(ViewIds.addresses)).any { it.startsWith("100103") })
        // These two titles are the documents the server serves for 100103.
        assertTrue(texts(list).containsAll(listOf("Правила проживания", "Акт осмотра кровли")))
        AppRun.screenshot(a, File("/tmp/i6-documents.png"))

        // Switching the address goes through the same SelectionDialog picker as the address form.
        pick(a, ViewIds.addresses, "200306")
        settle(3000) { "Акт сезонного осмотра" in texts(list) }
        assertTrue(texts(a.findViewById(ViewIds.addresses)).any { it.startsWith("200306") })
        // The previous address's documents are replaced, not appended.
        assertFalse("Правила проживания" in texts(list))

        // Tapping a document hands a download to the system DownloadManager instead of opening a
        // screen.
        rowWith(list, "Акт сезонного осмотра").performClick()
        val downloads = shadowOf(a.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals(1, downloads.requestCount)
        // Tries ids 0 and 1 and takes the first request found; firstNotNullOf throws if neither
        // exists.
        val request = (0L..1L).firstNotNullOf { downloads.getRequest(it) }
        assertTrue(shadowOf(request).uri.toString().endsWith("/files/act.pdf"))
    }
}
