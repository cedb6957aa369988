/*
 * Inflates the settings layout through data binding and wires each row by view id. Four rows start
 * a fixed activity through opens. The divisions row appears only when the config enables divisions
 * and navigates through ActivityNavigator. Hilt injection comes from the Hilt_SettingsFragment
 * base class.
 */
package com.garlevio.android.voicestorm.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.FragmentSettingsBinding
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.ActivityNavigator
import com.garlevio.android.voicestorm.notification.NotificationSettingsActivity
import core.AppConfig

/** The settings list: each row opens the screen of one setting. */
class SettingsFragment : Hilt_SettingsFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated by layout id; only the root is used, and rows are looked up on it.
        val binding: FragmentSettingsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)
        val root = binding.root
        opens(root, R.id.settings_notifications, NotificationSettingsActivity::class.java)
        opens(root, R.id.settings_email, EmailSettingActivity::class.java)
        opens(root, R.id.settings_password, PasswordSettingActivity::class.java)
        opens(root, R.id.settings_language, LanguageSettingActivity::class.java)
        // Divisions are there only where the community uses them.
        val divisions = root.findViewById<View>(R.id.settings_divisions)
        // Read once when the view is created, so a later config change shows only on a new view.
        divisions.visibility = if (AppConfig.getInstance().settings.enableDivisions) View.VISIBLE else View.GONE
        // The listener is set even when the row is hidden; a GONE view gets no taps.
        divisions.setOnClickListener { ActivityNavigator.navigate(activity, ActivityNavigator.Destination.Divisions) }
        return root
    }

    /**
     * Each id must exist in the layout, or setting the listener fails.
     */
    private fun opens(root: View, rowId: Int, screen: Class<*>) {
        // The intent is built at tap time from the fragment's current activity.
        root.findViewById<View>(rowId).setOnClickListener { startActivity(Intent(activity, screen)) }
    }
}
