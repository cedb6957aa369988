/*
 * Base activity for a camera barcode scanner that binds the scanning layout and drives the camera
 * preview from workflow states published by a shared BarcodeViewModel. Each onResume calls
 * startDetection, which first checks the camera permission, then installs a DetectionRequest frame
 * processor on the CameraSource and pushes DETECTING into the view model. The observed state then
 * starts or stops the preview and shows or hides the action button, and each detected barcode
 * appears as a success message on the panel. The view model's live/frozen camera flag is shared
 * state that prevents starting or stopping the preview twice.
 */
package com.garlevio.barcode

import Z1.R
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.hardware.Camera
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelLazy
import b2.BarcodeViewModel
import b2.CameraSource
import com.google.mlkit.vision.barcode.common.Barcode
import a2.DetectionRequest
import k2.PermissionUtils
import com.garlevio.barcode.camera.CameraSourcePreview
import com.garlevio.barcode.camera.GraphicOverlay
import com.garlevio.dscore.ui.components.TextButton
import com.garlevio.dscore.ui.components.buildView
import java.io.IOException

abstract class BarcodeScanningActivity : AppCompatActivity(), View.OnClickListener {

	companion object {
		private val TAG = BarcodeScanningActivity::class.simpleName
	}

	protected open var backButton: ImageView? = null
	// Text and buttons.
	protected open var titleText: TextView? = null
	protected open var actionButton: TextButton? = null
	// UI elements.
	protected open var overlay: GraphicOverlay? = null
	private var cameraPreview: CameraSourcePreview? = null
	/**
	 * Last state handled by onWorkflowStateChanged, used to drop repeated values; onPause and
	 * startDetection reset it to NOT_STARTED so the next DETECTING is acted on again.
	 */
	private var workflowState: BarcodeViewModel.WorkflowState? = null
	protected var viewModel: BarcodeViewModel? = null
		private set
	private var pulseAnimator: AnimatorSet? = null
	protected open var statusText: TextView? = null

	// Camera-related variables.
	private var cameraSource: CameraSource? = null
	// Panel.
	protected open var panelView: View? = null

