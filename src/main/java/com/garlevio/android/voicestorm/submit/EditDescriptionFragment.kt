/*
 * Lets the user edit a post's description and writes it back to a view model shared across the
 * activity. The text field is filled from the view model's current post when the view is built.
 * Only the confirm menu item copies the text back. After that the fragment removes itself and
 * hands back to the submit preview screen.
 */
package com.garlevio.android.voicestorm.submit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment
import com.garlevio.android.voicestorm.R
import app.databinding.EditDescriptionBinding
import app.submit.media.PostDetailsViewModel

open class EditDescriptionFragment : BaseSubmitFragment() {
    private lateinit var binding: EditDescriptionBinding
    private lateinit var viewModel: PostDetailsViewModel

    protected override fun getBackFragmentTag(): String = SubmitPreviewFragment.fragmentTag

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is scoped to the activity, so other fragments that fetch the same view
        // model see the edited description.
        viewModel = ViewModelProvider(requireActivity())[PostDetailsViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EditDescriptionBinding
            .inflate(inflater, container, false)
        binding.descriptionText.setText(viewModel.post?.description)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.yes -> {
                viewModel.setDescription(binding.descriptionText.text.toString())
                // The description is stored first and the fragment leaves afterwards, so the value
                // is saved before this fragment is removed.
                onNavigateBack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getMenuItemInfo() = BaseSubmitFragment.MenuItemInfo(R.id.yes, true)

    override fun onNavigateBack() {
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
        super.onNavigateBack()
    }

    companion object {
        @JvmField
        val FRAGMENT_TAG = EditDescriptionFragment::class.java.name + ".FRAGMENT_TAG"

        @JvmStatic
        fun newInstance(): EditDescriptionFragment {
            return EditDescriptionFragment()
        }
    }
}
