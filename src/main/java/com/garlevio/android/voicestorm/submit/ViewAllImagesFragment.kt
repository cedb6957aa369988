/*
 * Shows the selected image URIs in a vertical list, lets the user drop one by tapping it, and
 * sends the final list back as the request_all_images fragment result. The selection lives in an
 * observable list seeded from the images_args argument. A change callback on that list refreshes
 * the adapter and switches the navigation icon around a 16-image limit. The home item opens
 * ImagePickerFragment with the current selection. That picker's request_images result is filtered
 * by MediaViewModel and then replaces the whole selection.
 */
package com.garlevio.android.voicestorm.submit

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView
import com.garlevio.android.voicestorm.LinearLayoutManager
import com.garlevio.android.voicestorm.submit.base.BaseSubmitFragment
import com.garlevio.android.voicestorm.viewpost.ImageGalleryAdapter
import com.garlevio.android.voicestorm.R
import app.locale.SingleLiveEvent
import app.locale.ViewUtils2
import app.submit.media.MediaViewModel

class ViewAllImagesFragment : BaseSubmitFragment(), ImageGalleryAdapter.OnImageClickListener {

    private var recyclerView: RecyclerView? = null
    private var imageAdapter: ImageGalleryAdapter? = null

    /**
     * The adapter is given this same list and is refreshed from the list's change callbacks.
     */
    private val selectedImages: ObservableArrayList<Uri> = ObservableArrayList()

    private fun observeSelectedImages() {
        // Hands the adapter this list, with this fragment as the click listener, and then
        // registers the callback, so any later edit to the list reaches the view.
        imageAdapter?.setUris(selectedImages, this)

        selectedImages.addOnListChangedCallback(object : ObservableList.OnListChangedCallback<ObservableList<Uri>>() {
            override fun onChanged(sender: ObservableList<Uri>?) {
                imageAdapter?.notifyDataSetChanged()
            }

            override fun onItemRangeChanged(sender: ObservableList<Uri>?, positionStart: Int, itemCount: Int) {
                imageAdapter?.notifyDataSetChanged()
            }

            override fun onItemRangeInserted(sender: ObservableList<Uri>?, positionStart: Int, itemCount: Int) {
                imageAdapter?.notifyDataSetChanged()
                // Passes true once the selection holds 16 or more images, the same cap the picker
                // uses. For example, 15 images give false and 16 give true.
                getHelperActivity().updateNavigationIcon(selectedImages.size >= 16)
            }

            override fun onItemRangeMoved(
                sender: ObservableList<Uri>?,
                fromPosition: Int,
                toPosition: Int,
                itemCount: Int
            ) {
            }

            override fun onItemRangeRemoved(sender: ObservableList<Uri>?, positionStart: Int, itemCount: Int) {
                // The whole removed range is notified, since clearing the selection removes every
                // item at once.
                imageAdapter?.notifyItemRangeRemoved(positionStart, itemCount)
                // Dropping below 16 after a removal brings back the view-all-images icon. For
                // example, 16 images minus one tap leaves 15 and restores that icon.
                if (selectedImages.size < 16) {
                    getHelperActivity().setNavigationIconRes(R.drawable.icon_today, R.string.content_description_view_all_images)
                }
            }
        })
    }

    private fun openImagePicker() {
        showSubmitFragment(
            ImagePickerFragment.FRAGMENT_TAG
        ) { ImagePickerFragment.newInstance(FRAGMENT_TAG, selectedImages) }
    }

