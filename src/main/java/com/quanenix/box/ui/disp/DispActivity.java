/*
 * Shows the site in a WebView and signs the stored user into it. onCreate builds the site URL and
 * appends a login-token query when a token is saved; otherwise it requests a Firebase instance
 * token, appends that and posts it to the server on a background thread. setupWebView posts the
 * user's login and password as form data to url as it stands then. The activity also routes Back
 * through the WebView history and connects the page's file inputs to a system chooser.
 */
package com.quanenix.box.ui.disp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.iid.FirebaseInstanceId;
import com.quanenix.box.ServerUrls;
import com.quanenix.box.GlobalState;
import com.quanenix.box.models.User;
import com.quanenix.box.ui.facelift.splash.SplashActivity;
import com.quanenix.sfera.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.MissingResourceException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@SuppressWarnings("deprecation")
public class DispActivity extends AppCompatActivity {
  /**
   * The inner clients reach it through this activity instance.
   */
  ProgressBar progressBar;
  WebView webView;
  /**
   * The address given to postUrl. It starts as SITE_URL and may gain a token query in onCreate.
   */
  String url;

  protected String acceptType = "*/*";

  /**
   * Pending page callbacks, one for the single-URI form and one for the array form that
   * onShowFileChooser uses. Each is set to null once answered so it is answered only once.
   */
  protected ValueCallback<Uri> filePathCallback;
  protected ValueCallback<Uri[]> filePathCallbacks;
  /**
   * ISO3 code that getChooserTitle matches to choose the chooser title.
   */
  protected String language;

  /**
   * Stores the token in preferences before anything else, so it is saved even when nothing is
   * posted. If the login is null it returns without sending. Otherwise it posts {"token": ...} to
   * DISP_TOKEN_URL with HTTP Basic auth, and any network failure is thrown to the caller.
   */
  private void sendLoginToken(String token) throws Exception {
    GlobalState.getInstance().getPreferences().setToken(token);

    //POST
    User user = GlobalState.getInstance().getUserProvider().getUser();
    OkHttpClient client = new OkHttpClient();
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    if (user.getLogin() == null) {
      return;
    }

    // Basic credentials are "login:password" in Base64. NO_WRAP keeps the value on one line, as a
    // header value needs.
    String headerAuth = "Basic " + Base64.encodeToString((user.getLogin() + ":" + user.getPassword()).getBytes(), Base64.NO_WRAP);
    RequestBody body = RequestBody.create(JSON, "{\"token\":\"" + token + "\"}");
    Request request = new Request.Builder().url(ServerUrls.DISP_TOKEN_URL).addHeader("Content-Type", "application/json").addHeader("Authorization", headerAuth).post(body).build();

    // Synchronous call: it blocks the calling thread; the response is not read, only closed.
    client.newCall(request).execute().close();
  }

  /**
   * @return The 3-letter lowercase ISO language code of the default locale, or "rus" if it is
   * not available.
   */
  protected static String getIso3Language() {
    try {
      return Locale.getDefault().getISO3Language().toLowerCase(Locale.getDefault());
    } catch (MissingResourceException ex) {
      // Fall back to Russian
      return "rus";
    }
  }

  @SuppressLint("SetJavaScriptEnabled")
  @SuppressWarnings("deprecation")
  private void setupWebView() {
    // JavaScript and DOM storage let the site's scripts run and keep state. File access is turned
    // off for file URLs.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setAllowFileAccess(false);


    webView.setWebViewClient(new WebViewClient() {

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Hides the bar when a page finishes. ChromeClient also hides it when progress reaches
        // 100.
        if (progressBar != null) {
          progressBar.setVisibility(View.GONE);
        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads every navigation in this WebView instead of handing links to other apps; true
        // tells the WebView the load is already done, so it does not load the link a second time.
        view.loadUrl(url);
        return true;
      }
    });

    webView.setWebChromeClient(new ChromeClient());

    // Shown before the first post so it is visible during the initial load.
    progressBar.setVisibility(View.VISIBLE);

    String postData = null;

    try {
      User user = GlobalState.getInstance().getUserProvider().getUser();
      String username = user.getLogin();
      String password = user.getPassword();
      // Both fields are URL-encoded so characters such as & or = cannot split the form. For
      // example, a password of a&b is sent as a%26b.
      postData = "LoginForm[username]=" + URLEncoder.encode(username, "UTF-8") + "&LoginForm[password]=" + URLEncoder.encode(password, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    // url may already carry the login-token query added in onCreate.
    // The credentials are sent as a form POST body to the site URL, logging the page session in on
    // first load.
    webView.postUrl(url, postData.getBytes());
  }

  /**
   * Back first steps through the WebView history. With no history, a press during loading stops
   * the load and hides the bar, and a press when idle closes the activity. Other key codes do
   * nothing.
   */
  public void onBackKey(int keyCode) {
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
        progressBar.setVisibility(View.GONE);
        webView.stopLoading();
      } else {
        finish();
      }
    }
  }

