/*
 * Base for editing screens with a done button that saves, which also asks whether to save or
 * discard when shouldHandleErrors is called while edits are pending. Subclasses report whether
 * changes are pending and perform the save and the discard.
 */
package com.garlevio.android.voicestorm.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.customviews.ThemedDialogBuilder

abstract class ConfirmChangesFragment : HelperFragment(), View.OnClickListener {

    override fun shouldHandleErrors(): Boolean {
        // Returns true right after showing the prompt, before any choice is made; with no unsaved
        // changes it returns false and shows nothing.
        if (hasUnsavedChanges()) {
            val builder = ThemedDialogBuilder(context).setMessage(R.string.save_changes_text)
                .setPositiveButton(R.string.save) { _, _ -> onSaveChanges() }
                .setNegativeButton(R.string.discard) { _, _ -> onDiscardChanges() }
            builder.show()
            return true
        }
        return false
    }

    protected lateinit var doneButton: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    abstract fun hasUnsavedChanges(): Boolean

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_profile, menu)

        val context = LayoutInflater.from(getContext())
        val toolbar = getHelperActivity()!!.toolbar
        // The done item shows this button as its action view, so a tap reaches onClick and saves;
        // getHelperActivity must not return null here or the !! throws.
        this.doneButton = context.inflate(R.layout.action_button, toolbar, false) as ImageView
        this.doneButton.setOnClickListener(this)
        menu.findItem(R.id.done).actionView = this.doneButton

        getHelperActivity()!!.refreshMenuTint()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through the activity's back handling.
        if (item.itemId == android.R.id.home) {
            getHelperActivity()!!.onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {
        onSaveChanges()
    }

    abstract fun onSaveChanges()
    abstract fun onDiscardChanges()
}
