/*
 * Lets the user toggle notification preferences, split into a push section and an email section,
 * and save the changes. When the view is created, the fragment either fetches preferences through
 * NotificationTaskFragment or shows the copy kept in ContentCache. Results come back through
 * callbacks named by string: onUserNotificationPreferences for the fetch and
 * onPostUserNotificationPreferences for the save. Toggles are held in changedPreferences, which
 * survives recreation through the saved state. While that map is non-empty the menu offers Save,
 * which sends only the changed entries.
 */
package com.garlevio.android.voicestorm.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.api.ContentCache
import app.locale.ViewUtils2
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.ProgressFragment
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiUserNotificationPreference
import org.parceler.Parcels
import java.util.HashMap

/**
 * The adapter and the menu both read and write changedPreferences, so they must stay in step with
 * each other.
 */
class NotificationSettingsFragment : ProgressFragment() {
    lateinit var recyclerView: RecyclerView
    /**
     * Maps a preference id to the value the user chose. An entry stays even if the user toggles
     * back to the server value.
     */
    lateinit var changedPreferences: MutableMap<String, Boolean>

    /**
     * This method is called directly and is also named by string as the retry callback in
     * onUserNotificationPreferences, so both must change together.
     */
    @CallbackKeep
    private fun fetchPreferences() {
        // Shows the loading state. The result arrives later in onUserNotificationPreferences,
        // which calls showPreferences on success.
        updateState(getString(R.string.kMobile_LoadingWithParams), true)
        NotificationTaskFragment.getInstance(fragmentManager).postUserNotificationPreferences(
            createCallback("onUserNotificationPreferences")
        )
    }