	protected open var torchButton: ImageView? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Immersive full-screen flags.
		window?.decorView?.systemUiVisibility = 2823
		setContentView(R.layout.activity_barcode_scanning)
		this.panelView = findViewById(R.id.panel)
		this.cameraPreview = findViewById(R.id.camera_preview)
		this.overlay = findViewById(R.id.overlay)
		this.overlay?.let {
			it.setOnClickListener(this)
			// The camera source is created only when the overlay exists; otherwise cameraSource
			// stays null and every camera call below is skipped.
			this.cameraSource = CameraSource(it)
		}
		this.statusText = findViewById(R.id.status_text)
		this.titleText = findViewById(R.id.title_text)
		this.actionButton = findViewById(R.id.action_button) as TextButton?
		this.pulseAnimator = AnimatorInflater.loadAnimator(this, R.animator.pulse) as AnimatorSet
		this.pulseAnimator?.setTarget(this.actionButton)
		this.backButton = findViewById(R.id.back_button)
		backButton?.setOnClickListener(this)
		torchButton = findViewById(R.id.torch_button) as ImageView
		torchButton?.setOnClickListener(this)
		observeViewModel()
	}

	private fun observeViewModel() {
		// The view model is scoped to this activity's viewModelStore, and both observers are tied
		// to the activity's lifecycle.
		ViewModelLazy(BarcodeViewModel::class, { viewModelStore }, { defaultViewModelProviderFactory }, { defaultViewModelCreationExtras }).value
			.also {
				this.viewModel = it
				it.workflowState.observe(this,
					{ onWorkflowStateChanged(it) })
				it.detectedBarcode.observe(this) { barcode ->
					showBarcodeSnackbar(barcode)
				}
			}
	}

	private fun onWorkflowStateChanged(workflowState: BarcodeViewModel.WorkflowState?) {
		if (workflowState == null || this.workflowState == workflowState) return
		this.workflowState = workflowState
		Log.d(TAG, "Current workflow state: " + workflowState.name)
		// Pulses only when the button goes from GONE to VISIBLE in this transition: CONFIRMING
		// with a GONE button gives true, then VISIBLE keeps it true; an already visible button
		// gives false.
		var shouldPlayPulseAnimation = this.actionButton != null && this.actionButton?.visibility == View.GONE
		when (workflowState) {
			BarcodeViewModel.WorkflowState.DETECTING -> startPreview()
			BarcodeViewModel.WorkflowState.CONFIRMING -> {
				this.actionButton?.visibility = View.VISIBLE
				actionButton?.text = getString(R.string.barcode_confirm)
				startPreview()
			}
			BarcodeViewModel.WorkflowState.DETECTED -> {
				stopPreview()
			}
			else -> {
				this.actionButton?.visibility = View.GONE
			}
		}
		shouldPlayPulseAnimation = shouldPlayPulseAnimation && this.actionButton?.visibility == View.VISIBLE
		// Skipped while running so repeated transitions do not restart the pulse midway.
		if (this.pulseAnimator != null && shouldPlayPulseAnimation && !pulseAnimator!!.isRunning) {
			pulseAnimator!!.start()
		}
	}

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
		// Request code 1 is the camera permission request.
		if (requestCode == 1) {
			// A result of 0 means granted; an empty array from a cancelled request, or a denial,
			// closes the activity.
			if (grantResults.isNotEmpty() && grantResults[0] == 0) {
				startDetection()
			} else {
				finish()
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults)
		}
	}

	override fun onResume() {
		super.onResume()
		startDetection()
	}

	override fun onDestroy() {
		super.onDestroy()
		this.cameraSource?.release()
		this.cameraSource = null
	}

	override fun onPause() {
		super.onPause()
		// Clearing the remembered state ensures the DETECTING sent on resume is not dropped as a
		// duplicate.
		workflowState = BarcodeViewModel.WorkflowState.NOT_STARTED
		stopPreview()
	}

	private fun startDetection() {
		if (!PermissionUtils.hasPermission(
				this,
				"android.permission.CAMERA"
			)
		) {
			PermissionUtils.requestPermissions(this, 1, "android.permission.CAMERA")
			return
		}
		// Marking the camera frozen lets startPreview pass its isCameraLive check when DETECTING
		// arrives.
		viewModel?.markCameraFrozen()
		workflowState = BarcodeViewModel.WorkflowState.NOT_STARTED

		// Without overlay or view model no frame processor is built and DETECTING is never
		// published, so the preview stays off.
		val overlay = this.overlay ?: return
		val viewModel = this.viewModel ?: return
		cameraSource?.setFrameProcessor(
			DetectionRequest(
				overlay,
				viewModel
			)
		)
		viewModel.setWorkflowState(BarcodeViewModel.WorkflowState.DETECTING)
	}

	private fun startPreview() {
		val vm = viewModel ?: return
		val cs = cameraSource ?: return
		// The flag stops a second start when CONFIRMING follows DETECTING while the preview is
		// already running.
		if (!vm.isCameraLive) {
			try {
				vm.markCameraLive()
				cameraPreview?.start(cs)
			} catch (error: IOException) {
				Log.e(TAG, "Failed to start camera preview!", error)
				// After a failure the source is released and dropped, so later startPreview calls
				// return early; only onCreate creates it again.
				cs.release()
				cameraSource = null
			}
		}
	}

	private fun stopPreview() {
		val vm = viewModel ?: return
		if (vm.isCameraLive) {
			vm.markCameraFrozen()
			// The torch toggle is cleared so its next tap sends the torch-on mode.
			torchButton?.setSelected(false)
			cameraPreview?.stop()
		}
	}

	protected open fun showBarcodeSnackbar(barcode: Barcode) {
		panelView?.let { view ->
			view.buildView {
				showSuccess {
					// A barcode without a raw value still shows a success message, with empty
					// text.
					message = barcode.rawValue ?: ""
				}
			}
		}
	}

	override fun onClick(view: View) {
		when (view.id) {
			R.id.back_button -> onBackPressed()
			R.id.torch_button -> torchButton?.apply {
				// The button's selected state is the only record of the torch; each tap flips it
				// and sends the matching flash mode.
				if (this.isSelected) {
					// Turn the torch off.
					this.isSelected = false
					cameraSource?.updateFlashMode(Camera.Parameters.FLASH_MODE_OFF)
				} else {
					// Turn the torch on.
					this.isSelected = true
					cameraSource?.updateFlashMode(Camera.Parameters.FLASH_MODE_TORCH)
				}
			}
		}
	}
}
