package com.quanenix.box

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import com.google.firebase.iid.FirebaseInstanceId
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.sfera.R
import com.smarteist.autoimageslider.IndicatorView.animation.AnimationManager
import com.smarteist.autoimageslider.IndicatorView.animation.type.AnimationType
import com.smarteist.autoimageslider.IndicatorView.draw.data.Indicator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Robolectric's WebView loads nothing: this one sends what the app posts to the server, as a browser would. */
@Implements(WebView::class)
class PostingWebView : ShadowWebView() {
    var posted: String? = null
    var page: String? = null

    @Implementation
    protected fun postUrl(url: String, postData: ByteArray) {
        // URL and body are joined by one space, and the checks compare this whole string.
        posted = url + " " + String(postData)
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write(postData) }
        // Read as UTF-8, so the page's Cyrillic heading compares as written.
        page = c.inputStream.readBytes().toString(Charsets.UTF_8)
        performSuccessfulPageLoadClientCallbacks()
        // This goes through the loadUrl override below, so the posted URL also lands in the
        // history.
        loadUrl(url)
    }

    /** Each page loaded goes into the history, as in a browser. */
    @Implementation
    override fun loadUrl(url: String) {
        // Without this entry the Back key would have no page to go back to.
        pushEntryToHistory(url)
        super.loadUrl(url)
    }
}

