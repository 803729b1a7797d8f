/*
 * Exercises a resident's service requests through Robolectric: creating one with an address and
 * photos, browsing the history, opening the detail screen with its images and file tiles, and
 * rating a finished request. Screens are reached by tapping visible texts; click walks up to the
 * nearest clickable ancestor, and the current screen is read as the NavHostFragment's primary
 * navigation fragment. Alerts are DialogFragments tagged TAG in that host's child manager and are
 * read from their message view. Results are checked against the requests in
 * AppRun.server.snapshot(), usually relative to a count taken before the action. Photos are
 * supplied by answering the chooser intent with file URIs after the permission prompt is granted.
 */
package com.quanenix.box

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.app.DownloadManager
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.gson.JsonObject
import com.quanenix.sfera.R
import com.quanenix.box.ui.facelift.request.create.RequestFragment
import com.quanenix.box.ui.facelift.request.detail.RequestDetailFragment
import com.quanenix.box.ui.facelift.request.history.RequestHistoryFragment
import com.quanenix.box.ui.facelift.request.rate.RequestRateFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64

/** Service requests of a resident: create with photos, history, detail with files, rating. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class RequestsTest {

    @Test
    fun createsRequestForPickedAddressWithScaledJpegPhotoAndClears() {
        val main = openRequestScreen()
        click(main.findViewById(ViewIds.addresses))
        // The address picker is a DialogFragment tagged TAG in the activity's manager; the row
        // whose text starts with account 200305 is tapped.
        val picker = main.supportFragmentManager.findFragmentByTag("TAG") as DialogFragment
        click(all(picker.requireView()).first { (it as? TextView)?.text?.startsWith("200305") == true })
        AppRun.type(main, ViewIds.requestWhatsUpInput, "Течёт кран на кухне")
        pickPhotos(main, png(2100))
        // A single photo lands in the middle slot only, so the counts per slot are 0, 1, 0.
        assertEquals(listOf(0, 1, 0), photosPerSlot(main))
        AppRun.screenshot(main, File("/tmp/i10-create.png"))
        // The count is taken before sending, so the request appended last is the one this test
        // created.
        val before = requests().size
        AppRun.click(main, ViewIds.btnCreateRequest)
        AppRun.settle(10000) { alert(main) != null }

        assertEquals("Заявка отправлена", alert(main))
        assertEquals(before + 1, requests().size)
        val q = requests().last()
        assertEquals(listOf("200305", "9161234567", "Течёт кран на кухне"), listOf("sc", "phone", "value").map { q[it].asString })
        // Image links are stored with a {base} placeholder, which is replaced with the server URL
        // to download the file.
        val jpeg = URL(q.getAsJsonArray("images")[0].asString.replace("{base}", AppRun.server.url())).readBytes()
        // The first two bytes FF D8 are the JPEG start marker, showing that the PNG was
        // re-encoded.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), jpeg.take(2))
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, bounds)
        // With inJustDecodeBounds set, only the size is decoded: the 2100-pixel square arrives
        // 1050 pixels wide, half its side.
        assertEquals(1050, bounds.outWidth)
        // After success, the reason field and all photo slots are emptied.
        assertEquals("", main.findViewById<TextView>(ViewIds.requestWhatsUpInput).text.toString())
        assertEquals(listOf(0, 0, 0), photosPerSlot(main))
    }

    @Test
    fun emptyReasonIsRefusedAndPhotosStopAtThreeAndGoAfterConfirm() {
        val main = openRequestScreen()
        val before = requests().size
        AppRun.click(main, ViewIds.btnCreateRequest)
        // With an empty reason, the alert asks for a description and no request is stored.
        assertEquals("Опишите проблему", alert(main))
        assertEquals(before, requests().size)

        pickPhotos(main, png(40), png(40), png(40), png(40))
        // Four photos are picked, but the three slots take one each and the add tile disappears
        // once they are full.
        assertEquals(listOf(1, 1, 1), photosPerSlot(main))
        assertTrue(withText(main, "Добавить фото").isEmpty())
        main.findViewById<ViewGroup>(ViewIds.itemSecond).findViewById<View>(ViewIds.deleteButton).performClick()
        AppRun.settle(300)
        // Deleting asks for confirmation first. Only the positive button removes the photo, which
        // frees the second slot and brings back one add tile.
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        confirm.getActionButton(WhichButton.POSITIVE).performClick()
        AppRun.settle(300)
        assertEquals(listOf(0, 1, 1), photosPerSlot(main))
        assertEquals(1, withText(main, "Добавить фото").size)
    }

    @Test
    fun requestAnsweredWhileHistoryIsOpenIsReportedOnReturn() {
        val main = openRequestScreen()
        AppRun.type(main, ViewIds.requestWhatsUpInput, "Не работает домофон")
        val before = requests().size
        main.findViewById<View>(ViewIds.btnCreateRequest).performClick()
        // Create and history are clicked back to back with no settle, so the server's answer
        // arrives while the history screen is open.
        main.findViewById<View>(ViewIds.btnRequestHistory).performClick()
        // Waits until history shows request 501 and the server holds the new request; the extra
        // second gives the reply time to reach the app.
        AppRun.settle(5000) { rowOrNull(main, 501) != null && requests().size == before + 1 }
        AppRun.settle(1000)
        // Returning to the form must then show the success alert and an emptied reason field.
        main.onBackPressedDispatcher.onBackPressed()
        AppRun.settle(3000) { alert(main) != null }
        assertEquals("Заявка отправлена", alert(main))
        assertEquals("", main.findViewById<TextView>(ViewIds.requestWhatsUpInput).text.toString())
    }

    @Test
    fun photoChooserOpensOnlyWithCameraAndMediaPermissions() {
        val main = openRequestScreen()
        val wanted = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        // Drains every activity started for result since the last call and looks for a chooser;
        // because the queue is drained, each call sees only new starts.
        fun chooserOpened() = generateSequence { shadowOf(main).nextStartedActivityForResult }.any { it.intent.action == Intent.ACTION_CHOOSER }
        click(withText(main, "Добавить фото").first())
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(wanted.toList(), asked.requestedPermissions.toList())
        // Both permissions are requested together; denying both opens no chooser.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        AppRun.settle(300)
        assertFalse(chooserOpened())

        // With a rationale due, the tap shows a MaterialDialog whose texts include
        // need_permission.
        wanted.forEach { shadowOf(main.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        click(withText(main, "Добавить фото").first())
        val rationale = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(AppRun.texts(rationale.window!!.decorView).contains(main.getString(R.string.need_permission)))
        rationale.dismiss()

        // Once the permissions are granted, the tap opens the chooser directly.
        shadowOf(main.application).grantPermissions(*wanted)
        click(withText(main, "Добавить фото").first())
        assertTrue(chooserOpened())
    }

    @Test
    fun residentWithoutAddressesIsAskedForOne() {
        // nanoTime makes the login unique, so a repeated run does not meet an account that is
        // already stored.
        val login = "noaddr${System.nanoTime()}@example.com"
        post("register", """{"settings":0,"email":"$login","login":"$login","password":"Secret77","name":"Сидоров","phone":"9990001122","scs":["100103"]}""")
        // The second call, authenticated with Basic credentials, saves settings with an empty scs
        // list and leaves the resident without addresses.
        post("register", """{"settings":true,"email":"$login","name":"Сидоров","phone":"9990001122","scs":[]}""", "$login:Secret77")
        val main = openRequestScreen(login, "Secret77")
        AppRun.type(main, ViewIds.requestWhatsUpInput, "Шумят соседи")
        AppRun.click(main, ViewIds.btnCreateRequest)
        AppRun.settle(2000) { alert(main) != null }
        assertEquals("Выберите адрес с лицевым счётом", alert(main))
        // No request may be stored for this login.
        assertTrue(requests().none { it["login"].asString == login })
    }

    @Test
    fun historyShowsRequestsAndRoutesTapsToDetailOrRating() {
        // The third argument controls whether a rating is due; when it is true, the row ends with
        // the rate label.
        AppRun.server.setRequestState(501, "Исполнена", true)
        val main = openHistory()
        val done = row(main, 501)
        assertEquals(listOf("#501", "20.01.2025 09:12", "Протечка в ванной", "Исполнена", "Оценить"), AppRun.texts(done))
        // Rows show number, time, title and status, plus the rate label only when a rating is due.
        assertEquals(listOf("#502", "08.02.2025 17:40", "Не горит свет в подъезде", "В работе"), AppRun.texts(row(main, 502)))

        click(row(main, 502))
        assertTrue(current(main) is RequestDetailFragment)
        // The detail receives the request id as a Long under REQUEST_ITEM_KEY.
        assertEquals(502L, current(main)!!.requireArguments().getLong("REQUEST_ITEM_KEY"))
        main.onBackPressedDispatcher.onBackPressed()
        AppRun.settle(1000) { current(main) is RequestHistoryFragment && rowOrNull(main, 501) != null }
        click(row(main, 501))
        // A finished request that still awaits a rating opens the rate screen instead of the
        // detail.
        assertTrue(current(main) is RequestRateFragment)
    }

    @Test
    fun detailShowsRequestImagesAndFileTilesThatOpenViewerOrDownload() {
        // Here no rating is due, so tapping 501 opens its detail.
        AppRun.server.setRequestState(501, "Исполнена", false)
        val main = openHistory()
        click(row(main, 501))
        AppRun.settle(5000) { main.findViewById<TextView>(ViewIds.requestAddress)?.text?.isNotEmpty() == true }
        assertEquals("Адрес: ул. Ленина д.10 кв.1", main.findViewById<TextView>(ViewIds.requestAddress).text.toString())
        assertEquals("Протечка с потолка в ванной, прошу осмотреть.", main.findViewById<TextView>(ViewIds.requestDescription).text.toString())
        fun images() = main.findViewById<ViewGroup>(ViewIds.requestDetailContainer).let { c -> (0 until c.childCount).count { c.getChildAt(it) is ImageView } }
        assertEquals(1, images())
        val detail = current(main)!!
        // Detaching and then attaching rebuilds the fragment's view; the image count must stay at
        // 1 rather than grow on the reload.
        detail.parentFragmentManager.beginTransaction().detach(detail).commitNow()
        detail.parentFragmentManager.beginTransaction().attach(detail).commitNow()
        // The progress view going GONE is taken as the sign that the reload has finished.
        AppRun.settle(5000) { main.findViewById<View>(ViewIds.requestProgress).visibility == View.GONE }
        assertEquals(1, images())
        val tiles = main.findViewById<ViewGroup>(ViewIds.requestHistoryFileContainer)
        // Two file tiles: the first shows a thumbnail and opens the viewer, the second downloads
        // act.pdf.
        assertEquals(2, tiles.childCount)
        val thumb = tiles.getChildAt(0).findViewById<ImageView>(ViewIds.fileThumbNail)
        assertTrue("thumbnail loaded", AppRun.settle(10000) { thumb.drawable != null })
        AppRun.screenshot(main, File("/tmp/i10-detail.png"))

        click(tiles.getChildAt(0))
        val viewer = ShadowDialog.getLatestDialog()
        // The viewer must be exactly android.app.Dialog, not a subclass, and must be showing.
        assertTrue(viewer.javaClass == Dialog::class.java && viewer.isShowing)
        viewer.dismiss()

        click(tiles.getChildAt(1))
        assertEquals("Загрузка файла act.pdf началась", ShadowToast.getTextOfLatestToast())
        val downloads = shadowOf(main.getSystemService(DownloadManager::class.java))
        // Download ids are not known beforehand, so ids 0 to 99 are scanned and the first stored
        // request is taken.
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>((0L..99L).firstNotNullOf { downloads.getRequest(it) })
        assertEquals(AppRun.server.url() + "/files/act.pdf", request.uri.toString())
        // Marking the download successful must lead to the completion toast within the wait.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        assertTrue(AppRun.settle(5000) { ShadowToast.getTextOfLatestToast() == "Загрузка файла act.pdf завершена" })

        // a failed download is polled no more (a later success tells nothing); a cancelled one ends without a crash
        val errors = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        // Exceptions from any thread are collected instead of ending the run; the previous handler
        // is restored afterwards.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        click(tiles.getChildAt(1))
        click(tiles.getChildAt(1))
        // Two more downloads are started; the last two ids in order become the one to fail and the
        // one to cancel.
        val (failed, cancelled) = (0L..99L).filter { downloads.getRequest(it) != null }.takeLast(2)
        val failedRequest = Shadow.extract<ShadowDownloadManager.ShadowRequest>(downloads.getRequest(failed))
        failedRequest.status = DownloadManager.STATUS_FAILED
        // remove deletes the second download, as a user cancelling it would.
        main.getSystemService(DownloadManager::class.java).remove(cancelled)
        AppRun.settle(2500)
        // A success reported after the failure must go unnoticed, so the latest toast is still the
        // start message.
        failedRequest.status = DownloadManager.STATUS_SUCCESSFUL
        AppRun.settle(2500)
        Thread.setDefaultUncaughtExceptionHandler(handler)
        assertEquals("Загрузка файла act.pdf началась", ShadowToast.getTextOfLatestToast())
        assertEquals(emptyList<Throwable>(), errors)
    }

    @Test
    fun ratingIsStoredOffersAppRatingAndReloadsHistory() {
        AppRun.server.setRequestState(501, "Исполнена", true)
        val main = openHistory()
        // The rate button sits inside the history row.
        click(row(main, 501).findViewById(ViewIds.btnRequestHistory))
        // The expected report is built from the response stored for request 501 on the server.
        val report = "Ответ: " + requests().first { it["id"].asInt == 501 }.get("response")?.asString
        AppRun.settle(5000) { main.findViewById<TextView>(ViewIds.requestReport)?.text?.toString() == report }
        assertEquals(report, main.findViewById<TextView>(ViewIds.requestReport).text.toString())
        main.findViewById<AppCompatRatingBar>(ViewIds.requestRateBar).rating = 5f
        AppRun.type(main, ViewIds.requestWhatsUpInput, "Быстро и аккуратно")
        AppRun.screenshot(main, File("/tmp/i10-rate.png"))
        AppRun.click(main, ViewIds.btnSendRate)
        AppRun.settle(5000) { alert(main) != null }

        assertEquals("Спасибо за оценку", alert(main))
        val q = requests().first { it["id"].asInt == 501 }
        // The server must store rate 5, the new text as the response, and needRating false;
        // asString gives each JSON value as text.
        assertEquals(listOf("5", "Быстро и аккуратно", "false"), listOf("rate", "response", "needRating").map { q[it].asString })
        // Closing the thanks alert leads to the app-rating AlertDialog; its negative button
        // returns to history, which reloads without the rate label.
        alertFragment(main)!!.requireView().findViewById<View>(ViewIds.alertDoneBtn).performClick()
        AppRun.settle(300)
        val rateApp = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Вам нравится приложение? Оцените его", rateApp.findViewById<TextView>(android.R.id.message)!!.text.toString())
        rateApp.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        AppRun.settle(5000) { current(main) is RequestHistoryFragment && rowOrNull(main, 501)?.let { "Оценить" !in AppRun.texts(it) } == true }
        assertEquals(listOf("#501", "20.01.2025 09:12", "Протечка в ванной", "Исполнена"), AppRun.texts(row(main, 501)))
    }

    // ---- helpers ----

    private fun openRequestScreen(login: String = "ivanova@example.com", password: String = "Passw0rd1"): AppCompatActivity {
        // Waits for a shown view with the request label, taps it through its clickable ancestor,
        // then waits for RequestFragment.
        val main = AppRun.signIn(login, password) as AppCompatActivity
        AppRun.settle(5000) { withText(main, "Заявка").any { it.isShown } }
        click(withText(main, "Заявка").first { it.isShown })
        AppRun.settle(3000) { current(main) is RequestFragment }
        return main
    }

    private fun openHistory(): AppCompatActivity = openRequestScreen().also { main ->
        AppRun.click(main, ViewIds.btnRequestHistory)
        // History counts as open once the row for request 501 appears.
        AppRun.settle(5000) { rowOrNull(main, 501) != null }
    }

    /** Opens the photo chooser from the add tile (answering the permission prompt) and returns the gallery's pick. */
    private fun pickPhotos(main: Activity, vararg files: File) {
        click(withText(main, "Добавить фото").first())
        shadowOf(main).lastRequestedPermission?.let {
            // A recorded permission prompt is answered with an array of zeros; 0 is
            // PackageManager.PERMISSION_GRANTED, so every permission counts as granted.
            main.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size))
            AppRun.settle(300)
        }
        val chooser = shadowOf(main).nextStartedActivityForResult.intent
        val uris = files.map { Uri.fromFile(it) }
        val data = Intent().apply {
            clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        // The chooser intent is answered directly: one photo goes back as the data URI, several as
        // ClipData items.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, if (uris.size == 1) Intent().setData(uris[0]) else data)
        AppRun.settle(500)
    }

    /**
     * Counts delete buttons in each of the three slots, so 0 means an empty slot and 1 a slot
     * holding a photo.
     */
    private fun photosPerSlot(main: Activity) = listOf(ViewIds.itemFirst, ViewIds.itemSecond, ViewIds.itemThird).map { slot ->
        all(main.findViewById(slot)).count { it.id == ViewIds.deleteButton }
    }

    private fun png(size: Int): File = File.createTempFile("photo", ".png").also { f ->
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3080C0.toInt()) }
        f.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun requests(): List<JsonObject> = AppRun.server.snapshot().getAsJsonArray("requests").map { it.asJsonObject }

    private fun post(call: String, body: String, credentials: String? = null) {
        val c = URL(AppRun.server.url() + "/api/" + call).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        // With credentials given as login:password, sends them Base64-encoded as a Basic
        // Authorization header.
        credentials?.let { c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(it.toByteArray())) }
        c.outputStream.use { it.write(body.toByteArray()) }
        // Kotlin's check fails the test unless the reply contains "success":true.
        check(c.inputStream.readBytes().toString(Charsets.UTF_8).contains("\"success\":true"))
    }

    private fun current(main: Activity): Fragment? =
        ((main as AppCompatActivity).supportFragmentManager.findFragmentById(ViewIds.newNavController) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun alertFragment(main: Activity): DialogFragment? =
        ((main as AppCompatActivity).supportFragmentManager.findFragmentById(ViewIds.newNavController) as NavHostFragment)
            .childFragmentManager.findFragmentByTag("TAG") as? DialogFragment

    private fun alert(main: Activity): String? =
        alertFragment(main)?.view?.findViewById<TextView>(ViewIds.alertMessage)?.text?.toString()

    private fun rowOrNull(main: Activity, id: Int): View? =
        withText(main, "#$id").firstOrNull()?.let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.isClickable } }

    private fun row(main: Activity, id: Int): View = rowOrNull(main, id)!!

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    private fun withText(main: Activity, text: String): List<View> =
        all(main.window.decorView).filter { it is TextView && it.text?.toString() == text }

    private fun click(v: View) {
        // Walks up from v to the first clickable view; Kotlin's check fails the test if
        // performClick returns false.
        check(generateSequence(v) { it.parent as? View }.first { it.isClickable }.performClick())
        AppRun.settle(300)
    }
}