  /**
   * Back is always consumed here, so onBackKey replaces the default close. Other keys go to the
   * superclass.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onBackKey(keyCode);
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  /**
   * Handles only request code 51426, the one openFileChooser starts with. A successful pick goes
   * to the single-URI callback if one is pending, otherwise to the array callback.
   */
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    if (requestCode == 51426) {
      if (resultCode == RESULT_OK && intent != null) {
        if (this.filePathCallback != null) {
          this.filePathCallback.onReceiveValue(intent.getData());
          this.filePathCallback = null;
        } else if (this.filePathCallbacks != null) {
          Uri[] result = null;

          try {
            // Uri.parse throws on a null data string and the empty catch leaves result null, so
            // the page receives null.
            result = new Uri[]{Uri.parse(intent.getDataString())};
          } catch (Exception e) {
          }

          this.filePathCallbacks.onReceiveValue(result);
          this.filePathCallbacks = null;
        }
      } else {
        // Cancelled or failed picks, or picks with no data, must still answer with null, otherwise
        // the page cannot open the chooser again.
        if (this.filePathCallback != null) {
          this.filePathCallback.onReceiveValue(null);
          this.filePathCallback = null;
        } else if (this.filePathCallbacks != null) {
          this.filePathCallbacks.onReceiveValue(null);
          this.filePathCallbacks = null;
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, intent);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_disp);

    // Get the ISO3 language.
    this.language = getIso3Language();

    webView = findViewById(R.id.webView);
    progressBar = findViewById(R.id.pb_activity);

    // Logout clears only the saved password, then returns to SplashActivity and closes this
    // screen.
    findViewById(R.id.button_exit).setOnClickListener(v -> {
      GlobalState.getInstance().getPreferences().setPassword(null);
      startActivity(new Intent(DispActivity.this, SplashActivity.class));
      finish();
    });

    url = ServerUrls.SITE_URL;

    // A saved token is used as is, and no Firebase request is made.
    if (GlobalState.getInstance().getPreferences().getToken() != null) {
      try {
        url += "/site/login-token/?token=" + URLEncoder.encode(GlobalState.getInstance().getPreferences().getToken(), "utf-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    } else {
      // The Firebase request completes asynchronously. Because the listener is tied to this
      // activity, it runs on the main thread.
      FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
        String token = instanceIdResult.getToken();

        try {
          url += "/site/login-token/?token=" + URLEncoder.encode(token, "utf-8");
          // The callback runs on the main thread, where network I/O is refused, so sendLoginToken
          // blocks a thread of its own.
          new Thread(() -> {
            try {
              sendLoginToken(token);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }).start();
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
    }

    setupWebView();
  }

  public class ChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // Shows the percentage below 100 and hides the bar at 100. The catch stops any failure here
      // from reaching the WebView.
      try {
        if (newProgress < 100) {
          progressBar.setVisibility(View.VISIBLE);
          progressBar.setProgress(newProgress);
        } else {
          progressBar.setVisibility(View.GONE);
        }
      } catch (Throwable th) {
        th.printStackTrace();
      }
    }

    @Override
    @SuppressWarnings("unused")
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
      // Only the array-form callback is passed on. Returning true tells the WebView that the
      // activity will answer it.
      DispActivity.this.openFileChooser(null, filePathCallback);

      return true;
    }
  }

  /**
   * Compares language with a fixed list of ISO3 codes and returns the matching Base64 string
   * decoded as UTF-8. An unknown code, or a decode failure caught below, gives the English
   * default.
   */
  protected String getChooserTitle() {
    // File Chooser
    try {
      if (this.language.equals("zho")) {
        return decodeBase64("6YCJ5oup5LiA5Liq5paH5Lu2");
      } else if (this.language.equals("spa")) {
        return decodeBase64("RWxpamEgdW4gYXJjaGl2bw==");
      } else if (this.language.equals("hin")) {
        return decodeBase64("4KSP4KSVIOCkq+CkvOCkvuCkh+CksiDgpJrgpYHgpKjgpYfgpII=");
      } else if (this.language.equals("ben")) {
        return decodeBase64("4KaP4KaV4Kaf4Ka/IOCmq+CmvuCmh+CmsiDgpqjgpr/gprDgp43gpqzgpr7gpprgpqg=");
      } else if (this.language.equals("ara")) {
        return decodeBase64("2KfYrtiq2YrYp9ixINmF2YTZgSDZiNin2K3Yrw==");
      } else if (this.language.equals("por")) {
        return decodeBase64("RXNjb2xoYSB1bSBhcnF1aXZv");
      } else if (this.language.equals("rus")) {
        return decodeBase64("0JLRi9Cx0LXRgNC40YLQtSDQvtC00LjQvSDRhNCw0LnQuw==");
      } else if (this.language.equals("jpn")) {
        return decodeBase64("MeODleOCoeOCpOODq+OCkumBuOaKnuOBl+OBpuOBj+OBoOOBleOBhA==");
      } else if (this.language.equals("pan")) {
        return decodeBase64("4KiH4Kmx4KiVIOCoq+CovuCoh+CosiDgqJrgqYHgqKPgqYs=");
      } else if (this.language.equals("deu")) {
        return decodeBase64("V8OkaGxlIGVpbmUgRGF0ZWk=");
      } else if (this.language.equals("jav")) {
        return decodeBase64("UGlsaWggc2lqaSBiZXJrYXM=");
      } else if (this.language.equals("msa")) {
        return decodeBase64("UGlsaWggc2F0dSBmYWls");
      } else if (this.language.equals("tel")) {
        return decodeBase64("4LCS4LCVIOCwq+CxhuCxluCwsuCxjeCwqOCxgSDgsI7gsILgsJrgsYHgsJXgsYvgsILgsKHgsL8=");
      } else if (this.language.equals("vie")) {
        return decodeBase64("Q2jhu41uIG3hu5l0IHThuq1wIHRpbg==");
      } else if (this.language.equals("kor")) {
        return decodeBase64("7ZWY64KY7J2YIO2MjOydvOydhCDshKDtg50=");
      } else if (this.language.equals("fra")) {
        return decodeBase64("Q2hvaXNpc3NleiB1biBmaWNoaWVy");
      } else if (this.language.equals("mar")) {
        return decodeBase64("4KSr4KS+4KSH4KSyIOCkqOCkv+CkteCkoeCkvg==");
      } else if (this.language.equals("tam")) {
        return decodeBase64("4K6S4K6w4K+BIOCuleCvh+CuvuCuquCvjeCuquCviCDgrqTgr4fgrrDgr43grrXgr4E=");
      } else if (this.language.equals("urd")) {
        return decodeBase64("2KfbjNqpINmB2KfYptmEINmF24zauiDYs9uSINin2YbYqtiu2KfYqCDaqdix24zaug==");
      } else if (this.language.equals("fas")) {
        return decodeBase64("2LHYpyDYp9mG2KrYrtin2Kgg2qnZhtuM2K8g24zaqSDZgdin24zZhA==");
      } else if (this.language.equals("tur")) {
        return decodeBase64("QmlyIGRvc3lhIHNlw6dpbg==");
      } else if (this.language.equals("ita")) {
        return decodeBase64("U2NlZ2xpIHVuIGZpbGU=");
      } else if (this.language.equals("tha")) {
        return decodeBase64("4LmA4Lil4Li34Lit4LiB4LmE4Lif4Lil4LmM4Lir4LiZ4Li24LmI4LiH");
      } else if (this.language.equals("guj")) {
        return decodeBase64("4KqP4KqVIOCqq+CqvuCqh+CqsuCqqOCrhyDgqqrgqrjgqoLgqqY=");
      }
    } catch (Exception e) {
      // Fall back to the default title.
    }

    return "Choose a file";
  }

  @SuppressLint("NewApi")
  @SuppressWarnings("deprecation")
  protected void openFileChooser(ValueCallback<Uri> filePathCallback, ValueCallback<Uri[]> filePathCallbacks) {
    // A callback still pending is answered with null before being replaced, so the page is not
    // left waiting on it. A chooser over openable content matching acceptType is then started
    // under request code 51426.
    if (this.filePathCallback != null) {
      this.filePathCallback.onReceiveValue(null);
    }

    this.filePathCallback = filePathCallback;

    if (this.filePathCallbacks != null) {
      this.filePathCallbacks.onReceiveValue(null);
    }

    this.filePathCallbacks = filePathCallbacks;

    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
    intent.addCategory(Intent.CATEGORY_OPENABLE);
    intent.setType(this.acceptType);

    startActivityForResult(Intent.createChooser(intent, getChooserTitle()), 51426);
  }

  /**
   * Uses DEFAULT flags, which accept line breaks in the input, and malformed Base64 throws
   * IllegalArgumentException.
   */
  protected static String decodeBase64(String encodedUtf8)
      throws IllegalArgumentException, UnsupportedEncodingException {
    byte[] utf8 = android.util.Base64.decode(encodedUtf8, android.util.Base64.DEFAULT);

    // Note: android.util.Base64.decode() returns byte[] instead of String, because
    // String is not designed to store "raw bytes". In Java, String is a wrapper on a
    // char[] struct, which has enough metadata information to support Unicode. You need
    // to explicitly tell Java to decode an array of bytes using a particular Charset.
    return new String(utf8, "UTF-8");
  }
}
