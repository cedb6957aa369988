/*
 * Shows the community's name, avatar and QR code, and lets the user save or share that QR image.
 * The share button opens a two-item bottom sheet. Below Tiramisu it first requests write-storage
 * permission, and a grant re-enters the same flow. The sheet calls back by method name into
 * onBottomSheetItemSelect. That method saves the displayed bitmap through the view model, then
 * shows a toast or opens a share chooser with the saved file's Uri.
 */
package com.garlevio.android.voicestorm.communitycode

import android.Manifest
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresPermission
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.customviews.BottomSheetFragment
import databinding.CommunityCodeShareBinding
import app.locale.AvatarLoader
import app.locale.ShareIntents
import app.locale.ViewUtils2
import k2.PermissionUtils
import app.state.BuildVersion
import viewmodel.CommunityCodeViewModel

class CommunityCodeShareFragment : HelperFragment() {

    /**
     * Created lazily on first access, which happens in onCreateView.
     */
    private val viewModel: CommunityCodeViewModel by lazy { defaultViewModelProviderFactory.create(CommunityCodeViewModel::class.java) }
    /**
     * Inflated once on first access without a parent container; onCreateView returns this same
     * root.
     */
    private val binding: CommunityCodeShareBinding by lazy { CommunityCodeShareBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Registered as a field initializer, because the activity-result API requires registration
     * before the fragment is created.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {
        onPermissionResult(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        helperActivity?.setTitle(getString(R.string.community_code_share))
        helperActivity?.setNavigationIconRes(R.drawable.ic_close_24, R.string.close_dialog)

        AvatarLoader.loadAvatar(binding.avatar)
        binding.communityName.text = viewModel.communityName
        // The QR bitmap size is taken from the image view's layout-params width, which is a pixel
        // size only when the layout gives a fixed width.
        binding.communityQrCode.setImageBitmap(viewModel.qrCodeBitmap(size = binding.communityQrCode.layoutParams.width))
        binding.shareButton.setOnClickListener { onShareButtonClick(it) }

        return binding.root
    }

    private fun onShareButtonClick(view: View) = showShareOptions()

    private fun onPermissionResult(isGranted: Boolean) {
        // A denial does nothing, so no sheet appears until the user taps again.
        if (isGranted) showShareOptions()
    }

    // option 1 saves the QR code image, option 2 shares it
    @CallbackKeep
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    private fun onBottomSheetItemSelect(option: Int, tag: String) {
        // Both options save the bitmap first; the localized title also names the file, as that
        // title followed by ".jpeg".
        val communityName = getString(R.string.community_qr_code_for_name, viewModel.communityName)
        val fileName = "$communityName.jpeg"
        // Reads back the bitmap set through setImageBitmap in onCreateView, which the image view
        // holds as a BitmapDrawable.
        val drawable = (binding.communityQrCode.drawable as BitmapDrawable).bitmap
        viewModel.saveBitmap(helperActivity, fileName, drawable) { filePath ->
            if (filePath == null) {
                ViewUtils2.showToast(context, getString(R.string.error_message_general))
                return@saveBitmap
            }
            when (option) {
                1 -> ViewUtils2.showToast(context, getString(R.string.community_qr_code_save_success))
                2 -> shareImage(communityName, filePath)
            }
        }
    }

    private fun shareImage(communityName: String, filePath: Uri) {
        // The read-grant flag and EXTRA_STREAM let the receiving app open the saved image Uri.
        startActivity(ShareIntents.createChooserIntent(Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TITLE, communityName)
            setDataAndType(filePath, "image/jpeg")
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            putExtra(Intent.EXTRA_STREAM, filePath)
        }, communityName))
    }

    private fun showShareOptions() {
        // From Tiramisu on the storage check is skipped. Below it, a missing grant launches the
        // request, and the result handler calls this method again.
        if (!BuildVersion.isAtLeastTiramisu) {
            val context = context
            if (context != null && !PermissionUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                return
            }
        }

        // Item ids 1 and 2 come back as the option argument of the named callback.
        BottomSheetFragment.newBuilder()
            .addBranchText(getString(R.string.community_qr_code_download), 1)
            .addBranchText(getString(R.string.community_qr_code_share), 2)
            .setCallback(createCallback("onBottomSheetItemSelect"))
            .build()
            .show(parentFragmentManager, null)
    }

    companion object
}
