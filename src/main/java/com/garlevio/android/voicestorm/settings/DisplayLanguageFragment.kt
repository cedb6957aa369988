/*
 * Reads the language names and current index from the hosting activity's intent each time the view
 * is created, then builds an inline adapter over them. Each row keeps its binding in the view's
 * tag and has a checkbox that only shows state. A tap on the row passes the holder's position to
 * select, which sets the activity's result and finishes it, so the picked index goes back to
 * whoever started the activity.
 */
package com.garlevio.android.voicestorm.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ContentLanguageBinding
import app.databinding.LanguageItemBinding
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.activity.HelperFragment

/**
 * Picks the app's display language from the names the launching intent lists
 * (BUNDLE_DISPLAY_LANGUAGES), the current one (BUNDLE_DISPLAY_PRIMARY) checked. A tap ends the
 * screen with RESULT_OK and the picked index under BUNDLE_DISPLAY_PRIMARY.
 */
class DisplayLanguageFragment : HelperFragment() {
    /**
     * -1, the default when the extra is missing, matches no row, so nothing is checked.
     */
    private var primaryIndex = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val intent = requireActivity().intent
        // A missing list shows an empty screen.
        val languages = intent.getStringArrayListExtra("BUNDLE_DISPLAY_LANGUAGES") ?: arrayListOf()
        primaryIndex = intent.getIntExtra("BUNDLE_DISPLAY_PRIMARY", -1)
        val binding = ContentLanguageBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = languages.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val item = LanguageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return object : RecyclerView.ViewHolder(item.root) {}.also { holder ->
                    item.root.tag = item
                    // Not clickable, so taps reach the row's listener and the box only shows
                    // primaryIndex.
                    item.checkbox.isClickable = false
                    // The position is read at tap time, not at creation, because the holder is
                    // reused for other rows.
                    item.root.setOnClickListener { select(holder.bindingAdapterPosition) }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = holder.itemView.tag as LanguageItemBinding
                item.languageName.text = languages[position]
                // Only the row at primaryIndex is checked; rebinding a reused view also unchecks
                // it.
                item.checkbox.isChecked = position == primaryIndex
            }
        }
        return binding.root
    }

    private fun select(index: Int) {
        // Without an activity (fragment detached) a tap does nothing.
        activity?.let {
            // The pick goes back under the same key that carried the current index in.
            it.setResult(Activity.RESULT_OK, Intent().putExtra("BUNDLE_DISPLAY_PRIMARY", index))
            it.finish()
        }
    }

    companion object {
        private val FRAGMENT_TAG = DisplayLanguageFragment::class.java.name + ".FRAGMENT_TAG"

        @JvmStatic
        fun getFragmentTag(): String = FRAGMENT_TAG
    }
}
