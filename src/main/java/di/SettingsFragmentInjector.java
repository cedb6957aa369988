package di;

import com.garlevio.android.voicestorm.settings.SettingsFragment;

/** Injects the settings fragment; a fragment component implements it. */
public interface SettingsFragmentInjector {
    void injectSettingsFragment(SettingsFragment fragment);
}
