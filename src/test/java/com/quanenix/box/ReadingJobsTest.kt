/*
 * Drives the signed-in app through Robolectric to check what a resident reads: news bodies
 * rendered as HTML, messages whose read state is stored on the fake server, partner offers and
 * incident details. Each test signs in through home, then moves by taps and checks the navigation
 * controller's destination. The helpers poll AppRun.settle with a time limit so that asynchronous
 * loads can finish before the assertions run. Server state is read back from
 * AppRun.server.snapshot() as JSON, so a test checks that a tap reached the server and not just
 * the screen. Where records may already exist, the tests compare against a count or entry read at
 * run time instead of a fixed list.
 */
package com.quanenix.box

import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowLog
import java.text.SimpleDateFormat
import java.util.Locale

/** News, messages, partners and incidents as a signed-in resident reads them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ReadingJobsTest {

    private fun home(login: String, password: String): FragmentActivity {
        val a = AppRun.signIn(login, password) as FragmentActivity
        // This is Kotlin's standard check with a Boolean and a message lambda, not the private
        // two-argument overload below. It fails the test with "no main screen" if the incidents
        // "see all" view has not appeared within 8000 ms, which is taken as the sign that the main
        // screen is built.
        check(AppRun.settle(8000) { a.findViewById<View>(ViewIds.mainScreenIncidentsSeeAll) != null }) { "no main screen" }
        return a
    }

    /**
     * Asserts that within 5000 ms the current destination id equals destination; a null
     * destination counts as not arrived yet and keeps the wait going.
     */
    private fun at(a: Activity, destination: Int) =
        assertTrue(AppRun.settle(5000) { Navigation.findNavController(a, ViewIds.newNavController).currentDestination?.id == destination })

    /**
     * Goes up through the same navigation controller instead of pressing back, then gives the
     * previous screen 500 ms to settle.
     */
    private fun back(a: Activity) {
        Navigation.findNavController(a, ViewIds.newNavController).navigateUp()
        AppRun.settle(500)
    }

    private fun tap(view: View) {
        // performClick returns false when the view has no click listener, so this assertion
        // catches a tap on a view that does nothing.
        assertTrue(view.performClick())
        AppRun.settle(500)
    }

    /** A check box toggles on click but reports no click listener. */
    private fun check(a: Activity, id: Int) {
        // The result of performClick is ignored here for the reason given above, unlike in tap.
        a.findViewById<CheckBox>(id).performClick()
        AppRun.settle(300)
    }

    /**
     * Waits until the adapter reports exactly count items; a missing adapter reads as null and
     * keeps the wait going.
     */
    private fun rows(a: Activity, list: Int, count: Int) =
        assertTrue(AppRun.settle(5000) { a.findViewById<RecyclerView>(list).adapter?.itemCount == count })

    /**
     * Only holders that are already laid out exist, so pos must be on screen; otherwise the !!
     * throws and the test fails.
     */
    private fun row(a: Activity, list: Int, pos: Int): View =
        a.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(pos)!!.itemView

    /**
     * Looks among the child fragments of the activity's first fragment and takes the last
     * DialogFragment whose dialog is showing, so the newest alert wins when several are attached.
     */
    private fun dialog(a: FragmentActivity): DialogFragment? = a.supportFragmentManager.fragments.first()
        .childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }

    /** Waits for the alert the screen shows, returns its texts and closes it with its main button. */
    private fun alert(a: FragmentActivity): List<String> {
        AppRun.settle(5000) { dialog(a) != null }
        // If no alert appeared within the wait, one of the !! operators throws and fails the test.
        // The texts are collected before the done button closes the dialog.
        val view = dialog(a)!!.dialog!!.window!!.decorView
        val texts = AppRun.texts(view)
        tap(view.findViewById(ViewIds.alertDoneBtn))
        return texts
    }

    /**
     * Reads the data last passed to the news WebView's loadDataWithBaseURL, as recorded by the
     * Robolectric shadow, so the test checks the markup rather than the rendered page.
     */
    private fun html(a: Activity) = shadowOf(a.findViewById<WebView>(ViewIds.newsWebView)).lastLoadDataWithBaseURL.data

    /**
     * Returns the ids the server stores as read for login, in the server's order; first throws if
     * the login is absent from the snapshot.
     */
    private fun readBy(login: String) = AppRun.server.snapshot().getAsJsonArray("users")
        .map { it.asJsonObject }.first { it["login"].asString == login }["readMessages"].asJsonArray.map { it.asLong }

    /**
     * A row counts as read when its message root background was inflated from message_readed_bg;
     * createdFromResId is the resource id Robolectric recorded for that drawable.
     */
    private fun isReadLook(row: View) =
        shadowOf(row.findViewById<View>(ViewIds.messageRoot).background).createdFromResId == R.drawable.message_readed_bg

    @Test
    fun newsTileAndListOpenTheBodyAsHtml() {
        val a = home("ivanova@example.com", "Passw0rd1")
        tap(a.findViewById(ViewIds.mainScreenNewsRoot))
        at(a, ViewIds.newsDetailFragment)
        assertTrue(html(a).contains("Приглашаем на общее собрание <b>20 февраля</b>"))
        back(a)
        tap(a.findViewById(ViewIds.mainScreenNewsSeeAll))
        at(a, ViewIds.newsListFragment)
        // Three news items yield six texts, a date and then a title for each, newest first.
        rows(a, ViewIds.newsList, 3)
        assertEquals(listOf("12.02.2025 10:00", "Собрание собственников", "05.02.2025 09:30", "Уборка снега", "20.01.2025 15:00", "Новые тарифы"),
            AppRun.texts(a.findViewById(ViewIds.newsList)))
        // Row 1 is the second item, so the detail must now show that item's body, not the one
        // opened from the tile.
        tap(row(a, ViewIds.newsList, 1))
        at(a, ViewIds.newsDetailFragment)
        assertTrue(html(a).contains("<p>Уборка снега во дворах проходит ежедневно с 6:00.</p>"))
    }

    /** A tap on an unread message and "read all" are stored on the server; the rows and the main badge follow. */
    @Test
    fun messagesAreMarkedReadOnTheServer() {
        val login = "petrov@example.com"
        val a = home(login, "Secret22")
        // badge() looks the view up on every call, so it always sees the screen currently shown
        // after navigation.
        fun badge() = a.findViewById<TextView>(ViewIds.unreadMessage)
        // Gives the read look of the first three rows, with null for any row whose holder is not
        // laid out.
        fun looks() = (0..2).map { a.findViewById<RecyclerView>(ViewIds.messagesList).findViewHolderForAdapterPosition(it)?.itemView?.let(::isReadLook) }
        fun openList() {
            var slot = badge() as View
            // The badge itself has no click listener, so the loop climbs through its parents until
            // it reaches the view that opens the list; the cast fails if it reaches a parent that
            // is not a View.
            while (!slot.hasOnClickListeners()) slot = slot.parent as View
            tap(slot)
            at(a, ViewIds.messagesFragment)
            rows(a, ViewIds.messagesList, 3)
        }
        // Three unread messages at the start. One read lowers the badge from 3 to 2, and reading
        // all of them hides it.
        assertTrue(AppRun.settle(5000) { badge().isShown && badge().text == "3" })
        openList()
        assertEquals(listOf(false, false, false), looks())
        tap(row(a, ViewIds.messagesList, 0))
        at(a, ViewIds.messageDetailFragment)
        assertEquals(listOf("11.02.2025 08:15", "Поверка счётчика", "Срок поверки счётчика ХВС истекает в марте."),
            listOf(ViewIds.messageDate, ViewIds.messageTitle, ViewIds.messageBody).map { a.findViewById<TextView>(it).text.toString() })
        // Opening the detail must by itself store the message as read: the server list becomes
        // exactly message 4, the one shown in row 0.
        assertTrue(AppRun.settle(3000) { readBy(login) == listOf(4L) })
        back(a)
        // After returning, only row 0 has the read background; rows 1 and 2 stay unread.
        assertEquals(listOf(true, false, false), looks())
        back(a)
        assertTrue(AppRun.settle(3000) { badge()?.text == "2" && badge().isShown })

        openList()
        tap(a.findViewById(ViewIds.menuIcon))
        // The alert helper closes the alert with its main button, and the checks that follow
        // expect that to mark every message read.
        assertTrue(alert(a).contains(a.getString(R.string.menu_read_all_messages)))
        // Sorted because the order in which the server appends ids is not assumed: id 4 from the
        // earlier read, plus 1 and 2 now.
        assertTrue(AppRun.settle(3000) { readBy(login).sorted() == listOf(1L, 2L, 4L) })
        assertTrue(AppRun.settle(5000) { looks() == listOf(true, true, true) })
        back(a)
        AppRun.settle(3000) { badge() != null }
        // With nothing unread, the badge view remains in the layout but is not shown.
        assertFalse(badge().isShown)
    }

    /** Partners grouped by category in first-seen order; a checked, 10-digit offer reaches the payment host. */
    @Test
    fun partnerOfferIsSent() {
        val a = home("ivanova@example.com", "Passw0rd1")
        // Clears the Robolectric log so that only analytics events from this partner flow are
        // checked below.
        ShadowLog.clear()
        tap(a.findViewById(ViewIds.mainScreenPartnersSeeAll))
        at(a, ViewIds.partnerListFragment)
        AppRun.settle(5000) { a.findViewById<View>(ViewIds.partnerSectionList) != null }
        // The texts interleave each category header with the partners under it.
        assertEquals(listOf("Уборка", "Клининг «Чистый дом»", "Химчистка «Свежесть»", "Ремонт", "Мастер на час"),
            AppRun.texts(a.findViewById(ViewIds.partnerListContainer)))
        // Row 1 of the first section list is that section's second partner, which matches the
        // detail title checked next.
        tap(row(a, ViewIds.partnerSectionList, 1))
        at(a, ViewIds.partnerDetailFragment)
        assertEquals("Химчистка «Свежесть»", a.findViewById<TextView>(ViewIds.partnerDetailTitle).text.toString())
        assertEquals("Чистка ковров и штор с доставкой.", a.findViewById<TextView>(ViewIds.partnerDetailDescription).text.toString().trim())
        // Each logged message begins with the event name, and substringBefore(' ') keeps just that
        // word; the whole list is printed if the assertion fails.
        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringBefore(' ') }
        assertTrue(events.toString(), events.containsAll(listOf("show_partner", "open_partner")))

        tap(a.findViewById(ViewIds.btnApplyOffer))
        assertTrue(a.findViewById<View>(ViewIds.offerLayout).isShown)
        // The phone field opens prefilled and masked, while confirm stays disabled until the
        // agreement box is checked.
        assertEquals("+7 (916) 123-45-67", a.findViewById<TextView>(ViewIds.phoneInput).text.toString())
        assertFalse(a.findViewById<View>(ViewIds.btnApplyOffer).isEnabled)
        check(a, ViewIds.offerCheckBox)
        // Typing ten digits replaces the prefilled number. The newest stored offer must hold
        // partner id 3 and the bare digits without the mask.
        AppRun.type(a, ViewIds.phoneInput, "9123456789")
        tap(a.findViewById(ViewIds.btnApplyOffer))
        assertTrue(alert(a).contains(a.getString(R.string.offer_apply_message)))
        val offer = AppRun.server.snapshot().getAsJsonArray("offers").last().asJsonObject
        assertEquals(listOf("3", "9123456789"), listOf(offer["partner"].asString, offer["phone"].asString))
    }

    /** Confirm stays off until the box is checked; a phone short of 10 digits is refused before the server. */
    @Test
    fun offerFormRules() {
        val a = home("petrov@example.com", "Secret22")
        tap(row(a, ViewIds.mainPartnerProductList, 0))
        at(a, ViewIds.partnerDetailFragment)
        tap(a.findViewById(ViewIds.btnApplyOffer))
        check(a, ViewIds.offerCheckBox)
        assertTrue(a.findViewById<View>(ViewIds.btnApplyOffer).isEnabled)
        check(a, ViewIds.offerCheckBox)
        assertFalse(a.findViewById<View>(ViewIds.btnApplyOffer).isEnabled)
        check(a, ViewIds.offerCheckBox)
        // The offer count is taken before the attempt, so the final comparison does not depend on
        // offers created earlier.
        val offers = AppRun.server.snapshot().getAsJsonArray("offers").size()
        AppRun.type(a, ViewIds.phoneInput, "912345678")
        // Nine digits fill the mask only partly, leaving the last group one digit short.
        assertEquals("+7 (912) 345-67-8", a.findViewById<TextView>(ViewIds.phoneInput).text.toString())
        tap(a.findViewById(ViewIds.btnApplyOffer))
        assertTrue(alert(a).contains(a.getString(R.string.wrong_phone)))
        // Leaves time for any late request before the offer count is compared.
        AppRun.settle(500)
        assertEquals(offers, AppRun.server.snapshot().getAsJsonArray("offers").size())
    }

    /** The main tile lists at most ten incidents, the list all of them; both open the detail with every field. */
    @Test
    fun incidentsOpenTheirDetail() {
        val a = home("ivanova@example.com", "Passw0rd1")
        // The main tile stops at ten incidents, while the full list checked below holds eleven.
        assertEquals(10, a.findViewById<RecyclerView>(ViewIds.mainIncidentsList).adapter!!.itemCount)
        tap(row(a, ViewIds.mainIncidentsList, 0))
        at(a, ViewIds.incidentDetailFragment)
        assertTrue(AppRun.texts(a.findViewById(ViewIds.incidentSystem)).single().endsWith("ГВС"))
        back(a)
        tap(a.findViewById(ViewIds.mainScreenIncidentsSeeAll))
        at(a, ViewIds.incidentListFragment)
        rows(a, ViewIds.incidentList, 11)
        // The expected dates are formatted here from ISO instants in the default locale and time
        // zone, so the check holds whatever zone the JVM runs in.
        val day = SimpleDateFormat("dd.MM.yy", Locale.getDefault())
        val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.US)
        val off = iso.parse("2025-02-10T07:30:00+03:00")!!
        // A list row shows the system, the off and on days joined by a dash, the address and the
        // comment.
        assertEquals(listOf("ХВС", day.format(off) + "-" + day.format(iso.parse("2025-02-10T15:00:00+03:00")!!), "ул. Мира, д. 5", "Холодная вода восстановлена"),
            AppRun.texts(row(a, ViewIds.incidentList, 1)))
        tap(row(a, ViewIds.incidentList, 1))
        at(a, ViewIds.incidentDetailFragment)
        val full = SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault()).format(off)
        // The detail prefixes each value with its label, and puts the addresses and the
        // organisation on a new line after theirs.
        assertEquals(listOf("Номер: 2", "Система: ХВС", "Отключение: $full", "Адреса:\nул. Мира, д. 5", "Организация:\nАО «Водоканал»",
            "Причина: Порыв", "Комментарий: Холодная вода восстановлена"),
            listOf(ViewIds.incidentId, ViewIds.incidentSystem, ViewIds.incidentPlanOff, ViewIds.incidentAddresses, ViewIds.incidentOrg,
                ViewIds.incidentReason, ViewIds.incidentComment).map { a.findViewById<TextView>(it).text.toString() })
        back(a)
        rows(a, ViewIds.incidentList, 11)
        tap(row(a, ViewIds.incidentList, 2))
        at(a, ViewIds.incidentDetailFragment)
        // The incident in row 2 carries no comment, so only the label and its trailing space
        // remain.
        assertEquals("Комментарий: ", a.findViewById<TextView>(ViewIds.incidentComment).text.toString())
    }
}
