/*
 * Lets the user tick which content languages to use, starting from a boolean array passed in the
 * launching intent, one entry per language name. Each row's checkbox writes straight into the
 * shared selections array, except that the preset primary language cannot be unticked. The Done
 * menu item returns the array to the caller with RESULT_OK. Backing out with edits shows a discard
 * dialog, and discarding finishes with RESULT_CANCELED. The selections array survives recreation
 * through the saved instance state.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.activity.HelperFragment
import app.databinding.ContentLanguageBinding
import app.databinding.LanguageItemBinding

class ContentLanguageFragment : HelperFragment(), GenericDialogFragment.DialogCallback {
    /**
     * Indexed by adapter position, parallel to the language list; the rows read and write it
     * directly.
     */
    private var selections = BooleanArray(0)
    /**
     * Holds the selections as they arrived. It is compared against selections to decide whether
     * there are unsaved changes.
     */
    private var originalSelections = BooleanArray(0)

    // The index of the preset Primary Language
    private var primaryIndex = 0
    private lateinit var binding: ContentLanguageBinding

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first means only this fragment's menu is shown.
        menu.clear()
        inflater.inflate(R.menu.menu_vote, menu)
        val activity = helperActivity
        activity?.refreshMenuTint()
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_done) {
            finishWithSelections()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setHasOptionsMenu(true)
        // Both extras are read from the host activity's intent, not from fragment arguments.
        val languages = (activity?.intent?.getStringArrayListExtra(
            "BUNDLE_CONTENT_LANGUAGES"
        ) ?: arrayListOf()) as ArrayList<String>
        activity?.let {
            originalSelections = it.intent.getBooleanArrayExtra(
                "BUNDLE_CONTENT_SELECTIONS"
            ) ?: booleanArrayOf()
            // Saved state wins over the intent, so edits survive rotation. The copy keeps
            // originalSelections unchanged for the later comparison.
            selections = savedInstanceState?.getBooleanArray("BUNDLE_CONTENT_SELECTIONS")
                ?: originalSelections.copyOf()

            // Defaults to -1 when the caller supplies no primary language.
            primaryIndex = it.intent.getIntExtra("BUNDLE_CONTENT_PRIMARY", -1)
        }
        binding = ContentLanguageBinding.inflate(inflater, container, false)
        binding.recyclerView.adapter = LanguageAdapter(languages)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same key as the intent extra, but in the instance state bundle.
        outState.putBooleanArray("BUNDLE_CONTENT_SELECTIONS", selections)
    }

    /**
     * Sends back the whole edited array, for example [true, false, true], under the same key the
     * caller supplied it with.
     */
    private fun finishWithSelections() {
        val resultIntent = Intent().apply {
            putExtra("BUNDLE_CONTENT_SELECTIONS", selections)
        }
        activity?.let {
            it.setResult(Activity.RESULT_OK, resultIntent)
            it.finish()
        }
    }

    override fun shouldHandleErrors(): Boolean {
        // Element-wise comparison: original [true, false] against current [true, true] differs.
        // The dialog is then shown and true is returned so the activity swallows the back press.
        if (originalSelections.contentEquals(selections)) {
            return false
        }

        // Show the dialog that warns the user that their data will be lost
        val dialogFragment = GenericDialogFragment.newInstance(
            getString(R.string.dialog_lose_changes_message),
            null,
            null
        ).apply {
            setPositiveButtonText(this@ContentLanguageFragment.getString(R.string.action_discard))
            setNegativeButtonText(this@ContentLanguageFragment.getString(R.string.action_cancel))
            setDialogCallback(this@ContentLanguageFragment, this@ContentLanguageFragment)
        }
        dialogFragment.show(
            parentFragmentManager,
            GenericDialogFragment.FRAGMENT_TAG
        )
        return true
    }

    override fun onDialogButtonPressed(args: Bundle?) {
        val which = args?.getInt(GenericDialogFragment.BUTTON_WHICH_KEY)
        when (which) {
            // Discard ends the screen with no result data, so the caller keeps its previous
            // selections.
            DialogInterface.BUTTON_POSITIVE -> {
                activity?.let {
                    it.setResult(Activity.RESULT_CANCELED)
                    it.finish()
                }
            }
            // Cancel leaves the screen open with the edits still held in selections.
            DialogInterface.BUTTON_NEGATIVE -> {
            }
        }
    }

    inner class LanguageAdapter(private val languages: ArrayList<String>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return languages.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
            val binding = LanguageItemBinding.inflate(
                LayoutInflater.from(this@ContentLanguageFragment.context),
                parent,
                false
            )
            return LanguageViewHolder(binding)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            (viewHolder as LanguageViewHolder).bindItem(viewHolder, position)
        }

        /**
         * Looks up the checkbox state and label by the same position, so selections must have an
         * entry for every language.
         */
        private fun LanguageViewHolder.bindItem(viewHolder: LanguageViewHolder, position: Int) {
            val setting = selections[position]
            val language = languages[position]

            viewHolder.bind(language, setting)
        }

        inner class LanguageViewHolder(
            private val binding: LanguageItemBinding
        ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

            init {
                binding.root.setOnClickListener(this)
            }

            fun bind(text: String, enabled: Boolean) {
                binding.languageName.text = text
                // The state is set before the new listener is attached, so rebinding does not go
                // through this row's new listener.
                binding.checkbox.isChecked = enabled
                // Uses adapterPosition at the moment of the change rather than the bound position,
                // so recycled holders write to the right index.
                binding.checkbox.setOnCheckedChangeListener { button, isChecked ->
                    // The primary cannot be unchecked
                    if (adapterPosition == primaryIndex) {
                        // Forcing the box back on fires the listener again with true at the same
                        // position. That just repeats the reset, so selections for the primary is
                        // never written here.
                        binding.checkbox.isChecked = true
                    } else {
                        selections[adapterPosition] = isChecked
                    }
                }
            }

            /**
             * A tap anywhere on the row toggles the checkbox, and the change listener then records
             * it in selections.
             */
            override fun onClick(view: View) {
                // The primary cannot be unchecked so do nothing
                if (adapterPosition != primaryIndex) binding.checkbox.isChecked =
                    !binding.checkbox.isChecked
            }

        }
    }

    companion object {
        /**
         * The class name plus a suffix, looked up by ContentLanguageActivity to reach this
         * fragment on back press.
         */
        private val FRAGMENT_TAG = ContentLanguageFragment::class.java.name + "FRAGMENT_TAG"
        @JvmStatic
        fun getFragmentTag(): String {
            return FRAGMENT_TAG
        }
    }

}
