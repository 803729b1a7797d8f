/*
 * Runs a barcode scanning screen in which a CaptureManager drives the DecoratedBarcodeView, with
 * each lifecycle callback forwarded to it so that scanning starts, pauses, resumes, saves its
 * state and shuts down along with the activity. The torch button picks its action from torchOn,
 * and only the scanner view's torch callbacks update that flag. Two buttons end the screen with
 * RESULT_OK and a data Uri of "hand" or "invoices", which lets the caller tell these choices apart
 * from a scan result.
 */
package com.quanenix.box.ui.facelift.qr

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible

import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.quanenix.box.GlobalState
import com.quanenix.box.ViewIds
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.sfera.R

import javax.inject.Inject

class ScanActivity : AppCompatActivity(R.layout.qr_scan_activity), DecoratedBarcodeView.TorchListener {

    @Inject
    lateinit var globalSettings: SettingsRepository

    private lateinit var capture: CaptureManager
    private var torchOn = false

    /**
     * Each of these getters calls findViewById on every access, so they only work after
     * super.onCreate has inflated the layout given to the constructor.
     */
    private val scanToolbar: Toolbar get() = findViewById(ViewIds.scanToolbar)
    private val barcodeScannerView: DecoratedBarcodeView get() = findViewById(ViewIds.barcodeScannerView)
    private val flashLightToggle: View get() = findViewById(ViewIds.flashLightToggle)
    private val zxing_barcode_surface: View get() = findViewById(ViewIds.zxing_barcode_surface)
    private val btnInputPayment: View get() = findViewById(ViewIds.btnInputPayment)
    private val btnBills: View get() = findViewById(ViewIds.btnBills)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first so that globalSettings is set before it is read further down in
        // this method.
        GlobalState.getInstance().appComponent.injectScanActivity(this)
        super.onCreate(savedInstanceState)
        scanToolbar.setNavigationOnClickListener { finish() }

        // capture is lateinit and is assigned only here; the pause, resume, save and destroy
        // overrides all depend on onCreate having reached this point.
        capture = CaptureManager(this, barcodeScannerView)
        capture.initializeFromIntent(this.intent, savedInstanceState)
        capture.decode()

        // The tint is applied only when the repository, the style and the colour are all non-null;
        // otherwise the views keep their layout tint.
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
            ViewCompat.setBackgroundTintList(flashLightToggle, ColorStateList.valueOf(it))
            ViewCompat.setBackgroundTintList(zxing_barcode_surface, ColorStateList.valueOf(it))
        }
        // On devices without the camera flash feature the toggle is hidden, so toggleTorch can
        // only be reached where a flash exists.
        if (!hasFlash()) {
            flashLightToggle.isVisible = false
        }
        flashLightToggle.setOnClickListener {
            toggleTorch()
        }
        // Registering this activity makes onTorchOn and onTorchOff keep torchOn in step with the
        // real torch state.
        barcodeScannerView.setTorchListener(this)
        btnInputPayment.setOnClickListener { finishWithHand() }
        btnBills.isVisible = globalSettings.isInvoiceEnabled()
        btnBills.setOnClickListener { finishWithInvoices() }
    }

    override fun onDestroy() {
        capture.onDestroy()
        super.onDestroy()
    }

    /**
     * The scanner view gets the key first; the default activity handling runs only when the view
     * returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    /**
     * Capture is paused before the superclass pause runs, and it is resumed only after the
     * superclass resume.
     */
    override fun onPause() {
        capture.onPause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        capture.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture.onSaveInstanceState(outState)
    }

    // Torch was switched on
    override fun onTorchOn() {
        torchOn = true
    }

    // Torch was switched off
    override fun onTorchOff() {
        torchOn = false
    }

    /**
     * The data Uri "hand" marks that the user chose manual payment input rather than a scanned
     * code.
     */
    private fun finishWithHand() {
        val returnIntent = Intent()
        returnIntent.data = Uri.parse("hand")
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    /**
     * The data Uri "invoices" marks the bills button; that button is only visible when invoices
     * are enabled in settings.
     */
    private fun finishWithInvoices() {
        val returnIntent = Intent()
        returnIntent.data = Uri.parse("invoices")
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    private fun hasFlash(): Boolean {
        return applicationContext.packageManager
            .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * This method does not change torchOn itself; the flag flips only when the listener callback
     * reports the new state.
     */
    private fun toggleTorch() {
        if (torchOn) {
            barcodeScannerView.setTorchOff()
        } else {
            barcodeScannerView.setTorchOn()
        }
    }

}
