/*
 * Drives the payment screens end to end under Robolectric: it signs in, opens a screen of the main
 * navigation graph, fills its fields and checks both the views and what the server holds after
 * each step. `AppConfig.paymentWaySystem` is global and is set before sign-in, so `restore` puts
 * it back after each test. It also clears FileProvider's root cache, which later tests would
 * otherwise inherit. Helpers read screen state through the nav host's child fragments: the primary
 * fragment, the open `AlertDialogFragment` messages and the `SelectionDialog`s.
 * `AppRun.server.setDown` makes a path fail, and each use resets it in a `finally` so a failed
 * assertion cannot leave it failing.
 */
package com.quanenix.box

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.chip.ChipGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.quanenix.box.ui.facelift.invoice.InvoiceFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.payment.PaymentByUrlWebView
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.box.ui.facelift.payment.PaymentWebView
import com.quanenix.box.ui.facelift.view.AlertDialogFragment
import com.quanenix.box.ui.facelift.view.selection.SelectionDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import ru.tinkoff.acquiring.sdk.StandInBilling
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

/** Payments as a signed-in resident makes them: card acquiring, IRIS, the web pages, the QR scanner. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PaymentsTest {

    /**
     * Assigned by every `open` call; the other helpers read through it, so `open` must run first.
     */
    private lateinit var main: MainActivity
    /**
     * Captured when the instance is built, before any test changes it, so `restore` can reset the
     * global.
     */
    private val way = AppConfig.paymentWaySystem
    private val unavailable = "Сервис временно недоступен"

    @After
    fun restore() {
        // Each test sets the payment way for the whole process; without this, the next test would
        // start with the last value.
        AppConfig.paymentWaySystem = way
        freshFileRoots()
    }

    /** FileProvider keeps the roots it read first, while each test has its own storage folder. */
    private fun freshFileRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    /** Signs in and opens [id] of the main graph (as its graph action does); the main screen when null. */
    private fun open(way: PaymentWaySystem, id: Int?) {
        // Set before sign-in, while the screens have not yet been built.
        AppConfig.paymentWaySystem = way
        main = AppRun.signIn("ivanova@example.com", "Passw0rd1") as MainActivity
        // Waits until the start destination has a view; navigating earlier has no host to navigate
        // from.
        AppRun.settle(3000) { host().childFragmentManager.primaryNavigationFragment?.view != null }
        if (id == null) return
        main.findNavController(ViewIds.newNavController).navigate(id)
        // A payment screen is only usable once its view model has recipients. Any other
        // destination has nothing to wait for, so the second clause ends the wait at once.
        AppRun.settle(3000) { (shown() as? PaymentFragment)?.getViewModel()?.companiesLive?.value != null || shown() !is PaymentFragment }
    }

    private fun host() = main.supportFragmentManager.findFragmentById(ViewIds.newNavController) as NavHostFragment

    private fun shown(): Fragment = host().childFragmentManager.primaryNavigationFragment!!

    /**
     * Every message dialog still attached is listed, oldest first. Messages therefore pile up
     * during a test rather than replacing each other.
     */
    private fun messages(): List<String?> = host().childFragmentManager.fragments
        .filterIsInstance<AlertDialogFragment>().map { it.requireArguments().getString("TEXT_KEY") }

    /** Opens a selector's list, taps [index] and returns the listed items. */
    private fun choose(id: Int, index: Int): List<String> {
        AppRun.click(main, id)
        // The list dialog is added to the activity's manager under the tag "TAG", not to the
        // fragment's manager.
        val dialog = main.supportFragmentManager.findFragmentByTag("TAG") as SelectionDialog
        dialog.selectItem(index)
        // Lets the selection reach the view model and the dependent fields before the caller reads
        // them.
        AppRun.settle(2000)
        return dialog.requireArguments().getStringArray("items_key")!!.toList()
    }

    private fun text(id: Int) = main.findViewById<TextView>(id).text.toString()

    private fun payments() = AppRun.server.snapshot().getAsJsonArray("payments").map { it.asJsonObject }

    /**
     * The payment-way list lives in the payment fragment's own child manager, unlike the
     * selectors. Null means it has not appeared yet.
     */
    private fun ways() = shown().childFragmentManager.findFragmentByTag("paymentways") as SelectionDialog?

    /** IRIS: recipient 2 of the list, its first category, account 100101, [amount]; pays and returns the order. */
    private fun irisOrder(amount: String): String {
        open(PaymentWaySystem.IRIS, ViewIds.paymentFragment)
        choose(ViewIds.recepientSelector, 1)
        choose(ViewIds.paymentCategory, 0)
        val chips = main.findViewById<ChipGroup>(ViewIds.billSelector)
        // Account chips come from the server after the category is chosen, so they are awaited
        // before the first one is tapped.
        AppRun.settle(3000) { chips.childCount > 0 }
        chips.getChildAt(0).performClick()
        AppRun.type(main, ViewIds.amountInput, amount)
        AppRun.click(main, ViewIds.btnCreatePayment)
        // The payment-way list shows once the order exists. The order id is then read from the
        // server's latest IRIS order.
        AppRun.settle(3000) { ways() != null }
        return AppRun.server.latestIrisOrder()
    }

    /** The screen is paused and resumed, as when the resident comes back from a bank app. */
    private fun comeBack() {
        val f = shown()
        // Capping at STARTED pauses the resumed fragment, and lifting the cap resumes it again.
        // The screen re-checks the order state on that resume.
        f.parentFragmentManager.beginTransaction().setMaxLifecycle(f, Lifecycle.State.STARTED).commitNow()
        f.parentFragmentManager.beginTransaction().setMaxLifecycle(f, Lifecycle.State.RESUMED).commitNow()
    }

    private fun post(url: String, body: String) = (URL(url).openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write(body.toByteArray()) }
        // Any status other than 200 fails the test at once, rather than leaving the order in an
        // unknown state.
        assertEquals(200, responseCode)
    }

    /**
     * Robolectric's last shown `AlertDialog`, or null when none was shown. A new dialog replaces
     * it, which `!==` comparisons use to detect a fresh prompt.
     */
    private fun waiting() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?

    private fun loadedUrl() = shadowOf(main.findViewById<WebView>(ViewIds.webView)).lastLoadedUrl

    /** With [path] answering 503, [act] ends with the screen saying the service is unavailable. */
    private fun unavailableWhileDown(path: String, act: () -> Unit) {
        AppRun.server.setDown(path)
        try {
            act()
            // The wait only ends early. The message check itself comes after `finally`, so the
            // server is working again even if the check fails.
            AppRun.settle(5000) { unavailable in messages() }
        } finally {
            AppRun.server.setDown(null)
        }
        assertTrue(unavailable in messages())
    }

    /**
     * Depth-first in child order: the first view whose text equals `text` exactly, or null.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun cardPaymentRegistersAndOnlyAPaidResultSavesItsExtra() {
        open(PaymentWaySystem.TINKOFF, ViewIds.paymentFragment)
        // active recipients only, the top one first
        assertEquals(listOf("Фонд капитального ремонта", "ООО «УК Наш дом»"), choose(ViewIds.recepientSelector, 1))
        assertEquals(listOf("Жилищные услуги", "Домофон"), choose(ViewIds.paymentCategory, 1))
        assertEquals("Оплата ЖКУ Домофон", text(ViewIds.paymentDescription))
        val chips = main.findViewById<ChipGroup>(ViewIds.billSelector)
        assertEquals(2, chips.childCount)
        chips.getChildAt(0).performClick()
        assertEquals("100101", text(ViewIds.billInput))
        // An amount of 1000.29 should give a commission of 10.01 and a total of 1010.30 (1000.29 +
        // 10.01).
        AppRun.type(main, ViewIds.amountInput, "1000.29")
        AppRun.settle(3000) { text(ViewIds.amountInfo).isNotEmpty() }
        assertEquals("Комиссия: 10.01", text(ViewIds.commissionInfo))
        assertEquals("Итого: 1010.30", text(ViewIds.amountInfo))

        val before = payments().size
        AppRun.click(main, ViewIds.btnCreatePayment)
        // The first tap has no `payNext` queued. It registers an unpaid payment but no saved extra
        // and no success message.
        AppRun.settle(3000) { payments().size > before }
        // Gives a late saved extra, if the app sent one, time to reach the server before the `has`
        // check.
        AppRun.settle(500)
        val unpaid = payments().last()
        // The amount is stored in hundredths: 1000.29 becomes 100029.
        assertEquals(100029, unpaid["amount"].asLong)
        assertEquals("100101", unpaid["bill"].asString)
        assertEquals("SDK", unpaid["extra"].asJsonObject["paySystem"].asString)
        assertFalse(unpaid.has("savedExtra"))
        assertFalse("Оплата прошла успешно" in messages())

        // Queues the result of the next card payment, with 4242 as the payment's rrn, which is
        // asserted below.
        StandInBilling.payNext(4242)
        AppRun.click(main, ViewIds.btnCreatePayment)
        AppRun.settle(3000) { "Оплата прошла успешно" in messages() }
        val paid = payments().last()
        // Each tap adds one payment, the unpaid one and the paid one, so there are two more than
        // before.
        assertEquals(before + 2, payments().size)
        assertEquals("4242", paid["rrn"].asString)
        assertEquals("100101", paid["savedExtra"].asJsonObject["bill"].asString)

        // while the server refuses the extra the app asks again, until the screen is closed
        val extra = "/api/pay/payment-extra"
        AppRun.server.setDown(extra)
        try {
            StandInBilling.payNext(4243)
            AppRun.click(main, ViewIds.btnCreatePayment)
            // More than five requests within three seconds shows the app retries the failing
            // extra, rather than sending it once.
            assertTrue(AppRun.settle(3000) { AppRun.server.hits(extra) > 5 })
            host().navController.navigateUp()
            AppRun.settle(500)
            // The count after leaving the screen must not grow over the next second, so the
            // retries stop with the screen.
            val asked = AppRun.server.hits(extra)
            AppRun.settle(1000)
            assertEquals(asked, AppRun.server.hits(extra))
        } finally {
            AppRun.server.setDown(null)
        }
    }

    @Test
    fun payReportsOnlyTheFirstFailedCheck() {
        open(PaymentWaySystem.IRIS, ViewIds.paymentFragment)
        // An IRIS payment screen may show messages as it opens. They form the starting list, and
        // each attempt then expects exactly one more.
        AppRun.settle(2000) { messages().isNotEmpty() }
        val expected = messages().toMutableList()
        // Each failed tap must add only the message for the first unmet check. The whole list is
        // compared, so an extra message also fails.
        fun attempt(message: String) {
            expected += message
            AppRun.click(main, ViewIds.btnCreatePayment)
            AppRun.settle(2000) { messages().size == expected.size }
            assertEquals(expected, messages())
        }
        attempt("Выберите получателя")
        choose(ViewIds.recepientSelector, 1)
        attempt("Выберите категорию")
        choose(ViewIds.paymentCategory, 0)
        attempt("Введите лицевой счёт")
        AppRun.type(main, ViewIds.billInput, "100101")
        attempt("Введите сумму")
        AppRun.type(main, ViewIds.amountInput, "12,50")
        // A comma as separator is rejected like an empty amount.
        attempt("Введите сумму")
        AppRun.type(main, ViewIds.amountInput, "12.345")
        // Three decimal places are rejected as well.
        attempt("Введите сумму")
    }

    @Test
    fun irisSbpPaymentWaitsForTheTransferAndShowsItPaid() {
        val uuid = irisOrder("1500")
        // 1500 entered becomes paymentAmount 150000 on the order, in hundredths.
        assertTrue(URL(AppRun.server.url() + "/api/iris/orders/$uuid/payment-ways").readText().contains("\"paymentAmount\":150000"))
        assertEquals(listOf("Банковская карта", "Система быстрых платежей"), ways()!!.requireArguments().getStringArray("items_key")!!.toList())
        ways()!!.selectItem(1)
        AppRun.settle(3000) { shadowOf(main).peekNextStartedActivity() != null }
        // The SBP link is the order uuid with dashes removed and letters uppercased: "ab-12" would
        // give "AB12".
        assertEquals("https://qr.nspk.ru/" + uuid.replace("-", "").uppercase(), shadowOf(main).nextStartedActivity.dataString)

        comeBack()
        AppRun.settle(3000) { waiting()?.isShowing == true }
        val first = waiting()!!
        assertEquals("Платёж обрабатывается", shadowOf(first).title)
        // Confirming asks the server again. While the order is unpaid, a new waiting dialog
        // replaces this one and no success message appears.
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.settle(3000) { waiting() !== first }
        assertFalse("Платеж проведен" in messages())
        // An order path failing during this check yields the unavailable message instead of
        // another wait.
        unavailableWhileDown("/api/iris/orders/$uuid") { waiting()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        AppRun.server.markIrisOrderPaid(uuid)
        // Once the server reports the order paid, the same confirm shows the success message.
        waiting()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppRun.settle(3000) { "Платеж проведен" in messages() }
        assertTrue("Платеж проведен" in messages())

        // a second order: the payer turns to the card form in the billing's page, which ends it unpaid
        AppRun.click(main, ViewIds.btnCreatePayment)
        // The button is still on screen after the first payment. The wait needs both a new order
        // id and its way list.
        AppRun.settle(3000) { AppRun.server.latestIrisOrder() != uuid && ways() != null }
        ways()!!.selectItem(1)
        AppRun.settle(2000)
        val second = AppRun.server.url() + "/api/iris/orders/" + AppRun.server.latestIrisOrder()
        // Payment way 0 is chosen on the server's side, the way a payer would choose it in the
        // billing's own page, while the app had chosen way 1.
        post("$second/pay", "{\"paymentWayIndex\":0}")
        post("$second/form", "pan=4000000000000002")
        comeBack()
        val cancelled = "Платеж отменен. Оплата картой на тестовом стенде не проводится"
        AppRun.settle(3000) { cancelled in messages() }
        assertTrue(messages().toString(), cancelled in messages())
    }

    @Test
    fun cardWayOpensTheOrderFormWhichShowsTheOrderCancelled() {
        // Amount "250.5" goes through the same IRIS flow as above; only the way chosen differs.
        val uuid = irisOrder("250.5")
        ways()!!.selectItem(0)
        AppRun.settle(3000) { shown() is PaymentWebView }
        val form = AppRun.server.url() + "/api/iris/orders/$uuid/form"
        assertEquals(form, loadedUrl())
        val web = main.findViewById<WebView>(ViewIds.webView)
        // Calls the page's client directly with an SBP link, as a tap inside the form would. The
        // client must hand it to another activity.
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://qr.nspk.ru/AD1")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertEquals("https://qr.nspk.ru/AD1", shadowOf(main).nextStartedActivity.dataString)

        // A resume while the order path fails reports the service unavailable rather than a
        // result.
        unavailableWhileDown("/api/iris/orders/$uuid") { comeBack() }

        // the payer submits the card form; the billing ends the order unpaid
        post(form, "pan=4000000000000002")
        comeBack()
        val cancelled = "Платеж отменен. Оплата картой на тестовом стенде не проводится"
        AppRun.settle(3000) { cancelled in messages() }
        assertTrue(messages().toString(), cancelled in messages())

        val bar = main.findViewById<Toolbar>(ViewIds.paymentToolbar)
        (0 until bar.childCount).map { bar.getChildAt(it) }.first { it is ImageButton }.performClick()
        AppRun.settle(2000)
        assertTrue(shown() is PaymentFragment)
    }

    @Test
    fun payByUrlShowsAllAccountsAndOpensTheDownloadedReceipt() {
        open(PaymentWaySystem.TINKOFF, ViewIds.paymentByUrlFragment)
        val url = loadedUrl()
        // The page opens with every account of the resident in f_scList and an empty amount.
        assertTrue(url, url.startsWith(AppRun.server.url() + "/qrid?") && "&f_scList=100101,200305&" in url && "&a=&" in url)

        // as on a device, the public folders are under the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        // The file provider read its roots before the public folder moved, so its cache is cleared
        // to make it read them again.
        freshFileRoots()
        val saved = ByteArrayOutputStream()
        shadowOf(main.contentResolver).run {
            // Sets the id for the next insert so the download's row gets the "/1" Uri under which
            // `saved` is registered.
            setNextDatabaseIdForInserts(0)
            registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), saved)
        }
        val web = main.findViewById<WebView>(ViewIds.webView)
        shadowOf(web).downloadListener.onDownloadStart(AppRun.server.url() + "/qrid/receipt.pdf?f_scList=100101&a=12.5",
            "", "attachment", "application/pdf", 0)
        AppRun.settle(5000) { shadowOf(main).peekNextStartedActivity() != null }
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        assertEquals(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), view.data)
        // ISO-8859-1 maps each byte to one character, so the check sees the file's first four
        // bytes as written.
        assertTrue(saved.toString(Charsets.ISO_8859_1).startsWith("%PDF"))

        // A failing receipt download shows the unavailable message.
        unavailableWhileDown("/qrid/receipt.pdf") {
            shadowOf(web).downloadListener.onDownloadStart(AppRun.server.url() + "/qrid/receipt.pdf?a=1", "", "attachment", "application/pdf", 0)
        }
    }

    @Test
    fun scannerResultsRouteToNspkPayByUrlAndInvoices() {
        open(PaymentWaySystem.TINKOFF, null)
        AppRun.settle(3000) { find(main.window.decorView, "Оплатить по QR-коду") != null }
        var tile = find(main.window.decorView, "Оплатить по QR-коду")
        // Climbs from the label to its nearest clickable ancestor, the tile itself.
        while (!tile!!.isClickable) tile = tile.parent as View
        tile.performClick()
        val ask = shadowOf(main).nextStartedActivityForResult
        // The scanner is started for a result with this request code; every result below is
        // delivered back under that same intent.
        assertEquals(49374, ask.requestCode)
        val scan = AppRun.start(ask.intent)
        assertTrue(scan.findViewById<View>(ViewIds.btnBills).isShown)
        assertFalse(scan.findViewById<View>(ViewIds.flashLightToggle).isShown)
        // Choosing manual input closes the scanner at once. Its result leads to the pay-by-url
        // page with an empty amount.
        AppRun.click(scan, ViewIds.btnInputPayment)
        assertTrue(scan.isFinishing)
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(scan).resultIntent)
        AppRun.settle(2000) { shown() is PaymentByUrlWebView }
        assertTrue("&a=&" in loadedUrl())

        fun scanned(text: String) {
            // Builds the result intent the scanner library itself would return for a QR code with
            // this text.
            val result = CaptureManager.resultIntent(BarcodeResult(Result(text, null, null, BarcodeFormat.QR_CODE), null), null)
            shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, result)
            AppRun.settle(2000)
        }
        scanned("ST00012|Name=УК Наш дом|PersonalAcc=40702810900000000001|Sum=123456|persAcc=200305")
        // persAcc selects the single account, and Sum 123456 in hundredths gives a=1234.56.
        assertTrue(loadedUrl(), "&f_scList=200305&" in loadedUrl() && "&a=1234.56&" in loadedUrl())
        scanned("ST00012|Sum=12,50|persAcc=200305")
        // "12,50" is not a whole number of hundredths, so the amount stays empty while the account
        // still applies.
        assertTrue(loadedUrl(), "&f_scList=200305&" in loadedUrl() && "&a=&" in loadedUrl())
        scanned("https://qr.nspk.ru/AD10001")
        // An SBP link is not loaded into the page but handed to another activity.
        assertEquals("https://qr.nspk.ru/AD10001", shadowOf(main).nextStartedActivity.dataString)

        val again = AppRun.start(ask.intent)
        // The scanner's bills button routes the result to the invoice screen.
        AppRun.click(again, ViewIds.btnBills)
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, shadowOf(again).resultIntent)
        AppRun.settle(2000) { shown() is InvoiceFragment }
        assertTrue(shown() is InvoiceFragment)
    }
}
