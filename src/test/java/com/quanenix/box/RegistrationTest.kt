/*
 * Tests registration and password restore end to end against the fake server. Forms are filled by
 * typing, addresses are built through a cascade of selection dialogs, and results are checked both
 * on screen and in AppRun.server.snapshot(). Alerts are found by walking the whole fragment tree
 * for an AlertDialogFragment, read from its TEXT_KEY argument and dismissed, so each refused
 * attempt leaves the form ready for the next one. The address helpers depend on call order: the
 * add button opens the picker, each pick reveals the next selector, and saving returns to the
 * registration form, whose name field is the sign that the return has finished.
 */
package com.quanenix.box

import android.app.Activity
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanenix.box.AppRun.click
import com.quanenix.box.AppRun.settle
import com.quanenix.box.AppRun.type
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.box.ui.facelift.view.AlertDialogFragment
import com.quanenix.box.ui.facelift.view.selection.SelectionDialog
import com.quanenix.sfera.R
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

/** Register with addresses from the address picker, and restore a forgotten password. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RegistrationTest {

    /**
     * Gives false both when the view is absent and when it or one of its ancestors is hidden.
     */
    private fun shown(a: Activity, id: Int) = a.findViewById<View>(id)?.isShown == true

    /**
     * Flattens depth-first, with each fragment placed before those of its child manager, so
     * dialogs hosted inside nested fragments are found too.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> =
        fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /** The message of the alert the app shows now (null if none); closes it. */
    private fun alert(a: Activity): String? {
        val fm = (a as FragmentActivity).supportFragmentManager
        settle(3000) { fragments(fm).any { it is AlertDialogFragment } }
        // If no alert appeared within 3000 ms, null passes the cast to DialogFragment? and the
        // elvis operator returns null.
        val f = fragments(fm).lastOrNull { it is AlertDialogFragment } as DialogFragment? ?: return null
        f.dismiss()
        settle(100)
        // The text comes from the fragment's arguments rather than its views, so reading it after
        // dismiss still works.
        return f.arguments?.getString("TEXT_KEY")
    }

    /** Opens a picker and taps the row with [label] in its list. */
    private fun pick(a: Activity, id: Int, label: String) {
        settle(3000) { shown(a, id) }
        click(a, id)
        val fm = (a as FragmentActivity).supportFragmentManager
        // The dialog counts as open only once its view exists, because the list is looked up
        // inside that view.
        settle(2000) { fm.fragments.any { it is SelectionDialog && it.view != null } }
        val list = fm.fragments.first { it is SelectionDialog }.requireView()
            .findViewById<RecyclerView>(ViewIds.addressItemsList)
        // Only rows that are laid out are searched; a label that is off screen or absent makes
        // first throw and fails the test.
        settle(1000) { list.childCount > 0 }
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(ViewIds.addressText).text == label }.performClick()
        settle(300)
    }

    private fun openRegistration(a: Activity = AppRun.launch()): Activity {
        settle(3000) { shown(a, ViewIds.btnRegister) }
        click(a, ViewIds.btnRegister)
        settle(2000) { shown(a, ViewIds.nameInput) }
        return a
    }

    /** Walks the address picker from registration to a flat and saves it with its account number. */
    private fun addAddress(a: Activity, vararg path: String) {
        click(a, ViewIds.addAddressButton)
        // path holds the city, street, house and flat labels in that order, then the account
        // number at index 4; a path shorter than five entries throws.
        listOf(ViewIds.citySelect, ViewIds.streetSelect, ViewIds.homeSelect, ViewIds.flatSelect)
            .forEachIndexed { i, id -> pick(a, id, path[i]) }
        type(a, ViewIds.scInput, path[4])
        click(a, ViewIds.btnSave)
        settle(2000) { shown(a, ViewIds.nameInput) }
    }

    private fun addressRows(a: Activity): List<View> {
        // The short settle lets an addition or deletion redraw before the children are read, and
        // only laid-out rows are counted.
        settle(300)
        val list = a.findViewById<RecyclerView>(ViewIds.addressList)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Joins a row's texts with spaces, so the delete button's label ends the string.
     */
    private fun rowText(row: View) = AppRun.texts(row).joinToString(" ")

    /**
     * Returns null when no stored user has that login.
     */
    private fun user(login: String) = AppRun.server.snapshot().getAsJsonArray("users")
        .map { it.asJsonObject }.firstOrNull { it.get("login").asString == login }

    private fun check(a: Activity, id: Int) {
        // Uses CompoundButton because the view is only toggled here; the click result is not
        // checked.
        a.findViewById<CompoundButton>(id).performClick()
        settle(100)
    }

    @Test
    fun registersWithPickedAddressesAndOpensMain() {
        val a = openRegistration()
        type(a, ViewIds.nameInput, "Сидоров Пётр")
        type(a, ViewIds.emailInput, "sidorov@example.com")
        type(a, ViewIds.phoneInput, "9123456789")
        type(a, ViewIds.passInput, "Sidorov77")
        // Two addresses are added and the first is deleted. The remaining one is renumbered as
        // address 1, and only its account number 300710 reaches the server.
        addAddress(a, "Москва", "Ленина", "10", "3", "100103")
        addAddress(a, "Подольск", "Садовая", "7", "10", "300710")
        assertEquals(2, addressRows(a).size)
        addressRows(a)[0].findViewById<View>(ViewIds.deleteAddressBtn).performClick()
        val rows = addressRows(a)
        assertEquals(listOf("Адрес 1: 300710, г.Подольск, ул.Садовая, д.7, кв.10 Удалить"), rows.map(::rowText))
        // Register stays disabled until the offer box is checked.
        assertFalse(a.findViewById<View>(ViewIds.btnRegister).isEnabled)
        check(a, ViewIds.offerCheckBox)
        AppRun.screenshot(a, File("/tmp/i5-register.png"))
        click(a, ViewIds.btnRegister)
        // Success shows as an activity start recorded by the shadow; peek leaves it queued, so
        // nextStartedActivity can still read it below.
        settle(5000) { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        val u = user("sidorov@example.com")!!
        assertEquals("9123456789", u.get("phone").asString)
        assertEquals("Sidorov77", u.get("password").asString)
        assertEquals("[\"300710\"]", u.get("scs").toString())
    }

    /** Each rule reports its own message, first failure first; a taken e-mail gets the server's error. */
    @Test
    fun registrationRejectsBadInputAndTakenEmail() {
        val a = openRegistration()
        check(a, ViewIds.offerCheckBox)
        // attempt taps register and returns the alert text, or null if no alert appeared.
        fun attempt(): String? = click(a, ViewIds.btnRegister).let { alert(a) }
        type(a, ViewIds.phoneInput, "912345678")
        // The rules are checked in the order phone, name, e-mail, password, addresses. Each step
        // fixes the field that just failed and leaves the next one bad, so only one rule can fire
        // at a time.
        assertEquals(a.getString(R.string.wrong_phone), attempt())
        type(a, ViewIds.phoneInput, "9123456789")
        type(a, ViewIds.nameInput, "Ли")
        assertEquals(a.getString(R.string.short_name), attempt())
        type(a, ViewIds.nameInput, "Иванова Анна")
        type(a, ViewIds.emailInput, "ivanova@example")
        assertEquals(a.getString(R.string.short_email), attempt())
        type(a, ViewIds.emailInput, "ivanova@example.com")
        type(a, ViewIds.passInput, "12")
        assertEquals(a.getString(R.string.short_password), attempt())
        type(a, ViewIds.passInput, "Another99")
        assertEquals(a.getString(R.string.empty_indications), attempt())
        addAddress(a, "Москва", "Мира", "5", "4", "200306")
        // All local rules now pass, so the server answers: the e-mail is taken, the stored
        // password stays the old one, and no activity is started.
        assertTrue(attempt()!!.contains("уже зарегистрирован"))
        assertEquals("Passw0rd1", user("ivanova@example.com")!!.get("password").asString)
        assertEquals(null, shadowOf(a).peekNextStartedActivity())
    }

    /** Each choice clears and reloads the lists below it; only the chosen flat's account number is taken. */
    @Test
    fun addressPickerCascadesAndChecksAccountNumber() {
        val a = openRegistration()
        click(a, ViewIds.addAddressButton)
        pick(a, ViewIds.citySelect, "Москва")
        pick(a, ViewIds.streetSelect, "Ленина")
        pick(a, ViewIds.homeSelect, "12")
        pick(a, ViewIds.flatSelect, "5")
        // The account number field appears only after a flat is chosen.
        assertTrue(shown(a, ViewIds.scLayout))
        pick(a, ViewIds.citySelect, "Подольск")
        settle(2000) { shown(a, ViewIds.streetSelect) }
        // Choosing another city must hide the house, flat and account inputs; the street selector
        // comes back once its list for the new city has loaded.
        assertFalse(shown(a, ViewIds.homeSelect) || shown(a, ViewIds.flatSelect) || shown(a, ViewIds.scLayout))
        pick(a, ViewIds.streetSelect, "Садовая")
        pick(a, ViewIds.homeSelect, "7")
        pick(a, ViewIds.flatSelect, "10")
        type(a, ViewIds.scInput, "100205")
        click(a, ViewIds.btnSave)
        // An account number that does not match the chosen flat is refused with schet_error, and
        // nothing is saved.
        assertEquals(a.getString(R.string.schet_error), alert(a))
        type(a, ViewIds.scInput, "300710")
        click(a, ViewIds.btnSave)
        settle(2000) { shown(a, ViewIds.nameInput) }
        assertEquals(listOf("Адрес 1: 300710, г.Подольск, ул.Садовая, д.7, кв.10 Удалить"), addressRows(a).map(::rowText))
        // Leaving the picker without saving adds nothing.
        click(a, ViewIds.addAddressButton)
        settle(2000) { shown(a, ViewIds.citySelect) }
        (a as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        settle(2000) { shown(a, ViewIds.nameInput) }
        assertEquals(1, addressRows(a).size)
    }

    /** A picker open while the screen is made again (the device turned) closes; picking again works. */
    @Test
    fun pickerOpenWhenTheScreenIsRecreatedClosesAndPicksAgain() {
        AppRun.server
        // Built through an ActivityController rather than AppRun.launch so that the test can call
        // recreate; afterwards c.get() returns the new instance, which is why every lookup goes
        // through it.
        val c = Robolectric.buildActivity(SplashActivity::class.java).setup()
        click(openRegistration(c.get()), ViewIds.addAddressButton)
        settle(3000) { shown(c.get(), ViewIds.citySelect) }
        // The city picker is opened and left open across recreate, so pick has to open a fresh one
        // on the new activity.
        click(c.get(), ViewIds.citySelect)
        c.recreate()
        pick(c.get(), ViewIds.citySelect, "Москва")
        assertTrue(settle(2000) { shown(c.get(), ViewIds.streetSelect) })
    }

    private fun openLogin(): Activity {
        val a = AppRun.launch()
        settle(3000) { shown(a, ViewIds.btnLogin) }
        click(a, ViewIds.btnLogin)
        settle(2000) { shown(a, ViewIds.loginInput) }
        return a
    }

    /** Asks for a code on the login screen and waits for the restore screen. */
    private fun requestCode(a: Activity, login: String) {
        type(a, ViewIds.loginInput, login)
        click(a, ViewIds.btnForgotPass)
        // The code input appearing is taken as the sign that the restore screen is shown.
        settle(5000) { shown(a, ViewIds.codeInput) }
    }

    /**
     * Reads the restore code the server issued for login; this throws if no code was issued.
     */
    private fun code(login: String) =
        AppRun.server.snapshot().getAsJsonObject("restoreCodes").get(login).asLong

    private fun fillRestore(a: Activity, code: Long, pass: String, again: String) {
        type(a, ViewIds.codeInput, code.toString())
        type(a, ViewIds.passInput, pass)
        type(a, ViewIds.passInputAgain, again)
    }

    @Test
    fun restoresPasswordWithIssuedCode() {
        val login = "klimova@example.com"
        // Registers the user directly through the server's API, skipping the form; the reply must
        // contain true.
        val c = URL(AppRun.server.url() + "/api/register").openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use {
            it.write("""{"email":"$login","password":"OldPass11","name":"Климова","phone":"9001112233","scs":["100205"]}""".toByteArray())
        }
        assertTrue(c.inputStream.reader().readText().contains("true"))
        val a = openLogin()
        requestCode(a, login)
        // a quote and a backslash go as typed, and no password reaches the HTTP log
        val pass = "New\"Pass\\22"
        // A copy-on-write list because the handler may be called from OkHttp's threads rather than
        // the test thread.
        val log = java.util.concurrent.CopyOnWriteArrayList<String>()
        val handler = object : Handler() {
            override fun publish(r: LogRecord) { log += r.message }
            override fun flush() {}
            override fun close() {}
        }
        // The handler is attached only around the restore request and removed once the success
        // dialog shows, so it collects only that exchange.
        Logger.getLogger(OkHttpClient::class.java.name).addHandler(handler)
        fillRestore(a, code(login), pass, pass)
        AppRun.screenshot(a, File("/tmp/i5-restore.png"))
        click(a, ViewIds.btnRestorePass)
        settle(5000) { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        Logger.getLogger(OkHttpClient::class.java.name).removeHandler(handler)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        settle(2000) { shown(a, ViewIds.loginInput) }
        assertEquals(pass, user(login)!!.get("password").asString)
        // A non-empty log shows that logging was on; no line may contain Pass, which is part of
        // the new password.
        assertTrue(log.toString(), log.isNotEmpty() && log.none { "Pass" in it })
    }

    @Test
    fun restoreRejectsBadLoginWrongCodeAndDifferentPasswords() {
        val a = openLogin()
        click(a, ViewIds.btnForgotPass)
        // A missing login, a login without a domain and an unknown login each stop with their own
        // message; the last one comes from the server.
        assertEquals(a.getString(R.string.enter_login), alert(a))
        type(a, ViewIds.loginInput, "ivanova")
        click(a, ViewIds.btnForgotPass)
        assertEquals(a.getString(R.string.short_email), alert(a))
        type(a, ViewIds.loginInput, "nobody@example.com")
        click(a, ViewIds.btnForgotPass)
        assertTrue(alert(a)!!.contains("не найден"))
        requestCode(a, "ivanova@example.com")
        val code = code("ivanova@example.com")
        // code + 1 always differs from the issued code, so the server refuses it.
        fillRestore(a, code + 1, "NewPass22", "NewPass22")
        click(a, ViewIds.btnRestorePass)
        assertEquals(a.getString(R.string.wrong_forgot_code), alert(a))
        fillRestore(a, code, "NewPass22", "NewPass23")
        click(a, ViewIds.btnRestorePass)
        assertEquals(a.getString(R.string.wrong_retype_password), alert(a))
        // None of the refused attempts changed the stored password.
        assertEquals("Passw0rd1", user("ivanova@example.com")!!.get("password").asString)
    }
}
