/*
 * Drives a login QR scan by turning each barcode the base scanner detects into a lookup request
 * through the login view model. A code that matches the link URL pattern is looked up with
 * loadById using its parsed id; any other code is searched with the value that handleBarcode on
 * the view model returns. The returned LiveData is observed once. Success shows a hint, waits one
 * second and finishes with RESULT_OK, while failure shows an error snackbar and returns scanning
 * to DETECTING. The companion contract launches this screen and hands back only the result code.
 */
package com.garlevio.android.voicestorm.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.api.Result
import app.core.DsError as ServiceError
import app.locale.WindowInsetsHelper
import b2.BarcodeViewModel as ScanViewModel
import com.google.mlkit.vision.barcode.common.Barcode
import com.garlevio.android.voicestorm.R
import com.garlevio.barcode.BarcodeScanningActivity
import com.garlevio.dscore.ui.components.snackbar
import common.ActionLogger
import core.AppConfig
import common.LogTagProvider
import graphics.NoCodeGraphic
import graphics.ScanHintGraphic
import links.LinkPatterns
import util.ColorUtils2

class LoginQrCodeScanningActivity : BarcodeScanningActivity() {

  /** ************************************************************************
   * UI Logic
   */
  private val viewModelProvider = lazy {
    ViewModelProvider(this).get(BarcodeViewModel::class.java)
  }
  /**
   * The view model is fetched through the lazy provider, so it is created on first access rather
   * than when the activity is built.
   */
  private val loginViewModel: BarcodeViewModel by viewModelProvider

  private val logger by lazy { ActionLogger("javaClass", tagProvider = LogTagProvider()) }

  /**
   * Routes each barcode that the base class reports into the login lookup.
   */
  override fun showBarcodeSnackbar(barcode: Barcode) {
    handleBarcode(barcode)
  }

  /** ************************************************************************
   * Logic
   */
  private fun handleBarcode(barcode: Barcode) {
    val pattern = LinkPatterns.BARCODE_URL_REGEX
    // A null raw value becomes an empty string, so the matcher always has text to check.
    val rawBarcode = barcode.rawValue?.toString() ?: ""
    val matcher = pattern.matcher(rawBarcode)
    // The result stays null when a URL-shaped code yields no link id, or when the view model's
    // handleBarcode returns null.
    val result: LiveData<Result>? = if (matcher.find()) {
      val linkId = loginViewModel.parseLinkId(barcode)
      if (linkId != null) {
        loginViewModel.loadById(linkId)
      } else null
    } else {
      loginViewModel.handleBarcode(barcode)?.let {
        loginViewModel.search(it)
      }
    }
    // No request was started, so the default error is shown and detection resumes at once,
    // allowing another code to be scanned.
    if (result == null) {
      showErrorSnackbar()
      viewModel?.setWorkflowState(ScanViewModel.WorkflowState.DETECTING)
      return
    }
    // The "no QR code found" state is shown while the request runs, and is replaced by the hint on
    // success.
    runOnUiThread { showNoCodeFound() }
    result.observe(this) { response ->
      result.removeObservers(this)
      if (response is Result.Success) {
        runOnUiThread { showScanHint() }
        // The short delay leaves the hint visible for 1000 ms before the result is set and the
        // activity closes.
        panelView?.postDelayed(
          {
            setResult(Activity.RESULT_OK)
            finish()
          },
          1000
        )
      } else if (response is Result.Failure) {
        runOnUiThread {
          // The service's custom message is shown, and detection resumes only when the snackbar
          // action runs.
          showErrorSnackbar((response.failure as ServiceError).customMessage) {
            viewModel?.setWorkflowState(ScanViewModel.WorkflowState.DETECTING)
          }
        }
      }
    }
  }

  /** ************************************************************************
   * Show Messages on screen
   */
  private fun showInitialMessages() {
    statusText?.text = getString(R.string.scanner_fill_qr_code_message)
    titleText?.text = getString(R.string.scanner_button_scan)
    backButton?.setImageDrawable(ColorUtils2.getDrawable(this, R.drawable.back))
    torchButton?.visibility = View.GONE
  }

  private fun showErrorSnackbar(errorMsg: String? = null, dismissListener: (() -> Unit)? = null) {
    actionButton?.visibility = View.GONE
    panelView?.let {
      snackbar(it) {
        showError {
          // When no message is given, the text falls back to the community-not-found string.
          val message = errorMsg ?: getString(R.string.em_login_community_not_found_by_code)
          this.message = message
          action = dismissListener
        }
      }
    }
  }

  private fun showScanHint() {
    actionButton?.visibility = View.VISIBLE
    actionButton?.text = getString(R.string.scanner_point_and_scan)
    actionButton?.leftIconDrawable = (ColorUtils2.getDrawable(this, R.drawable.ic_camera_error))
    actionButton?.leftIconDrawableMarginRight = (ColorUtils2.dpToPx(this, 8f))
    overlay?.apply {
      clear()
      add(ScanHintGraphic(this))
    }
  }

  private fun showNoCodeFound() {
    actionButton?.visibility = View.VISIBLE
    actionButton?.text = getString(R.string.scanner_no_qr_code_found)
    actionButton?.leftIconDrawable = (ColorUtils2.getDrawable(this, R.drawable.ds_icon_warning))
    actionButton?.leftIconDrawableMarginRight = (ColorUtils2.dpToPx(this, 8f))
    overlay?.apply {
      clear()
      add(NoCodeGraphic(this))
    }
  }

  /** ************************************************************************
   * Lifecycle methods
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    WindowInsetsHelper.configureWindow(window)
    // Setting FLAG_SECURE blocks screenshots and display on non-secure screens when the
    // configuration asks for it.
    if (AppConfig.getInstance().isScreenCaptureBlocked) window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
  }

  /**
   * The initial texts are set after onCreate has completed.
   */
  override fun onPostCreate(savedInstanceState: Bundle?) {
    super.onPostCreate(savedInstanceState)
    showInitialMessages()
  }

  companion object {

    val resultContract: ActivityResultContract<Void?, Int> = object : ActivityResultContract<Void?, Int>() {
      override fun createIntent(context: Context, input: Void?): Intent {
        return Intent(context, LoginQrCodeScanningActivity::class.java)
      }

      // The intent is ignored, so callers learn only whether the result code equals RESULT_OK.
      override fun parseResult(resultCode: Int, intent: Intent?): Int {
        return resultCode
      }
    }
  }
}
