/*
 * Shows two settings rows, one for the user's display language and one for content languages, and
 * saves changes made in the picker activities to the user's profile. onCreateView builds lists of
 * languages, labels and selection flags that share indexes, and each row opens
 * DisplayLanguageActivity or ContentLanguageActivity for a result. onActivityResult routes each
 * result by request code to setUserLanguage or setContentLanguages. Those hand the change to
 * ProfileTaskFragment with a callback named by string. The matching onSet method then handles
 * errors and refreshes the row labels from the session user.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.CallbackKeep
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiLanguage
import com.garlevio.dsapi.v1.type.DsApiUser
import core.AppConfig
import config.SessionManager2
import app.databinding.LanguageSettingBinding
import app.locale.ErrorMessages
import java.util.Arrays
import java.util.Locale

class LanguageSettingFragment : HelperFragment() {
    private lateinit var settings: AppConfig
    private lateinit var binding: LanguageSettingBinding
    /**
     * Languages in settings flagged for interface support; displayEnglishNames and
     * displayLanguageNames share its indexes.
     */
    private lateinit var displayLanguages: List<DsApiLanguage>
    private lateinit var displayEnglishNames: ArrayList<String>
    private lateinit var displayLanguageNames: ArrayList<String>
    /**
     * Index into displayLanguages of the user's primary language, or -1 when it is not among them.
     */
    private var displayPrimaryIndex = 0
    private lateinit var contentLanguages: List<DsApiLanguage>
    private lateinit var contentLanguageNames: ArrayList<String>
    /**
     * One flag per entry of contentLanguages, true where the user has that language selected.
     */
    private lateinit var contentSelections: BooleanArray
    /**
     * Index of the primary language in contentLanguages, or -1; it is sent to the content picker.
     */
    private var contentPrimaryIndex = 0
    private lateinit var progress: DialogFragment
    /**
     * The two request codes tell onActivityResult which picker returned.
     */
    private val displayRequestCode = 1765
    private val contentRequestCode = 1783

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == displayRequestCode) {
            if (resultCode != Activity.RESULT_OK) return
            if (data != null) {
                // -1 marks a missing extra, and picking the current language again sends no
                // request.
                val selection = data.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1)
                if (selection != -1 && selection != displayPrimaryIndex) {
                    setUserLanguage(selection)
                }
                return
            }
        } else if (requestCode == contentRequestCode) {
            if (resultCode != Activity.RESULT_OK) return
            if (data != null) {
                val selections = data.getBooleanArrayExtra("BUNDLE_CONTENT_SELECTIONS")
                if (selections != null) {
                    setContentLanguages(selections)
                }
                return
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        settings = AppConfig.getInstance()
        binding = LanguageSettingBinding.inflate(inflater, container,false)
        displayLanguages = interfaceSupportedLanguages
        // The display row appears only with two or more interface languages. With one or none, the
        // row is hidden and the name lists are never built, and the methods that read them are
        // reached only through that row's click.
        if (displayLanguages.size > 1) {
            displayEnglishNames = buildDisplayEnglishNames()
            displayLanguageNames = buildDisplayNativeNames()
            displayPrimaryIndex = findDisplayLanguageIndex(
                SessionManager2.getInstance().user
            )
            updateDisplayLabel()
            binding.displayLanguageRow.setOnClickListener { openDisplayLanguageActivity() }
        } else {
            binding.displayLanguageRow.visibility = View.GONE
        }
        if (settings.isContentLanguageEnabled()) {
            // Order matters here: buildContentSelections sizes its array from contentLanguageNames
            // and indexes it through contentLanguages, so both must be built first.
            contentLanguages = buildContentLanguages()
            contentLanguageNames = buildContentLanguageNames()
            contentSelections = buildContentSelections()
            updateContentLabel()
            binding.contentLanguageRow.setOnClickListener { openContentLanguageActivity() }
        } else {
            binding.contentLanguageRow.visibility = View.GONE
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun updateDisplayLabel() {
        // Skipped when the primary language is not an interface language, which leaves the
        // layout's own text in place.
        if (displayPrimaryIndex != -1) {
            val textView = binding.displayLanguageValue
            textView.text = displayEnglishNames[displayPrimaryIndex]
        }
    }

    private fun openDisplayLanguageActivity() {
        val intent = Intent(activity, DisplayLanguageActivity::class.java)
        intent.putStringArrayListExtra(
            "BUNDLE_DISPLAY_LANGUAGES",
            ArrayList(displayLanguageNames)
        )
        intent.putExtra("BUNDLE_DISPLAY_PRIMARY", displayPrimaryIndex)
        startActivityForResult(intent, displayRequestCode)
    }

    /**
     * Each label reads "English name (native name)", e.g. "German (Deutsch)".
     */
    private fun buildDisplayNativeNames(): ArrayList<String> {
        val names = ArrayList<String>()
        for (language in displayLanguages) {
            names.add(formatLanguageLabel(language))
        }
        return names
    }

    private fun buildDisplayEnglishNames(): ArrayList<String> {
        val names = ArrayList<String>()
        for (language in displayLanguages) {
            var name = language.englishName
            // Languages without an English name get an empty entry, so this list lines up with
            // displayLanguages by index.
            names.add(name ?: "")
        }
        return names
    }

    private val interfaceSupportedLanguages: List<DsApiLanguage>
        get() {
            val languages = ArrayList<DsApiLanguage>()
            // Keeps the order of settings.languages.
            for (language in settings.languages) {
                if (language.interfaceSupport) {
                    languages.add(language)
                }
            }
            return languages
        }

    private fun findDisplayLanguageIndex(user: DsApiUser): Int {
        // Returns -1 when the user's primary code matches no display language.
        return indexOfIsoCode(displayLanguages, user.primaryLanguage)
    }

    @CallbackKeep
    private fun setUserLanguage(selection: Int) {
        // progress message shown while the primary language is updated
        val title = getString(R.string.updating_language)
        // Kept in progress so that onSetDisplayLanguage can dismiss it when the response arrives.
        progress = GenericDialogFragment.showRetainedProgress(activity, title, true)
        val profileFragment = ProfileTaskFragment.getOrCreateFragment(parentFragmentManager)
        var isoCode = displayLanguages[selection].isoCode
        // The callback names onSetDisplayLanguage by string and binds selection as its first
        // argument, with the response following to match that method's parameters.
        if (isoCode != null) profileFragment.updatePrimaryLanguage(
            isoCode,
            createCallback("onSetDisplayLanguage").withArgs(selection)
        )
    }

    @CallbackKeep
    private fun onSetDisplayLanguage(selection: Int, userResponse: DsApiResponse<DsApiUser>) {
        // Dismissed first, so the dialog closes on every outcome below.
        progress.dismiss()
        val callback = createCallback("setUserLanguage").withArgs(selection)
        // If handleApiErrors returns true, the error has been taken there; it is passed a callback
        // that reruns setUserLanguage with the same selection.
        if (handleApiErrors(false, null, callback, userResponse.error)) {
            return
        }
        if (!DsApiUtilities.isSuccess(userResponse)) {
            var errorText = ErrorMessages.getMessage(
                context, R.string.error_failed_other, userResponse.error
            )
            Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show()
            return
        }
        val user = userResponse.result ?: return
        // The index is read back from the returned user rather than taken from selection, so the
        // label shows what the server stored.
        displayPrimaryIndex = findDisplayLanguageIndex(user)
        val nativeName = displayLanguages.getOrNull(displayPrimaryIndex)?.nativeName
        if (nativeName != null) {
            val format = getString(R.string.message_language_updated_restart_app_s, nativeName)
            Toast.makeText(context, format, Toast.LENGTH_SHORT).show()
        }
        updateDisplayLabel()
        // The content label is built around the primary language, which just changed, so it is
        // refreshed too.
        if (settings.isContentLanguageEnabled()) {
            updateContentLabel()
        }
    }

    private fun openContentLanguageActivity() {
        val intent = Intent(activity, ContentLanguageActivity::class.java)
        intent.putStringArrayListExtra(
            "BUNDLE_CONTENT_LANGUAGES",
            ArrayList(contentLanguageNames)
        )
        intent.putExtra("BUNDLE_CONTENT_SELECTIONS", contentSelections)
        intent.putExtra("BUNDLE_CONTENT_PRIMARY", contentPrimaryIndex)
        startActivityForResult(intent, contentRequestCode)
    }

    private fun buildContentLanguageNames(): ArrayList<String> {
        val names = ArrayList<String>()
        for (language in contentLanguages) {
            names.add(formatLanguageLabel(language))
        }
        return names
    }

    /**
     * With no configured content codes, every configured language is offered. Otherwise the list
     * starts with the display languages and appends each configured code found in
     * settings.languages that is not already present, so display [en, de] with codes [de, fr]
     * gives [en, de, fr]. Codes absent from settings.languages are dropped.
     */
    private fun buildContentLanguages(): List<DsApiLanguage> {
        val languages: MutableList<DsApiLanguage>
        if (settings.contentLanguages == null) {
            languages = ArrayList()
            for (language in settings.languages) {
                languages.add(language)
            }
        } else {
            languages = displayLanguages.toMutableList()
            for (isoCode in settings.contentLanguages!!) {
                var index = indexOfIsoCode(settings.languages, isoCode)
                if (index != -1) {
                    val language = settings.languages[index]
                    if (!languages.contains(language)) {
                        languages.add(language)
                    }
                }
            }
        }
        return languages
    }

    private fun buildContentSelections(): BooleanArray {
        val selections = BooleanArray(contentLanguageNames.size)
        val user = SessionManager2.getInstance().user
        // Codes not in contentLanguages are ignored, and a null list leaves every flag false.
        val userContentLanguages: List<String>? = user.languages
        if (userContentLanguages != null) {
            for (isoCode in userContentLanguages) {
                val index = indexOfIsoCode(contentLanguages, isoCode)
                if (index != -1) {
                    selections[index] = true
                }
            }
        }
        return selections
    }

    @CallbackKeep
    private fun setContentLanguages(selections: BooleanArray) {
        // Copied, so later changes to contentSelections, such as updateContentLabel forcing the
        // primary on, leave the array bound to the retry callback as the user chose it.
        contentSelections = Arrays.copyOf(selections, selections.size)
        val profileFragment = ProfileTaskFragment.getOrCreateFragment(
            parentFragmentManager
        )
        val user = SessionManager2.getInstance().user
        // The session's user object is changed in place before saving.
        user.languages = buildSelectedIsoCodes(selections)
        val callback = createCallback("onSetContentLanguages").withArgs(selections)
        profileFragment.saveUser(user, true, callback)
    }

    @CallbackKeep
    private fun onSetContentLanguages(
        selections: BooleanArray,
        userResponse: DsApiResponse<DsApiUser>
    ) {
        // No progress dialog is shown for this request; on error, handleApiErrors gets a callback
        // that retries setContentLanguages with the same flags.
        val callback = createCallback("setContentLanguages").withArgs(selections)
        if (handleApiErrors(false, null, callback, userResponse.error)) {
            return
        }
        if (settings.isContentLanguageEnabled()) {
            updateContentLabel()
        }
    }

    /**
     * Maps flags to codes by index into contentLanguages, so [true, false, true] over [en, de, fr]
     * gives [en, fr]; selected entries without a code are left out.
     */
    private fun buildSelectedIsoCodes(selections: BooleanArray?): ArrayList<String> {
        val isoCodes = ArrayList<String>()
        if (selections != null) {
            var index = 0
            for (flag in selections) {
                if (selections[index]) {
                    val isoCode = contentLanguages[index].isoCode
                    if (isoCode != null) isoCodes.add(isoCode)
                }
                index++
            }
        }
        return isoCodes
    }

    private fun updateContentLabel() {
        val user = SessionManager2.getInstance().user
        // When the primary language is found, it is forced on in contentSelections before
        // counting, so it is always shown as selected.
        contentPrimaryIndex = indexOfIsoCode(contentLanguages, user.primaryLanguage)
        if (contentPrimaryIndex != -1) {
            // ensure primary language is always selected
            contentSelections[contentPrimaryIndex] = true
            // The label is the primary's English name plus the count of other selected languages,
            // e.g. three selected with English primary gives "English +2".
            var label = contentLanguages[contentPrimaryIndex].englishName
            if (contentSelections.size > 1) {
                var count = 0
                for (selection in contentSelections) {
                    if (selection) {
                        count++
                    }
                }
                if (count > 1) {
                    label = label + " +" + (count - 1)
                }
            }
            binding.contentLanguageValue.text = label
        }
    }

    private fun formatLanguageLabel(language: DsApiLanguage): String {
        return "${language.englishName} (${language.nativeName})"
    }

    /**
     * Returns the first position whose code, lowercased in the default locale, equals isoCode as
     * given; a null isoCode matches a language with a null code. The counter runs one ahead of the
     * position and throws if it wraps negative.
     */
    private fun indexOfIsoCode(languages: List<DsApiLanguage>, isoCode: String?): Int {
        var index = 0
        for (language in languages) {
            ++index
            if (index < 0) {
                throw ArithmeticException("Index overflow has happened.")
            }
            if (language.isoCode?.lowercase(Locale.getDefault()) == isoCode) {
                return index - 1
            }
        }
        return -1
    }

    companion object {
        /**
         * Built from the class's full name plus a fixed suffix.
         */
        private val fragmentTag = LanguageSettingFragment::class.java.getName() + ".FRAGMENT_TAG"

        fun tag(): String {
            return fragmentTag
        }
    }
}