/** The dispatcher's web cabinet, push notifications, the slider indicator's animation controller. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PostingWebView::class])
class CabinetAndPushTest {

    /**
     * A getter, so each read takes the preferences of the current global state.
     */
    private val prefs get() = GlobalState.getInstance().preferences
    private fun web(a: Activity): PostingWebView = Shadow.extract(a.findViewById<WebView>(R.id.webView))
    /**
     * first() throws when the server has no user with this login.
     */
    private fun pushTokens(login: String) = AppRun.server.snapshot().getAsJsonArray("users").map { it.asJsonObject }
        .first { it["login"].asString == login }.getAsJsonArray("pushTokens").map { it.asString }

    @Test
    fun dispatcherCabinet() {
        // signIn returns the splash when nothing opened, so the class name check catches a failed
        // sign-in.
        val disp = AppRun.signIn("disp@example.com", "Disp2025")
        assertEquals("DispActivity", disp.javaClass.simpleName)
        // No stored token: one is obtained, stored and posted with the dispatcher's Basic auth to API_URL.
        val token = FirebaseInstanceId.getInstance().instanceId.result.token
        assertTrue(AppRun.settle(5000) { pushTokens("disp@example.com").contains(token) })
        assertEquals(token, prefs.token)
        // The first load: SITE_URL with the stored login and password as LoginForm fields; the server signs them in.
        val web = web(disp)
        // The @ in the login is percent-encoded, but the brackets in the field names are not.
        assertEquals(ServerUrls.SITE_URL + " LoginForm[username]=disp%40example.com&LoginForm[password]=Disp2025", web.posted)
        assertTrue(web.page, web.page!!.contains("<h1>Кабинет диспетчера</h1>"))

        // A link inside the page, then back steps to the cabinet instead of closing.
        web.webViewClient.shouldOverrideUrlLoading(disp.findViewById(R.id.webView), ServerUrls.SITE_URL + "/site/about")
        AppRun.settle(300)
        disp.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // Back calls goBack() once instead of finishing the activity.
        assertEquals(1, web.goBackInvocations)
        assertFalse(disp.isFinishing)

        // A file field on the page: the chooser under request 51426, the picked file handed back to the page.
        var picked: Array<Uri>? = null
        web.webChromeClient.onShowFileChooser(disp.findViewById(R.id.webView), ValueCallback { picked = it }, null)
        val request = shadowOf(disp).nextStartedActivityForResult
        assertEquals(51426, request.requestCode)
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val file = Uri.parse("content://media/external/file/7")
        shadowOf(disp).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(file))
        assertEquals(listOf(file), picked?.toList())
        shadowOf(disp).nextStartedActivity // the chooser, answered above

        // Exit: the stored password is cleared, so the start screen shows instead of the cabinet again.
        AppRun.click(disp, R.id.button_exit)
        assertNull(prefs.password)
        assertTrue(disp.isFinishing)
        // The chooser was taken off the queue above, so next() starts the screen that exit asked
        // for.
        val splash = AppRun.next(disp)!!
        assertTrue(splash is SplashActivity)
        assertTrue(AppRun.settle(3000) { splash.findViewById<View>(ViewIds.btnLogin)?.isShown == true })
        // Nothing further opens: with the password cleared the app stays on the start screen.
        assertNull(shadowOf(splash).peekNextStartedActivity())
    }

    @Test
    fun cabinetUrlCarriesTheStoredToken() {
        // A dispatcher signed in before, with a push token stored: the launcher routes to the cabinet.
        AppRun.server
        prefs.login = "disp@example.com"
        prefs.password = "Disp2025"
        prefs.role = "dispatcher"
        // Space, slash and plus check the encoding: the URL must carry tok+en%2F%2B1.
        prefs.token = "tok en/+1"
        // Counted before launch; the equal count at the end shows the stored token is not posted
        // again.
        val tokenPosts = AppRun.server.hits("/api/disp/token")
        val splash = AppRun.launch()
        AppRun.settle(5000) { shadowOf(splash).peekNextStartedActivity() != null }
        val disp = AppRun.next(splash)!!
        AppRun.settle(500)
        assertEquals(ServerUrls.SITE_URL + "/site/login-token/?token=tok+en%2F%2B1 LoginForm[username]=disp%40example.com&LoginForm[password]=Disp2025",
            web(disp).posted)
        assertTrue(web(disp).page!!.contains("<h1>Кабинет диспетчера</h1>"))
        assertEquals(tokenPosts, AppRun.server.hits("/api/disp/token"))
    }

    /** Delivers an intent to the push service as the messaging SDK does: the service the manifest registers for MESSAGING_EVENT. */
    private fun deliver(intent: Intent): android.app.Service {
        val app = RuntimeEnvironment.getApplication()
        // single() fails when the manifest registers no service, or more than one, for
        // MESSAGING_EVENT.
        val service = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
            .single().serviceInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildService(Class.forName(service) as Class<android.app.Service>, intent).create().startCommand(0, 1).get()
    }

    @Test
    fun pushTokenAndNotification() {
        AppRun.server
        prefs.login = "ivanova@example.com"
        prefs.password = "Passw0rd1"
        deliver(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-1"))
        assertTrue(AppRun.settle(5000) { pushTokens("ivanova@example.com").contains("push-1") })
        assertEquals("push-1", prefs.token)

        // a message with data only shows nothing and is done with
        val dataOnly = deliver(Intent("com.google.firebase.MESSAGING_EVENT").putExtra("screen", "1"))
        // A data-only message must end with the service stopping itself.
        assertTrue(AppRun.settle(5000) { shadowOf(dataOnly).isStoppedBySelf })
        deliver(Intent("com.google.firebase.MESSAGING_EVENT").putExtra("gcm.notification.body", "Отключение воды завтра"))
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val manager = shadowOf(notifications)
        assertTrue(AppRun.settle(5000) { manager.allNotifications.isNotEmpty() })
        // single() also proves the data-only message posted no notification.
        val n = manager.allNotifications.single()
        assertEquals("CHANNEL_ID", n.channelId)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), notifications.getNotificationChannel("CHANNEL_ID").name)
        assertEquals("Отключение воды завтра", n.extras.getString(Notification.EXTRA_TEXT))

        n.contentIntent.send()
        val tap = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, tap.component!!.className)
        // getIntExtra returns 0 when the extra is missing, so 1 proves the tap intent carries it.
        assertEquals(1, tap.getIntExtra("screen", 0))
    }

    /** Example: nothing in the app drives the indicator's animation controller; this drives it for two types. */
    @Test
    fun indicatorAnimationExample() {
        val options = Indicator()
        options.setSelectedPosition(1)
        val reported = mutableListOf<Int>()
        // it.value would fail on the null sent for NONE; only COLOR and SLIDE are used here.
        val manager = AnimationManager(options) { reported += it.value }

        options.setAnimationType(AnimationType.COLOR)
        // Interactive mode only sets the value without playing, so this colour is the first value
        // reported.
        manager.interactive(0.5f) // half way from the unselected to the selected colour
        options.setAnimationType(AnimationType.SLIDE)
        manager.basic() // run: slides from item 0 (x 6 px) to item 1 (x 24 px)
        // The last value is the end x only if the animation's duration fits into these 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // %08X prints the colour as eight hex digits, padded with zeros.
        println("indicator values: colour %08X, then x %s".format(reported.first(), reported.drop(1)))
        assertEquals(0xC4FFFFFF.toInt(), reported.first())
        // Only the first and last slide values are checked; the steps in between depend on frame
        // timing.
        assertEquals(listOf(6, 24), listOf(reported[1], reported.last()))
    }
}
