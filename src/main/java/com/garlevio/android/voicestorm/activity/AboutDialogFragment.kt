/*
 * Shows the about dialog: an app version line, the community logo and name, and the community's
 * about text once the view model delivers it. onCreate starts the load, onCreateDialog inflates
 * the binding and builds the AlertDialog, and onActivityCreated subscribes showAboutText, which
 * relies on that binding already existing. After the about text is laid out, onGlobalLayout runs
 * once to cap long texts at ten lines with a scroll bar.
 */
package com.garlevio.android.voicestorm.activity

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import app.databinding.AboutDialogBinding
import app.locale.AvatarLoader
import app.locale.ViewUtils
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.dsapi.v1.type.DsApiCommunityAbout
import com.garlevio.dscore.ui.components.DsTextView
import community.CommunityInfo
import core.AppConfig
import restrictions.AppRestrictions
import viewmodel.AboutViewModel
import java.util.Locale

class AboutDialogFragment : DialogFragment(), ViewTreeObserver.OnGlobalLayoutListener {

    private lateinit var viewModel: AboutViewModel
    private lateinit var binding: AboutDialogBinding

    private fun buildVersionText(): String {
        // Without an attached activity the version line is empty. Otherwise it reads as the
        // version prefix, versionName and a fixed build label in parentheses, formatted with
        // Locale.US so the output does not vary with the device locale.
        val context = this.activity ?: return ""
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return String.format(
            Locale.US,
            "%1\$s %2\$s (%3\$s)",
            getString(R.string.version_prefix),
            pInfo?.versionName,
            "customSampleBrand-2026-1-16-2"
        )
    }

    private fun showAboutText(communityAbout: DsApiCommunityAbout) {
        // Nothing is shown when either the raw text or its formatted form is null or empty; the
        // view then keeps whatever visibility the layout gives it.
        if (!communityAbout.aboutPageText.isNullOrEmpty()) {
            var text: CharSequence = ViewUtils.formatText(communityAbout.aboutPageText)
            if (!text.isNullOrEmpty()) {
                // Drops the leading and trailing whitespace (every character up to ' ', as
                // TextUtils.getTrimmedLength counts it).
                text = text.toString().trim()
                val aboutText: DsTextView = binding.aboutText
                aboutText.text = text
                aboutText.visibility = View.VISIBLE

                // The listener is added on every delivery, and onGlobalLayout removes it after its
                // first run.
                aboutText.viewTreeObserver.addOnGlobalLayoutListener(this)
                aboutText.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.viewModel.about.observe(this) { showAboutText(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.viewModel = ViewModelProviders.of(this).get(AboutViewModel::class.java)
        this.viewModel.load()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.binding = AboutDialogBinding.inflate(LayoutInflater.from(this.activity))

        // The accent color is passed to the binding only when the host is a HelperActivity, and it
        // may still be null there.
        if (this.activity is HelperActivity) {
            this.binding.setAccentColor(VoiceStormApp.instance.accentColor)
        }

        this.binding.versionText.text = this.buildVersionText()

        if (!TextUtils.isEmpty(CommunityInfo.getCommunityLogoUrl())) {
            AvatarLoader.load(this.binding.avatar)
        }

        // The community name shows only while no email client package name is stored in
        // AppRestrictions; any stored value hides it.
        if (AppRestrictions.getEmailClientPackageName() == null) {
            this.binding.communityName.text = AppConfig.getInstance().community.translatedName
        } else {
            this.binding.communityName.visibility = View.GONE
        }

        val builder = AlertDialog.Builder(this.activity, R.style.DsAlertDialogTheme)
        val dialog = builder
            .setView(this.binding.root)
            .setCancelable(true)
            .create()
        // Tapping outside the dialog or pressing back both dismiss it.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    override fun onGlobalLayout() {
        val aboutText: DsTextView = this.binding.aboutText
        // Removed first so the check runs once per registration; later layouts, such as the one
        // caused by setting maxLines, would otherwise call back again.
        ViewUtils.unregisterLayoutListener(aboutText, this)

        // Long about texts are collapsed to ten lines and made scrollable
        if (10 < aboutText.layout.lineCount) {
            aboutText.maxLines = 10
            aboutText.isVerticalScrollBarEnabled = true
            aboutText.setBackgroundResource(R.drawable.simple_shadow)
        }
    }

    companion object {
        @JvmField
        val fragmentTag: String = AboutDialogFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
