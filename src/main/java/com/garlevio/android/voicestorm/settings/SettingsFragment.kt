package com.garlevio.android.voicestorm.settings

import androidx.fragment.app.Fragment

/** The settings list; its content comes with the settings area. */
class SettingsFragment : Fragment()
