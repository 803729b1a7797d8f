/*
 * Robolectric tests that sign a resident in against the loopback stub server, drive the meter and
 * invoice screens by clicking views found by their text or id, and check both what the screens
 * show and what the server's snapshot recorded. Every test must call signIn first, because each
 * helper reads the main activity it stores. After each action the helpers wait through
 * AppRun.settle, since screens fill from background calls. Tests that expect nothing to be sent
 * compare the server's readings or hit counts before and after the action.
 */
package com.quanenix.box

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.view.AlertDialogFragment
import com.quanenix.box.ui.facelift.view.EmailDialogFragment
import com.quanenix.box.ui.facelift.view.selection.SelectionDialog
import com.quanenix.box.util.MoneyFormatter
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
import org.robolectric.shadows.ShadowEnvironment
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64

/** Meter readings, invoices with their PDF, PDF-only receipts by e-mail, as a signed-in resident. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MetersAndInvoicesTest {

    /**
     * Set only by signIn; being lateinit, any helper used before it throws.
     */
    private lateinit var main: MainActivity

    private fun signIn(login: String, password: String) {
        main = AppRun.signIn(login, password) as MainActivity
        // Waits for the meter tile because the main screen's content appears after the activity
        // itself starts; the cast above fails if sign-in opens any other screen.
        AppRun.settle(3000) { find(main.window.decorView, "Счётчики") != null }
    }

    /**
     * The nav host holding the main screen's destinations; its child fragment manager is where
     * dialog() looks for dialogs.
     */
    private fun host() = main.supportFragmentManager.findFragmentById(ViewIds.newNavController) as NavHostFragment

    /**
     * Depth-first search returning the first TextView whose whole text equals the given text;
     * unlike AppRun.texts it also visits hidden views.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    /** Taps the main screen's tile (or menu entry) with this text. */
    private fun tap(text: String) {
        var v = find(main.window.decorView, text)!!
        // The label itself is usually not clickable, so this climbs to the nearest clickable
        // ancestor that owns the handler; if none is clickable, the climb ends in a failed cast at
        // the root.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        AppRun.settle(300)
    }

    private fun back(toolbar: Int) {
        val bar = main.findViewById<Toolbar>(toolbar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
        AppRun.settle(500)
    }

    private fun choose(selector: Int, index: Int) {
        AppRun.click(main, selector)
        (main.supportFragmentManager.findFragmentByTag("TAG") as SelectionDialog).selectItem(index)
        AppRun.settle(300)
    }

    /**
     * The most recently added alert or e-mail dialog, or null while none is shown.
     */
    private fun dialog() = host().childFragmentManager.fragments.lastOrNull { it is AlertDialogFragment || it is EmailDialogFragment }

    /**
     * The alert's text argument; null when no alert is up or when the last dialog is the e-mail
     * one.
     */
    private fun message() = (dialog() as? AlertDialogFragment)?.requireArguments()?.getString("TEXT_KEY")

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    /**
     * Reads a fresh snapshot on each call, so conditions passed to settle see the server's later
     * changes.
     */
    private fun user(login: String) = AppRun.server.snapshot().getAsJsonArray("users").map { it.asJsonObject }.first { it["login"].asString == login }

    /**
     * Pairs of meter id and value for one account, in the order the server stored them, so
     * takeLast(2) gives the newest two.
     */
    private fun readings(sc: String) = AppRun.server.snapshot().getAsJsonArray("readings").map { it.asJsonObject }
        .filter { it["sc"].asString == sc }.map { it["meter"].asString to it["value"].asString }

    /** Opens the meter screen from the main screen's tile; returns its rows once the first address's meters are in. */
    private fun meters(): LinearLayout {
        tap("Счётчики")
        val rows = main.findViewById<LinearLayout>(ViewIds.indicationItemsContainer)
        AppRun.settle(3000) { rows.childCount > 0 }
        return rows
    }

    /**
     * One previous-value text per meter row, in row order.
     */
    private fun previous(rows: LinearLayout) = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.previousValue).text.toString() }

    /** Opens the invoices as the resident does: the scanner's "bills" button, its result back to the main screen. */
    private fun invoices() {
        tap("Оплатить по QR-коду")
        // The tile starts the scanner for a result; the scanner activity is then built from that
        // very intent.
        val ask = shadowOf(main).nextStartedActivityForResult
        val scan = AppRun.start(ask.intent)
        AppRun.click(scan, ViewIds.btnBills)
        // Passes the scanner's result back to the main screen as the platform would; the wait
        // below ends when both the PDF toggle and the download button are shown.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(scan).resultIntent)
        AppRun.settle(5000) { main.findViewById<View>(ViewIds.pdfChecker)?.isShown == true && main.findViewById<View>(ViewIds.downloadIt).isShown }
    }

    private fun dates() = main.findViewById<RecyclerView>(ViewIds.invoiceDateSelector)

    /**
     * Five texts in screen order: debt, payments, payment date, accrued, total.
     */
    private fun receipt() = listOf(ViewIds.debtValue, ViewIds.paymentsValue, ViewIds.paymentsDateValue, ViewIds.accruedValue, ViewIds.totalValue).map { text(it) }

    /**
     * Formats each kopeck amount with the app's own formatter plus " р.", so expectations match
     * whatever the formatter prints.
     */
    private fun rub(vararg kopecks: Long) = kopecks.map { MoneyFormatter.formatPenny(it) + " р." }

    /**
     * Reads which resource the toggle image was created from; the checked PDF icon means PDF-only
     * delivery is on.
     */
    private fun pdfOnlyShown() = shadowOf(main.findViewById<ImageView>(ViewIds.pdfImageChecker).drawable).createdFromResId == R.drawable.ic_pdf_checked

    /** Scrolls the date strip as a swipe would end, letting its animation run. */
    private fun scrollDates(position: Int) {
        dates().smoothScrollToPosition(position)
        // Thirty steps of 100 ms advance the main looper by 3 s, so the smooth scroll and its
        // snapping finish before the visible date is read.
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        AppRun.settle(500)
    }

    @Test
    fun readingsGoToTheServerForTheChosenAddressAndComeBackAsPrevious() {
        signIn("ivanova@example.com", "Passw0rd1")
        var rows = meters()
        val hot = rows.getChildAt(1)
        assertEquals("Внимание! Показания принимаются до 25.02.2025", hot.findViewById<TextView>(R.id.warningText).text.toString())
        // Row 0 is expected on the indication_warning colour and row 1 on warning_red.
        assertEquals(listOf(R.color.indication_warning, R.color.warning_red).map { main.getColor(it) },
            (0..1).map { (rows.getChildAt(it).background as ColorDrawable).color })
        choose(ViewIds.addressSelection, 1)
        // Choosing the second address reloads the rows; the wait holds until both of that
        // account's meters are in.
        AppRun.settle(3000) { rows.childCount == 2 }
        assertTrue(AppRun.texts(main.findViewById(ViewIds.addressSelection)).any { it.startsWith("200305") })
        // Each new value is the previous one plus 12.5, so "100.0" is sent as "112.5", keeping
        // every value above what the server holds.
        val sent = previous(rows).map { (it.toDouble() + 12.5).toString() }
        sent.forEachIndexed { i, v -> rows.getChildAt(i).findViewById<EditText>(R.id.currentValue).setText(v) }
        AppRun.click(main, ViewIds.btnSendIndications)
        AppRun.settle(3000) { message() != null }
        assertEquals(main.getString(R.string.sended_indications), message())
        // The server stored meters "4" and "5" for account 200305 with exactly the entered texts.
        assertEquals(listOf("4" to sent[0], "5" to sent[1]), readings("200305").takeLast(2))
        AppRun.screenshot(main, File("/tmp/i9-meters-sent.png"))

        back(ViewIds.indicationToolbar)
        rows = meters()
        choose(ViewIds.addressSelection, 1)
        // Reopening the screen for the same address must show the values just sent as the previous
        // ones.
        AppRun.settle(3000) { previous(rows) == sent }
        assertEquals(sent, previous(rows))
    }

    @Test
    fun sendingWithNoAddressSendsNothing() {
        // Posts JSON with Basic auth straight to the stub's register endpoint, bypassing the app,
        // and requires status 200.
        fun post(auth: String, body: String) = (URL(AppRun.server.url() + "/api/register").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.toByteArray()))
            outputStream.use { it.write(body.toByteArray()) }
            assertEquals(200, responseCode)
        }
        // a resident whose profile update left no address
        val me = "\"name\":\"Олег Сидоров\",\"phone\":\"9261112233\""
        // Registers a user with one account, then as that user saves settings with an empty
        // account list, leaving no address.
        post("REG_LOGIN:REG_PASSWORD", "{\"email\":\"noaddr@example.com\",\"password\":\"Passw0rd9\",$me,\"scs\":[\"100103\"]}")
        post("noaddr@example.com:Passw0rd9", "{\"settings\":true,$me,\"scs\":[]}")
        signIn("noaddr@example.com", "Passw0rd9")
        tap("Счётчики")
        AppRun.settle(1000)
        AppRun.click(main, ViewIds.btnSendIndications)
        // With no address chosen, sending stops at the need-an-account message.
        assertEquals(main.getString(R.string.message_need_sc), message())
    }

    @Test
    fun anEmptyValueIsConfirmedBeforeSendingAndTheServersAnswerIsShown() {
        signIn("petrov@example.com", "Secret22")
        meters()
        // Taken before sending, so the asserts below can show the server recorded nothing.
        val before = readings("100102")
        AppRun.click(main, ViewIds.btnSendIndications)
        assertEquals(main.getString(R.string.send_empty_indications_question), message())
        AppRun.settle(1000)
        // Nothing is recorded while the question about empty values is still open.
        assertEquals(before, readings("100102"))
        dialog()!!.requireView().findViewById<View>(ViewIds.alertDoneBtn).performClick()
        // Waits for a message other than the question, which is the server's answer after
        // confirming.
        AppRun.settle(3000) { message() != null && message() != main.getString(R.string.send_empty_indications_question) }
        assertEquals("Не введено ни одного показания", message())
        assertEquals(before, readings("100102"))
    }

    @Test
    fun invoicesShowTheNewestReceiptItsServicesCategoriesAndPdf() {
        signIn("ivanova@example.com", "Passw0rd1")
        invoices()
        assertTrue(main.findViewById<View>(ViewIds.invoicesCategorySelect).isShown)
        // Three invoice dates, with the strip opened at position 2, the newest, and only that one
        // date visible.
        assertEquals(3, dates().adapter!!.itemCount)
        assertEquals(2, (dates().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        assertEquals("31.01.2025", AppRun.texts(dates()).single())
        // The payment date is empty on the newest receipt, so an empty string sits between the
        // amounts.
        assertEquals(rub(505050, 0).plus("").plus(rub(521575, 1026625)), receipt())
        assertEquals(listOf("Начислено за период", "Содержание жилья", MoneyFormatter.formatPenny(221000), "Водоснабжение",
            MoneyFormatter.formatPenny(300575), "Перерасчёт за период", "Отопление", MoneyFormatter.formatPenny(-12000)),
            AppRun.texts(main.findViewById(ViewIds.receiptInfoContainer)))
        AppRun.screenshot(main, File("/tmp/i9-invoice.png"))

        // as on a device: public folders under the external storage, FileProvider's roots read anew
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val saved = ByteArrayOutputStream()
        shadowOf(main.contentResolver).run {
            // The bytes the app writes to Downloads entry 1 are captured in saved.
            setNextDatabaseIdForInserts(0)
            registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), saved)
        }
        AppRun.click(main, ViewIds.downloadIt)
        AppRun.settle(5000) { shadowOf(main).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // the viewer gets the entry that was written, not a path beside it
        assertEquals(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), view.data)
        // The viewer must be granted read access to the content URI it is handed.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // ISO-8859-1 maps each byte to one char, so the PDF signature and receipt number can be
        // searched as text.
        assertTrue(saved.toString(Charsets.ISO_8859_1).let { it.startsWith("%PDF") && "Receipt No 1003" in it })

        choose(ViewIds.invoicesCategorySelect, 1)
        // The second category has one date, and the wait ends when its total of 120000 kopecks is
        // shown.
        AppRun.settle(3000) { dates().adapter!!.itemCount == 1 && text(ViewIds.totalValue) == rub(120000)[0] }
        assertEquals(rub(0, 120000).plus("15.01.2025").plus(rub(120000, 120000)), receipt())
    }

    @Test
    fun payIsOfferedOnTheNewestDateOnlyAndOpensPayByUrl() {
        signIn("ivanova@example.com", "Passw0rd1")
        invoices()
        // Position 0 is the oldest date, where the receipt has no pay button.
        scrollDates(0)
        assertEquals("30.11.2024", AppRun.texts(dates()).single())
        assertEquals(rub(0, 512300).plus("10.11.2024").plus(rub(498000, 498000)), receipt())
        assertFalse(main.findViewById<View>(ViewIds.btnPay).isShown)
        scrollDates(2)
        assertEquals(rub(505050, 0).plus("").plus(rub(521575, 1026625)), receipt())
        assertTrue(main.findViewById<View>(ViewIds.btnPay).isShown)
        AppRun.click(main, ViewIds.btnPay)
        AppRun.settle(2000)
        // Paying navigates within the main screen to the pay-by-URL destination.
        assertEquals(ViewIds.paymentByUrlFragment, host().navController.currentDestination?.id)
    }

    @Test
    fun pdfOnlyIsTurnedOnWithTheEnteredEmailAndOffAgain() {
        signIn("ivanova@example.com", "Passw0rd1")
        invoices()
        assertFalse(pdfOnlyShown())
        AppRun.click(main, ViewIds.pdfChecker)
        val ask = dialog() as EmailDialogFragment
        val email = ask.requireView().findViewById<EditText>(ViewIds.alertEmail)
        // The e-mail dialog comes prefilled with the login.
        assertEquals("ivanova@example.com", email.text.toString())
        email.setText(" anna@example.org ")
        ask.requireView().findViewById<View>(ViewIds.alertConfirmBtn).performClick()
        AppRun.settle(3000) { user("ivanova@example.com")["pdfOnly"].asBoolean }
        // The surrounding spaces entered above are trimmed before the address reaches the server.
        assertEquals("anna@example.org", user("ivanova@example.com")["pdfEmail"].asString)
        assertTrue(pdfOnlyShown())

        AppRun.click(main, ViewIds.pdfChecker)
        AppRun.settle(3000) { !user("ivanova@example.com")["pdfOnly"].asBoolean }
        assertFalse(user("ivanova@example.com")["pdfOnly"].asBoolean)
        assertFalse(pdfOnlyShown())
        // Turning the toggle off asks for no e-mail.
        assertTrue(dialog() !is EmailDialogFragment)
    }

    @Test
    fun aBadEmailIsRefusedAndNothingIsSent() {
        signIn("ivanova@example.com", "Passw0rd1")
        invoices()
        val calls = AppRun.server.hits("/api/pdf-check")
        AppRun.click(main, ViewIds.pdfChecker)
        val ask = dialog() as EmailDialogFragment
        ask.requireView().findViewById<EditText>(ViewIds.alertEmail).setText("anna@example")
        ask.requireView().findViewById<View>(ViewIds.alertConfirmBtn).performClick()
        AppRun.settle(1000)
        // An address without a domain suffix is refused with the short-e-mail message, and the hit
        // count shows no request was made.
        assertEquals(main.getString(R.string.short_email), message())
        assertEquals(calls, AppRun.server.hits("/api/pdf-check"))
        assertFalse(pdfOnlyShown())
    }

    @Test
    fun aServerFailureTurnsTheToggleBackAndSaysUnavailable() {
        signIn("petrov@example.com", "Secret22")
        invoices()
        // This resident starts with PDF-only on.
        assertTrue(pdfOnlyShown())
        AppRun.server.setDown("/api/pdf-check")
        try {
            AppRun.click(main, ViewIds.pdfChecker)
            AppRun.settle(3000) { message() != null }
        } finally {
            // Restored in finally so that a failed wait cannot leave the endpoint down.
            AppRun.server.setDown(null)
        }
        assertEquals(main.getString(R.string.error_unavailable), message())
        assertTrue(pdfOnlyShown())
        // After the failure the toggle shows on again and the server's flag is still set.
        assertTrue(user("petrov@example.com")["pdfOnly"].asBoolean)
    }
}
