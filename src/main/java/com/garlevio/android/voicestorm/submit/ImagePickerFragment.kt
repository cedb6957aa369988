/*
 * Opens the system photo picker as soon as its view is created and hands the chosen image URIs
 * back as a fragment result under the request key request_images. Before Android 13 it first
 * checks the storage read permission, asks for it if it is missing, and opens the picker once that
 * request returns. Both the picker returning and the confirm item write a result and then remove
 * this fragment through onNavigateBack.
 */
package com.garlevio.android.voicestorm.submit

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment
import com.garlevio.android.voicestorm.R
import app.state.BuildVersion

class ImagePickerFragment : BaseSubmitFragment() {

    private var backFragmentTag: String? = null

    private lateinit var pickMultipleVisualMedia: ActivityResultLauncher<PickVisualMediaRequest>

    private var imageList: RecyclerView? = null

    /**
     * This launcher is registered when the fragment is constructed, so it already exists before
     * the fragment starts. The picker opens once the permission dialog returns, but only if the
     * fragment is still attached.
     */
    private val permissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(RequestPermission()) {
            if (isAdded) {
                pickMultipleVisualMedia.launch(PickVisualMediaRequest(ImageOnly))
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is the caller's tag, and getBackFragmentTag returns it.
        backFragmentTag = getArgs().getString("BACK_FRAGMENT_TAG")
        enableOptionsMenu()

        // At most 16 images can be picked
        pickMultipleVisualMedia = registerForActivityResult(PickMultipleVisualMedia(16)) { uris ->
            returnImages(uris)
            onNavigateBack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.submit_image_picker,
            container,
            false
        )

        launchImagePicker()
        return view
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onNavigateBack()
                return true
            }

            R.id.yes -> {
                // Null is written as an empty list, so a listener reading this result gets a list
                // rather than null.
                returnImages(null)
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

    override fun onHidden() {
        super.onHidden()
        getHelperActivity().hideKeyboard(imageList)
        getHelperActivity().setNavigationIconRes(R.drawable.icon_add, R.string.content_description_add_attachment)
    }

    override fun getBackFragmentTag() = backFragmentTag

    private fun launchImagePicker() {
        if (activity == null) return
        // From Tiramisu onward the picker is launched with no storage permission check.
        if (BuildVersion.isAtLeastTiramisu) {
            pickMultipleVisualMedia.launch(PickVisualMediaRequest(ImageOnly))
        } else {
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                if (isAdded) {
                    pickMultipleVisualMedia.launch(PickVisualMediaRequest(ImageOnly))
                }
            } else {
                permissionLauncher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
    }

    /**
     * Wraps the URIs in a bundle and posts it as the request_images result, which
     * ViewAllImagesFragment listens for.
     */
    private fun returnImages(images: List<Uri>?) {
        Bundle().apply {
            writeImagesResult(this, images)
            setFragmentResult("request_images", this)
        }
    }

    companion object {
        @JvmField
        val FRAGMENT_TAG = ImagePickerFragment::class.java.name + ".FRAGMENT_TAG"

        private fun writeImagesResult(bundle: Bundle, images: List<Uri>?) {
            // The images are copied into an ArrayList because putParcelableArrayList takes that
            // type. Null becomes an empty list.
            bundle.putParcelableArrayList("images_result", ArrayList(images ?: emptyList()))
        }

        fun getImagesResult(bundle: Bundle): List<Uri>? {
            // Reads the key that writeImagesResult writes, and returns null when the bundle has no
            // such entry.
            return bundle.getParcelableArrayList<Uri>("images_result")
        }

        fun newInstance(backFragmentTag: String?, images: List<Uri>?): ImagePickerFragment =
            ImagePickerFragment().apply {
                arguments = Bundle().apply {
                    putString("BACK_FRAGMENT_TAG", backFragmentTag)
                    // The passed-in images are stored under images_args, with null stored as an
                    // empty list.
                    putParcelableArrayList("images_args", ArrayList(images ?: emptyList()))
                }
            }
    }
}