    private fun showPreferences() {
        updateState(null, false)
        val preferenceSplit = ContentCache.getNotificationTaskState()
        // Replacing the adapter rebinds every row, and each row takes any value in
        // changedPreferences over the server value.
        recyclerView.adapter = PreferencesAdapter(preferenceSplit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle key must match the one written in onSaveInstanceState.
        changedPreferences =
            if (savedInstanceState == null) HashMap()
            else Parcels.unwrap(savedInstanceState.getParcelable("CHANGED_NOTIFICATION_PREFERENCES"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        setContentLayout(R.layout.recycler_only_content)
        swipeRefresh.isEnabled = false
        recyclerView = findInRoot(R.id.recycler_view) as RecyclerView
        requireActivity().setTitle(getString(R.string.kMobile_NotificationSettings))
        setHasOptionsMenu(true)
        // A stale cache triggers a network fetch. Otherwise the cached split is shown at once,
        // with no loading state.
        if (ContentCache.isTaskStale()) fetchPreferences() else showPreferences()
        return rootView
    }

    /**
     * Every selected item is treated as Save, because onPrepareOptionsMenu clears the menu and
     * only adds Save. The whole changedPreferences map is sent.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        NotificationTaskFragment.getInstance(fragmentManager)
            .updatePreferences(changedPreferences, createCallback("onPostUserNotificationPreferences"))
        return true
    }

    @CallbackKeep
    fun onPostUserNotificationPreferences(result: NotificationTaskFragment.PreferenceSplit) {
        // On success the returned split is cached, so reopening the screen shows the saved values
        // without a fetch.
        if (DsApiUtilities.isSuccess(result.response)) {
            ContentCache.setNotificationTask(result)
            ViewUtils2.showToast(context, getString(R.string.kMobile_SuccessfullySavedChanges))
            requireActivity().onBackPressed()
        } else {
            // A null retry callback is passed, so a failed save offers no automatic retry.
            // changedPreferences is kept, so Save stays available.
            handleApiErrors(true, null, null, result.response.error)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The menu is rebuilt from scratch each time. invalidateOptionsMenu in onCheckedChanged
        // triggers this, so Save appears after the first toggle.
        menu.clear()
        if (changedPreferences.isNotEmpty()) {
            menu.add(getString(R.string.kMobile_Save))
                .setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("CHANGED_NOTIFICATION_PREFERENCES", Parcels.wrap(changedPreferences))
        super.onSaveInstanceState(outState)
    }

    @CallbackKeep
    fun onUserNotificationPreferences(result: NotificationTaskFragment.PreferenceSplit) {
        if (DsApiUtilities.isSuccess(result.response)) {
            ContentCache.setNotificationTask(result)
            showPreferences()
        } else {
            // A failed fetch passes fetchPreferences as the retry callback.
            handleApiErrors(true, null, createCallback("fetchPreferences"), result.response.error)
        }
    }

    /**
     * Rows are laid out as a push header, then the push rows, then an email header, then the email
     * rows. A section with no preferences gets no header. Example: 3 push and 2 email preferences
     * give positions 0 (header), 1–3 (push), 4 (header), 5–6 (email).
     */
    private inner class PreferencesAdapter(preferenceSplit: NotificationTaskFragment.PreferenceSplit)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var mobilePreferences: List<DsApiUserNotificationPreference> = preferenceSplit.mobilePreferences
        private var emailPreferences: List<DsApiUserNotificationPreference> = preferenceSplit.emailPreferences
        private val headerViewType = 0
        private val preferenceViewType = 1

        override fun getItemCount(): Int {
            var count = 0
            // Each non-empty section adds its own rows plus one header. With 3 push and 2 email
            // preferences: (3+1)+(2+1)=7.
            if (!mobilePreferences.isNullOrEmpty()) count += mobilePreferences.count() + 1
            if (!emailPreferences.isNullOrEmpty()) count += emailPreferences.count() + 1
            return count
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            if (holder is PreferenceViewHolder) {
                // Removes the listener so that when bind sets isChecked on a reused row, the
                // previous preference's listener cannot record a false change under the old id.
                holder.toggle.setOnCheckedChangeListener(null)
            }
        }

        override fun getItemViewType(position: Int): Int {
            var pos = position
            if (!mobilePreferences.isNullOrEmpty()) {
                if (pos == 0) return headerViewType
                // Moves pos into email-section coordinates. With 3 push rows, position 4 becomes
                // 0, which is the email header.
                pos -= 1 + mobilePreferences.count()
            }
            // Positions that are not headers are preference rows. This includes the whole email
            // section when there are no push preferences.
            return if (!emailPreferences.isNullOrEmpty() && pos == 0) headerViewType else preferenceViewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Uses the same offset arithmetic as getItemViewType. Example: position 5 with 3 push
            // rows matches nothing in the push block, becomes 1, and binds emailPreferences[0].
            var pos = position
            if (!mobilePreferences.isNullOrEmpty()) {
                when {
                    pos == 0 -> (holder as HeaderViewHolder).bindTitle(getString(R.string.kMobile_PushNotifications))
                    pos > 0 && pos <= mobilePreferences.count() ->
                        (holder as PreferenceViewHolder).bind(mobilePreferences[pos - 1])
                }
                pos -= 1 + mobilePreferences.count()
            }
            if (!emailPreferences.isNullOrEmpty()) {
                when {
                    pos == 0 -> (holder as HeaderViewHolder).bindTitle(getString(R.string.kMobile_EmailNotifications))
                    pos > 0 && pos <= emailPreferences.count() ->
                        (holder as PreferenceViewHolder).bind(emailPreferences[pos - 1])
                }
            }
        }

        /**
         * Any unknown view type falls back to a preference row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                headerViewType -> {
                    HeaderViewHolder(LayoutInflater.from(context).inflate(
                        android.R.layout.simple_list_item_1, parent, false))
                }
                preferenceViewType -> {
                    PreferenceViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.notification_preference_row, parent, false))
                }
                else -> {
                    PreferenceViewHolder(LayoutInflater.from(context).inflate(
                        R.layout.notification_preference_row, parent, false))
                }
            }
        }

        inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            private val titleView: TextView = view.findViewById(android.R.id.text1)

            init {
                // Draws the header text in synthetic bold on the stock list item layout.
                titleView.paint.isFakeBoldText = true
            }

            fun bindTitle(title: String) {
                titleView.text = title
            }
        }

        private inner class PreferenceViewHolder(view: View) : RecyclerView.ViewHolder(view),
            View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
            private val nameView = view.findViewById<View>(R.id.preference_text) as TextView
            val toggle = view.findViewById<View>(R.id.preference_toggle) as SwitchCompat
            lateinit var preference: DsApiUserNotificationPreference

            init {
                view.setOnLongClickListener(this)
            }

            fun bind(preference: DsApiUserNotificationPreference) {
                this.preference = preference
                nameView.text = preference.displayName
                // A pending change overrides the server's enabled value. This way, rows scrolled
                // off and back show what the user chose.
                if (changedPreferences.contains(preference.id)) {
                    changedPreferences[preference.id]?.let {
                        toggle.isChecked = it
                    }
                } else {
                    toggle.isChecked = preference.enabled
                }
                // The listener is attached only after isChecked is set, so the programmatic state
                // change is not recorded as a user change.
                toggle.setOnCheckedChangeListener(this)
            }

            override fun onCheckedChanged(compoundButton: CompoundButton, isChecked: Boolean) {
                // Records the new value and refreshes the menu so onPrepareOptionsMenu can show
                // Save.
                changedPreferences[preference.id!!] = isChecked
                activity?.invalidateOptionsMenu()
            }

            override fun onLongClick(view: View): Boolean {
                // A long press shows the preference description in a dialog. Returning true
                // consumes the event.
                ThemedDialogBuilder(context)
                    .setMessage(preference.description).create().show()
                return true
            }
        }
    }

    companion object {
        /**
         * Uses the fully qualified class name. NotificationSettingsActivity uses this as the
         * fragment tag when adding the fragment.
         */
        private val FRAGMENT_TAG = NotificationSettingsFragment::class.java.name + ".FRAGMENT_TAG"
        val fragmentTag: String get() = FRAGMENT_TAG
    }
}