    private fun returnSelectedImages(selectedImages: ObservableList<Uri>) {
        Bundle().apply {
            writeSelectedImages(this, selectedImages)
            setFragmentResult("request_all_images", this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list is filled here, before onCreateView registers the list callback, so this first
        // fill triggers no adapter or icon update.
        val images: List<Uri>? = getArgs().getParcelableArrayList("images_args")
        selectedImages.addAll(images ?: emptyList())
        enableOptionsMenu()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(
            R.layout.submit_view_all_images,
            container,
            false
        )

        //
        // Add a LinearLayoutManager and Adapter
        //
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView?.itemAnimator = ViewUtils2.createItemAnimator()
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        // observeSelectedImages must run after the adapter is built, because both setUris and the
        // callback go through imageAdapter.
        imageAdapter = ImageGalleryAdapter(context)
        observeSelectedImages()
        recyclerView?.adapter = imageAdapter
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two one-shot events are handed to the filter. When fired, they show the video limit
        // dialog or the video error dialog, tied to the view's lifecycle.
        val videoTooLongEvent = SingleLiveEvent()
        videoTooLongEvent.observe(viewLifecycleOwner) {
            BaseSubmitPostFragment.showVideoLimitDialog(parentFragmentManager)
        }

        val invalidVideoEvent = SingleLiveEvent()
        invalidVideoEvent.observe(viewLifecycleOwner) {
            BaseSubmitPostFragment.showVideoErrorDialog(parentFragmentManager)
        }

        setFragmentResultListener("request_images") { _: String, bundle: Bundle ->
            val submittedImages = ImagePickerFragment.getImagesResult(bundle) ?: return@setFragmentResultListener
            val context = context ?: return@setFragmentResultListener

            val filteredImages = MediaViewModel.filterImages(
                videoTooLongEvent,
                invalidVideoEvent,
                context,
                submittedImages
            )

            // The clear and the add replace the selection with the filtered result. They fire the
            // removed callback and then the inserted callback, which update the adapter and the
            // icon.
            selectedImages.clear()
            selectedImages.addAll(filteredImages)
        }
    }

    override fun getMenuItemInfo() = BaseSubmitFragment.MenuItemInfo(R.id.yes, true)

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                openImagePicker()
            }

            R.id.yes -> {
                returnSelectedImages(selectedImages)
                onNavigateBack()
            }
        }

        // Every menu item is reported as handled, including items not matched above.
        return true
    }

    override fun onVisible() {
        super.onVisible()
        getHelperActivity().setNavigationIconRes(R.drawable.icon_add, R.string.content_description_add_attachment)
    }

    override fun onHidden() {
        super.onHidden()
        // When the fragment is hidden, the icon follows the limit: below 16 it shows
        // view-all-images, and at 16 or more updateNavigationIcon(true) is used.
        if (selectedImages.size < 16) {
            getHelperActivity().setNavigationIconRes(R.drawable.icon_today, R.string.content_description_view_all_images)
        } else {
            getHelperActivity().updateNavigationIcon(true)
        }
        getHelperActivity().hideKeyboard(recyclerView)
    }

    override fun getBackFragmentTag(): String? = getArgs().getString("BACK_FRAGMENT_TAG")

    override fun onImageClick(uri: Uri) {
        // Removing the tapped image fires the removal callback, which updates the list and the
        // icon.
        selectedImages.remove(uri)
    }

    override fun shouldHandleErrors(): Boolean {
        // Posts the current selection as a result before returning the base class's answer.
        returnSelectedImages(selectedImages)
        return super.shouldHandleErrors()
    }

    override fun onNavigateBack() {
        requireActivity().supportFragmentManager.beginTransaction().remove(this).commit()
        super.onNavigateBack()
    }

    companion object {

        val FRAGMENT_TAG = ViewAllImagesFragment::class.java.name + ".FRAGMENT_TAG"

        private fun writeSelectedImages(bundle: Bundle, selectedImages: List<Uri>?) {
            // Uses the same key as ImagePickerFragment's result, but the bundle is posted under
            // request_all_images. Null becomes an empty list.
            bundle.putParcelableArrayList("images_result", ArrayList(selectedImages ?: emptyList()))
        }

        fun getSelectedImages(bundle: Bundle): List<Uri>? {
            return bundle.getParcelableArrayList<Uri>("images_result")
        }

        fun newInstance(backFragmentTag: String?, images: List<Uri>?): ViewAllImagesFragment {
            val fragment = ViewAllImagesFragment()
            val bundle = Bundle().apply {
                putString("BACK_FRAGMENT_TAG", backFragmentTag)
                putParcelableArrayList("images_args", ArrayList(images ?: emptyList()))
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
