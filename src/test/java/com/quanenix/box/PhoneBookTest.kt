/*
 * Exercises the phone book reached from the main screen's tile. The checks cover the list it
 * shows, its copy in the app's Room database and the last-save time in preferences. It also checks
 * the dial prompt for an entry. The cache test counts server hits on "/api/phonebook" across
 * repeated opens while moving the saved timestamp back 25 hours. Screens are driven by finding
 * views by their exact text, tapping their clickable ancestor and going back through the
 * activity's back dispatcher.
 */
package com.quanenix.box

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The phone book from the main screen's tile, against the server replacement and the app's Room cache. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class PhoneBookTest {

    /**
     * Group headers followed by entry names and numbers, in the order their texts appear on
     * screen.
     */
    private val book = listOf("Аварийные службы", "Аварийно-диспетчерская служба", "+7 (495) 100-00-01", "Газовая служба", "104",
        "Лифтовая служба", "+7 (495) 100-00-02", "Управляющая компания", "Приёмная", "+7 (495) 100-20-30", "Бухгалтерия", "+7 (495) 100-20-31")

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text?.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    private fun tap(a: Activity, text: String) {
        // Climbs to the nearest clickable ancestor, since a label's own view may not take clicks.
        // `check` fails the test when the click had no listener.
        var v: View? = find(a.window.decorView, text) ?: error("no $text on screen")
        while (!v!!.isClickable) v = v.parent as View
        check(v.performClick())
        AppRun.settle(300)
    }

    /** Taps the main screen's phone book tile; returns the texts of the list once it shows. */
    private fun open(main: Activity): List<String> {
        tap(main, "Справочник")
        // "Приёмная" belongs to the second group, so waiting for it means the list has loaded past
        // the first group.
        AppRun.settle(5000) { find(main.window.decorView, "Приёмная") != null }
        val texts = AppRun.texts(main.window.decorView)
        // Keeps the texts from the first header up to, but not including, "Главная". A missing
        // text gives -1, which is lifted to 0.
        return texts.subList(texts.indexOf("Аварийные службы").coerceAtLeast(0), texts.indexOf("Главная").coerceAtLeast(0))
    }

    private fun back(main: Activity) {
        (main as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        // Waits until the tile is back, so the next `open` can find it.
        AppRun.settle(1000) { find(main.window.decorView, "Справочник") != null }
    }

    /**
     * Both are getters, so each read gives the current value rather than one fixed at
     * construction.
     */
    private val prefs get() = GlobalState.getInstance().preferences
    private val calls get() = AppRun.server.hits("/api/phonebook")

    @Test
    fun opensFromServerSavesToRoomAndDials() {
        val main = AppRun.signIn("ivanova@example.com", "Passw0rd1")
        AppRun.settle(3000) { find(main.window.decorView, "Справочник") != null }
        assertEquals(book, open(main))
        AppRun.screenshot(main, File("target/phonebook.png"))
        // Loading from the server stamps the save time; less than a minute old means this open
        // stamped it.
        assertTrue(System.currentTimeMillis() - prefs.lastSaveContacts < 60_000)
        val db = SQLiteDatabase.openDatabase(main.getDatabasePath("database").path, null, SQLiteDatabase.OPEN_READONLY)
        db.rawQuery("SELECT name, items FROM PhoneBook ORDER BY id", null).use { c ->
            assertTrue(c.moveToFirst())
            assertEquals("Аварийные службы", c.getString(0))
            assertTrue(c.getString(1), c.getString(1).contains("\"phone_call\":\"104\""))
            // Two groups give two rows; the first holds "Аварийные службы" with its entries as
            // JSON in `items`.
            assertEquals(2, c.count)
        }
        db.close()

        tap(main, "Газовая служба")
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(AppRun.texts(dialog.window!!.decorView).contains("Позвонить по номеру 104"))
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        AppRun.settle(500)
        val dial = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // Confirming the prompt opens the dialer with the number, without placing the call.
        assertEquals("tel:104", dial.data.toString())
    }

    @Test
    fun cacheIsReadWhileFreshReloadedWhenStaleAndServedWhenServerFails() {
        val main = AppRun.signIn("petrov@example.com", "Secret22")
        AppRun.settle(3000) { find(main.window.decorView, "Справочник") != null }
        val before = calls
        assertEquals(book, open(main))
        assertEquals(before + 1, calls)

        // Within 24 hours: the cache, no server call.
        back(main)
        assertEquals(book, open(main))
        assertEquals(before + 1, calls)

        // Older than 24 hours: reloaded from the server and stamped again.
        prefs.setLastSaveContacts(System.currentTimeMillis() - 25 * 3600_000L)
        back(main)
        assertEquals(book, open(main))
        assertEquals(before + 2, calls)
        assertTrue(System.currentTimeMillis() - prefs.lastSaveContacts < 60_000)

        // Stale and the server fails: what the cache holds.
        prefs.setLastSaveContacts(System.currentTimeMillis() - 25 * 3600_000L)
        AppRun.server.setDown("/api/phonebook")
        try {
            back(main)
            assertEquals(book, open(main))
            // The failing request still counts as a hit, and the list shown is the one held in the
            // cache.
            assertEquals(before + 3, calls)
        } finally {
            AppRun.server.setDown(null)
        }
    }
}
