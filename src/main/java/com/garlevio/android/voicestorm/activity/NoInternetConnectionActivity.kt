/*
 * Full screen telling the user there is no connection; the continue button closes it with
 * RESULT_OK, and the footer shows only while no non-empty email client package name is set in
 * AppRestrictions.
 */
package com.garlevio.android.voicestorm.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import app.databinding.NoInternetConnectionBinding
import restrictions.AppRestrictions

class NoInternetConnectionActivity : HelperActivity() {
    lateinit var binding: NoInternetConnectionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.window.statusBarColor = Color.WHITE
        this.binding = NoInternetConnectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.continueButton.setOnClickListener {
            // RESULT_OK reaches the activity that launched this screen as its result.
            setResult(Activity.RESULT_OK)
            finish()
        }

        val footer: View = binding.footer.root
        val emailClientPackageName: CharSequence? = AppRestrictions.getEmailClientPackageName()
        footer.visibility = if (emailClientPackageName.isNullOrEmpty()) View.VISIBLE else View.GONE
    }
}
