/*
 * Robolectric tests of the resident's path from the start screen through sign-in to MainActivity
 * and the dispatcher screen. They cover the main screen, the bottom and side menus, log out and
 * the background re-login at the next start. Most tests sign in through AppRun with the fixed
 * login and password below. Each expectation is read live from the test server's main-page,
 * messages and users data through served and serverUser, so the assertions follow whatever the
 * server serves. Dialog contents come from the latest Robolectric ShadowDialog, and navigation is
 * checked on the NavController of the NavHostFragment with id ViewIds.newNavController.
 */
package com.quanenix.box

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.quanenix.box.pojo.MainScreenBigButton
import com.quanenix.box.pojo.MainScreenButtonGroup
import com.quanenix.box.pojo.MainScreenEmpty
import com.quanenix.box.pojo.MainScreenIncidents
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.pojo.MainScreenLogo
import com.quanenix.box.pojo.MainScreenNews
import com.quanenix.box.pojo.MainScreenPartners
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.base.ErrorMapper
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.main.MainFragmentViewModel
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.sfera.R
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import retrofit2.HttpException
import retrofit2.Response
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.net.UnknownHostException
import java.util.Base64

/** Start, sign-in, main screen, bottom and side menus, log out, background re-login. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * Credentials these tests never register, so the test server must already know this resident.
     */
    private val login = "ivanova@example.com"
    private val password = "Passw0rd1"

    @Test
    fun logInKeepsButtonOffUntilBothFieldsAndStaysOnWrongPassword() {
        val splash = AppRun.launch()
        // The start screen counts as ready once its login button is shown.
        AppRun.settle(3000) { splash.findViewById<View>(ViewIds.btnLogin)?.isShown == true }
        // The first tap on btnLogin opens the login form; the same id then serves as the form's
        // submit button.
        AppRun.click(splash, ViewIds.btnLogin)
        AppRun.settle(2000) { splash.findViewById<View>(ViewIds.loginInput)?.isShown == true }
        // Looked up after the form appears, so this is the submit button.
        val button = splash.findViewById<View>(ViewIds.btnLogin)
        AppRun.type(splash, ViewIds.loginInput, login)
        // A login alone keeps the button off.
        assertFalse(button.isEnabled)
        AppRun.type(splash, ViewIds.passInput, "wrong-one")
        // Both fields filled turn it on, whatever the password's value.
        assertTrue(button.isEnabled)
        AppRun.click(splash, ViewIds.btnLogin)
        // Waits until some dialog is showing with text.
        AppRun.settle(5000) { dialogTexts().isNotEmpty() }
        // The collected dialog texts are the failure message, so a wrong text shows what was
        // displayed.
        assertTrue(dialogTexts().toString(), splash.getString(R.string.auth_error) in dialogTexts())
        // A wrong password starts no activity, and the form stays up.
        assertNull(shadowOf(splash).peekNextStartedActivity())
        assertTrue(splash.findViewById<View>(ViewIds.loginInput).isShown)

        // The error dialog is dismissed before the retry.
        ShadowDialog.getLatestDialog().dismiss()
        AppRun.type(splash, ViewIds.passInput, password)
        AppRun.click(splash, ViewIds.btnLogin)
        AppRun.settle(5000) { shadowOf(splash).peekNextStartedActivity() != null }
        assertTrue(AppRun.next(splash) is MainActivity)
        val prefs = GlobalState.getInstance().preferences
        // A successful login stores the role and the login in GlobalState preferences.
        assertEquals("appUser", prefs.role)
        assertEquals(login, prefs.login)
    }

    /** A push tapped on the start screen opens another one as the first closes; it still moves on. */
    @Test
    fun startScreenOpenedAsTheEarlierOneClosesStillLoads() {
        AppRun.server
        val first = Robolectric.buildActivity(SplashActivity::class.java).setup()
        AppRun.settle(3000) { first.get().findViewById<View>(ViewIds.btnLogin)?.isShown == true }
        // The second SplashActivity is only created before the first is destroyed; it is started
        // and resumed afterwards, matching a push that opens a new start screen while the old one
        // closes.
        val second = Robolectric.buildActivity(SplashActivity::class.java).create()
        first.pause().stop().destroy()
        second.start().resume().visible()
        // The later instance must still reach its login button.
        assertTrue(AppRun.settle(3000) { second.get().findViewById<View>(ViewIds.btnLogin)?.isShown == true })
    }

    @Test
    fun backFromAPendingRestoreStaysOnTheLoginScreen() {
        AppRun.server
        // A stored forgotCode together with an email stands for a password restore left
        // unfinished.
        GlobalState.getInstance().preferences.run { forgotCode = 123456; email = this@SignInTest.login }
        val splash = AppRun.launch()
        AppRun.settle(3000) { splash.findViewById<View>(ViewIds.btnLogin)?.isShown == true }
        AppRun.click(splash, ViewIds.btnLogin)
        // With a pending restore, the login tap opens the code entry instead of the login form.
        assertTrue(AppRun.settle(3000) { splash.findViewById<View>(ViewIds.codeInput)?.isShown == true })
        (splash as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        AppRun.settle(1000)
        // Back returns to the login form, and the code input is gone from the view hierarchy.
        assertTrue(splash.findViewById<View>(ViewIds.loginInput).isShown)
        assertNull(splash.findViewById<View>(ViewIds.codeInput))
    }

    @Test
    fun savedPasswordChangedElsewhereLeavesTheMainScreenUp() {
        // as on a device, an error that nothing handles ends the app
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> throw e }
        try {
            // Counts the login calls so far, so the wait below detects only a new one.
            val logins = AppRun.server.hits("/api/login")
            // Saved credentials whose password no longer matches the server's.
            GlobalState.getInstance().preferences.run { login = this@SignInTest.login; password = "Changed11"; role = "appUser" }
            val splash = AppRun.launch()
            // The saved login sends the start screen straight on to the next activity without
            // asking.
            AppRun.settle(5000) { shadowOf(splash).peekNextStartedActivity() != null }
            val main = AppRun.next(splash)!!
            // Waits for the background login attempt that follows.
            AppRun.settle(5000) { AppRun.server.hits("/api/login") > logins }
            AppRun.settle(500)
            // The failed background login must neither crash the app nor close MainActivity.
            assertTrue(main is MainActivity && !main.isFinishing)
        } finally {
            // Restores the default handling so later tests are unaffected.
            Thread.currentThread().uncaughtExceptionHandler = null
        }
    }

    @Test
    fun otherRoleGoesToDispatcherAtLoginAndAtNextStart() {
        // A dispatcher account goes to DispActivity right at login.
        assertTrue(AppRun.signIn("disp@example.com", "Disp2025") is DispActivity)
        val splash = AppRun.launch()
        AppRun.settle(5000) { shadowOf(splash).peekNextStartedActivity() != null }
        // At the next start, the saved role routes the start screen straight to DispActivity.
        assertEquals(DispActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun errorsMapToTheirTexts() {
        // Builds a Retrofit HttpException around an error Response carrying the given status and
        // an empty JSON body.
        fun http(code: Int) = HttpException(Response.error<Any>(code, "{}".toResponseBody()))
        val cases = mapOf(
            UnknownHostException() to R.string.error_network,
            SocketTimeoutException() to R.string.error_network,
            http(401) to R.string.auth_error,
            http(500) to R.string.error_unavailable,
            IOException() to R.string.error_unavailable
        )
        // Lookup failures and timeouts map to the network text, 401 maps to the auth error, and
        // 500 or a bare IOException map to the unavailable text.
        cases.forEach { (error, text) -> assertEquals(error.toString(), text, ErrorMapper.toErrorMessage(error).resId) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun mainScreenShowsOneViewPerItemWithUnreadBadgeAndOpensTiles() {
        val main = AppRun.signIn(login, password) as MainActivity
        val content = main.findViewById<LinearLayout>(ViewIds.mainScreenContent)
        // Waits until the main screen has built at least one view.
        AppRun.settle(5000) { content.childCount > 0 }
        val items = mainPage().getAsJsonArray("main")
        // Each served main item gives exactly one child view, so unknown or empty items still take
        // a slot.
        assertEquals(items.size(), content.childCount)
        val texts = AppRun.texts(content)
        items.map { it.asJsonObject }.forEach { item ->
            when (item.get("type").asString) {
                "logo" -> assertTrue(item.get("title").asString in texts)
                "big-buttons" -> assertTrue(item.getAsJsonObject("button").get("title").asString in texts)
                "buttons-groups" -> item.getAsJsonArray("buttons").take(3)
                    .forEach { assertTrue(it.asJsonObject.get("title").asString in texts) }
                "news" -> assertTrue(item.get("title").asString in texts)
            }
        }
        AppRun.settle(3000) { content.findViewById<View>(ViewIds.unreadMessage).isShown }
        // The badge shows the number of the resident's messages with read == 0.
        assertEquals(unreadCount().toString(), content.findViewById<TextView>(ViewIds.unreadMessage).text.toString())

        // the see-all buttons take the bundled style's colours (0 when no style is loaded)
        assertTrue(content.findViewById<TextView>(ViewIds.mainScreenPartnersSeeAll).currentTextColor != 0)
        AppRun.screenshot(main, File("/tmp/i4-main.png"))

        val nav = navController(main)
        fun opens(destination: Int, view: (View) -> View) {
            // back on the main screen, its view is made again from the same items
            val shown = main.findViewById<LinearLayout>(ViewIds.mainScreenContent)
            // Each time the helper runs, the rebuilt main screen must again have one view per
            // served item.
            assertEquals(items.size(), shown.childCount)
            // performClick returns true only when the view has a click listener.
            assertTrue(view(shown).performClick())
            AppRun.settle(1000) { nav.currentDestination?.id == destination }
            assertEquals(destination, nav.currentDestination?.id)
            // the main screen's observers go with its view
            assertFalse(ViewModelProvider(main)[MainFragmentViewModel::class.java].getItemsData().hasObservers())
            // Pops back to the main screen before the next check.
            nav.popBackStack()
            AppRun.settle(500)
        }
        // These are, in order: a news card, news see-all, partners see-all, the first partner row,
        // incidents see-all and the first incident row.
        opens(R.id.newsDetailFragment) { it.findViewById(ViewIds.mainScreenNewsRoot) }
        opens(R.id.newsListFragment) { it.findViewById(ViewIds.mainScreenNewsSeeAll) }
        opens(R.id.partnerListFragment) { it.findViewById(ViewIds.mainScreenPartnersSeeAll) }
        opens(R.id.partnerDetailFragment) { firstRow(it, ViewIds.mainPartnerProductList) }
        opens(R.id.incidentListFragment) { it.findViewById(ViewIds.mainScreenIncidentsSeeAll) }
        opens(R.id.incidentDetailFragment) { firstRow(it, ViewIds.mainIncidentsList) }
        // After all six round trips, the main screen still shows one view per item.
        assertEquals(items.size(), main.findViewById<LinearLayout>(ViewIds.mainScreenContent).childCount)
    }

    @Test
    fun settingsParseEveryMainItemTypeAndTheMenus() {
        val main = AppRun.signIn(login, password) as MainActivity
        val settings = main.globalSettings
        val page = mainPage()
        // Maps each served type string to the item class it must parse into.
        val classes = mapOf("logo" to MainScreenLogo::class, "big-buttons" to MainScreenBigButton::class,
            "buttons-groups" to MainScreenButtonGroup::class, "news" to MainScreenNews::class,
            "partners" to MainScreenPartners::class, "tfs" to MainScreenIncidents::class)
        val served = page.getAsJsonArray("main").map { it.asJsonObject }
        // The served page uses exactly these six types, so every branch below is exercised.
        assertEquals(classes.keys, served.map { it.get("type").asString }.toSet())
        val items = settings.getMainScreenItems()
        // The parsed items keep the served order, and each has the class mapped from its type.
        assertEquals(served.map { classes[it.get("type").asString] }, items.map { it::class })
        // Spot-checks one field per type against its JSON source.
        served.zip(items).forEach { (json, item) ->
            when (item) {
                is MainScreenLogo -> assertEquals(json.get("iconUrl").asString, item.iconUrl)
                is MainScreenBigButton -> assertEquals(json.getAsJsonObject("button").get("action").asString, item.button.action)
                is MainScreenButtonGroup -> assertEquals(json.getAsJsonArray("buttons").size(), item.buttons.size)
                is MainScreenNews -> assertEquals(json.get("body").asString, item.body)
                is MainScreenPartners -> assertEquals(json.getAsJsonArray("items").size(), item.items.size)
                is MainScreenIncidents -> assertEquals(json.getAsJsonArray("data").size(), item.data.size)
                else -> fail(item.toString())
            }
        }
        // An unknown type such as "weather" parses to MainScreenEmpty instead of failing.
        assertTrue(Gson().fromJson("""{"type":"weather"}""", MainScreenItem::class.java) is MainScreenEmpty)

        // The bottom menu keeps the served actions in their served order.
        assertEquals(page.getAsJsonArray("menu").map { it.asJsonObject.get("action").asString },
            settings.getBottomMenu().map { it.action })
        // server side items rename the default item of the same action; URL actions become links
        val (links, renames) = page.getAsJsonArray("sideMenu").map { it.asJsonObject }
            .partition { it.get("action").asString.startsWith("http") }
        // single throws if zero or several default items share the action, so each rename must hit
        // exactly one.
        renames.forEach { item ->
            assertEquals(item.get("title").asString,
                settings.getDefaultSideMenu().single { it.action == item.get("action").asString }.name)
        }
        // The side menu proper holds only the link items, in their served order.
        assertEquals(links.map { it.get("action").asString }, settings.getSideMenu().map { it.action })
        assertEquals(page.getAsJsonObject("colors").get("sideMenuBgColor").asString, settings.getColors()?.sideMenuBgColor)
        assertFalse(settings.isSettingsEmpty())
    }

    @Test
    fun bottomMenuShowsFourItemsPlusMenuAndNavigatesByAction() {
        val main = AppRun.signIn(login, password) as MainActivity
        val bottom = main.findViewById<BottomNavigationView>(ViewIds.bottomNavMenu)
        // Four served items plus the app's own menu item make five.
        AppRun.settle(3000) { bottom.menu.size() == 5 }
        // Served titles are cut at the first space before comparing, so only their first word must
        // match the bottom labels.
        val served = mainPage().getAsJsonArray("menu").map { it.asJsonObject.get("title").asString.substringBefore(' ') }
        assertEquals(served.take(4) + main.getString(R.string.menu), (0 until 5).map { bottom.menu.getItem(it).title.toString() })

        val nav = navController(main)
        // The bottom bar's first child is the menu view, whose children are the item views, hence
        // tapping by index.
        tap(bottom, 1)  // toNews
        assertEquals(R.id.newsListFragment, nav.currentDestination?.id)
        tap(bottom, 4)  // toMenu, on top of the main screen
        assertEquals(R.id.menuFragment, nav.currentDestination?.id)
        // Menu opens on top of the main screen, so back returns there.
        assertEquals(R.id.mainFragment, nav.previousBackStackEntry?.destination?.id)
        // The pay item opens ScanActivity for a result instead of navigating.
        tap(bottom, 2)  // toPay opens the scanner
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, scan.intent.component!!.className)
        // The request code is pinned as the scanner is started with it.
        assertEquals(49374, scan.requestCode)
    }

    @Test
    fun deepLinksLeadToTheirScreensAndOtherActionsAskOrDoNothing() {
        val main = AppRun.signIn(login, password) as MainActivity
        val nav = navController(main)
        mapOf(
            "toMenu" to R.id.menuFragment, "toDictionary" to R.id.phoneBookFragment,
            "toRequest" to R.id.requestFragment, "toMeters" to R.id.indicationsFragment,
            "toDocs" to R.id.documentsFragment, "toIncidents" to R.id.incidentListFragment,
            "toSettings" to R.id.settingsFragment, "toNews" to R.id.newsListFragment,
            "toNotifications" to R.id.messagesFragment, "toMain" to R.id.mainFragment,
            "toPartners" to R.id.partnerListFragment
        ).forEach { (action, id) ->
            val request = NavDeepLinkRequest.Builder.fromUri(Uri.parse("app://umzhkh.$action")).build()
            assertEquals(action, id, nav.graph.matchDeepLink(request)?.destination?.id)
        }
        val navigator = MainScreenNavigator(nav, main)
        // An unknown link leaves the main screen in place and starts no activity.
        navigator.navigateToLink("nowhere")
        AppRun.settle(300)
        assertEquals(R.id.mainFragment, nav.currentDestination?.id)
        assertNull(shadowOf(main).peekNextStartedActivity())
        // A known action navigates through the same deep links.
        navigator.navigateToLink("toNews")
        AppRun.settle(500)
        assertEquals(R.id.newsListFragment, nav.currentDestination?.id)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun sideMenuListsDefaultAndLinkItemsAsksBeforeLinksAndOpensSettings() {
        val main = AppRun.signIn(login, password) as MainActivity
        val nav = navController(main)
        val bottom = main.findViewById<BottomNavigationView>(ViewIds.bottomNavMenu)
        AppRun.settle(3000) { bottom.menu.size() == 5 }
        // Index 4 is the menu item, which shows the side menu.
        tap(bottom, 4)
        AppRun.settle(1000) { main.findViewById<View>(ViewIds.sideMenuContainer)?.isShown == true }
        val items = main.findViewById<ViewGroup>(ViewIds.sideMenuContainer)
        val links = main.findViewById<ViewGroup>(ViewIds.sideLinksContainer)
        val (linkItems, renames) = mainPage().getAsJsonArray("sideMenu").map { it.asJsonObject }
            .partition { it.get("action").asString.startsWith("http") }
        // The default item count is pinned at nine.
        assertEquals(9, items.childCount)
        // Renamed defaults appear with the served titles.
        assertTrue(AppRun.texts(items).containsAll(renames.map { it.get("title").asString }))
        // Link items appear in their own container, with the served titles in served order.
        assertEquals(linkItems.map { it.get("title").asString }, AppRun.texts(links))
        AppRun.screenshot(main, File("/tmp/i4-menu.png"))

        // Tapping a link first asks whether to follow it and starts nothing yet.
        assertTrue(links.getChildAt(0).performClick())
        AppRun.settle(500)
        assertTrue(main.getString(R.string.go_to_link_question) in dialogTexts())
        assertNull(shadowOf(main).peekNextStartedActivity())
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val view = shadowOf(main).nextStartedActivity
        // Confirming with the positive button opens the link's URL with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW to linkItems[0].get("action").asString, view.action to view.dataString)

        // The second default item leads to the news list.
        assertTrue(items.getChildAt(1).performClick())  // "Новости"
        AppRun.settle(1000) { nav.currentDestination?.id == R.id.newsListFragment }
        assertEquals(R.id.newsListFragment, nav.currentDestination?.id)
        nav.popBackStack()
        // Popping the news list returns to the side menu with its settings item.
        AppRun.settle(500) { main.findViewById<View>(ViewIds.sideMenuItemSettings)?.isShown == true }
        AppRun.click(main, ViewIds.sideMenuItemSettings)
        assertEquals(R.id.settingsFragment, nav.currentDestination?.id)
    }

    @Test
    fun logOutClearsPasswordAndRestartsAtTheStartScreen() {
        val main = AppRun.signIn(login, password) as MainActivity
        navController(main).navigate(R.id.menuFragment)
        AppRun.settle(1000) { main.findViewById<View>(ViewIds.sideMenuItemLogout)?.isShown == true }
        AppRun.click(main, ViewIds.sideMenuItemLogout)
        // Logging out clears the stored password.
        assertTrue(GlobalState.getInstance().preferences.password.isNullOrEmpty())
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        // The restart clears the task, so the signed-in screens are not left behind it.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        val splash = AppRun.start(intent)
        AppRun.settle(3000) { splash.findViewById<View>(ViewIds.btnRegister)?.isShown == true }
        assertTrue(splash.findViewById<View>(ViewIds.btnLogin).isShown)
        // Without a password, the start screen stays up instead of logging in again.
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun nextStartLogsInAgainInTheBackgroundAndRegistersThePushToken() {
        AppRun.signIn(login, password)
        val prefs = GlobalState.getInstance().preferences
        // A stale local name that only a fresh login from the server would overwrite.
        prefs.name = "stale"
        val splash = AppRun.launch()
        AppRun.settle(5000) { shadowOf(splash).peekNextStartedActivity() != null }
        assertTrue(AppRun.next(splash) is MainActivity)
        val user = serverUser(login)
        // The next start logs in again in the background and copies the server's name into
        // preferences.
        AppRun.settle(5000) { prefs.name == user.get("name").asString }
        assertEquals(user.get("name").asString, prefs.name)
        val token = FirebaseInstanceId.getInstance().instanceId.result.token
        // The same background login registers the device's push token with the user.
        assertTrue(serverUser(login).getAsJsonArray("pushTokens").any { it.asString == token })
    }

    private fun navController(main: MainActivity): NavController =
        (main.supportFragmentManager.findFragmentById(ViewIds.newNavController) as NavHostFragment).navController

    private fun tap(bottom: BottomNavigationView, index: Int) {
        // performClick returns true only when the item view has a click listener, so the assert
        // catches a dead item.
        assertTrue(((bottom.getChildAt(0) as ViewGroup).getChildAt(index)).performClick())
        AppRun.settle(1000)
    }

    /**
     * Returns the first attached row of a list inside the given content, once any row is laid out.
     */
    private fun firstRow(content: View, list: Int): View {
        val recycler = content.findViewById<RecyclerView>(list)
        AppRun.settle(2000) { recycler.childCount > 0 }
        return recycler.getChildAt(0)
    }

    private fun dialogTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { AppRun.texts(it) } ?: emptyList()

    private fun mainPage(): JsonObject = served("main-page")

    /**
     * first throws if no server user has the login, unlike SettingsTest's nullable version.
     */
    private fun serverUser(login: String): JsonObject =
        AppRun.server.snapshot().getAsJsonArray("users").map { it.asJsonObject }.first { it.get("login").asString == login }

    /** The unread count the server reports for the resident's own messages. */
    private fun unreadCount(): Int =
        served("messages").getAsJsonArray("messages").count { it.asJsonObject.get("read").asInt == 0 }

    /** What the server answers the signed-in resident on its main API. */
    private fun served(call: String): JsonObject {
        // A plain request with Basic auth as the fixed test resident, same path scheme as
        // SettingsTest's api.
        val connection = URL(AppRun.server.url() + "/api/" + call).openConnection() as HttpURLConnection
        val auth = Base64.getEncoder().encodeToString("$login:$password".toByteArray())
        connection.setRequestProperty("Authorization", "Basic $auth")
        // The reply is read from inputStream only and parsed as one JSON object.
        return Gson().fromJson(connection.inputStream.bufferedReader().readText(), JsonObject::class.java)
    }
}
