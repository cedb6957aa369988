/*
 * Shows the community's terms of use in a full-screen dialog with a web view and a close button.
 * onCreate starts the view model's load, onCreateView inflates the binding, and onActivityCreated
 * subscribes showLegalText, which needs that binding. The terms body is loaded as local HTML with
 * JavaScript turned off.
 */
package com.garlevio.android.voicestorm.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import app.databinding.TermsDialogBinding
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.customviews.CustomWebView
import com.garlevio.dsapi.v1.type.DsApiCommunityLegal
import viewmodel.TermsViewModel

class TermsDialogFragment : DialogFragment() {

    private lateinit var viewModel: TermsViewModel
    private lateinit var binding: TermsDialogBinding

    private fun showLegalText(communityLegal: DsApiCommunityLegal) {
        // With no terms object the title is set to null and no HTML is loaded.
        this.binding.titleText.text = communityLegal.termsOfUse?.title
        val term: CustomWebView = this.binding.webView
        val settings: WebSettings? = term.settings
        if (settings != null) {
            // Scripts in the terms HTML are not run; utf-8 applies when the content declares no
            // encoding.
            settings.javaScriptEnabled = false
            settings.defaultTextEncodingName = "utf-8"
        }
        communityLegal.termsOfUse?.text?.let { term.loadLocalHtml(it) }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        this.viewModel.legal.observe(this) { showLegalText(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.viewModel = ViewModelProviders.of(this).get(TermsViewModel::class.java)
        this.viewModel.load()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TermsDialogBinding.inflate(inflater, container, false)
        binding.closeButton.setText(R.string.close)
        binding.closeButton.setOnClickListener { this.dismiss() }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog's window is available once the fragment has started, so the size is set here;
        // it fills the screen in both directions.
        this.dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    companion object {
        @JvmField
        val fragmentTag: String = TermsDialogFragment::class.java.name + ".FRAGMENT_TAG"
    }
}
