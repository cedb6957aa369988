/*
 * Hosts an ImagePager in a full-screen, frameless DialogFragment. onCreateView reads the image
 * list and starting index from the arguments, sets up the pager's adapter and page, and wires the
 * close button to dismiss. The current page is saved in onSaveInstanceState and, when the fragment
 * is recreated, takes precedence over the starting index. onStart stretches the dialog window and
 * makes its background transparent, so the pager's own background shows.
 */
package com.garlevio.dscore.ui.components

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class ImagePagerFragment : DialogFragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A frameless translucent style leaves only the pager's own background visible.
    setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View? {
    // retrieve the images from the arguments
    val imageList =
      (arguments?.get(BUNDLE_IMAGES) as List<*>?)
            ?.takeIf { it.isNotEmpty() }
        ?: run {
          // A missing or empty list returns no view, so the dialog shows no content.
          Log.e("ImagePagerFragment", "Image list is empty. ImagePager will show nothing")
          return null
        }

    // initial item is optional parameter

    val initialItem = arguments?.getInt(BUNDLE_INITIAL_ITEM) ?: 0
    // Bundle.getInt returns 0 for a missing key. An index outside 0 to size − 1, such as 6 with 6
    // images, is logged.
    if (initialItem < 0 || imageList.size <= initialItem) {
      Log.e("ImagePagerFragment",
          "Initial item ($initialItem) is not within range of image list (size ${imageList.size}")
    }

    return ImagePager(requireContext()).apply {
      // The adapter is set before currentItem so the pager has pages to jump to.
      adapter = ImagePageAdapter(imageList as List<ImagePagerModel>)
      currentItem = savedInstanceState?.getInt(STATE_CURRENT_ITEM, initialItem) ?: initialItem

      closeButton.setOnClickListener { view -> onCloseClicked(view) }
    }
  }

  private fun onCloseClicked(view: View) {
    dismiss()
  }

  /**
   * view is the ImagePager from onCreateView, or null when that returned null, in which case
   * nothing is saved.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    (view as? ImagePager)?.let { outState.putInt(STATE_CURRENT_ITEM, it.currentItem) }
    super.onSaveInstanceState(outState)
  }

  override fun onStart() {
    super.onStart()

    // The size is set here because the dialog window exists once the dialog has started;
    // MATCH_PARENT makes it full screen.
    dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT)
    dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
  }

  companion object {
    /**
     * BUNDLE keys
     */
    internal const val BUNDLE_INITIAL_ITEM = "BUNDLE_INITIAL_ITEM"
    internal const val BUNDLE_IMAGES = "BUNDLE_IMAGES"

    /**
     * Saved-state key for the page shown when the fragment was last saved.
     */
    private const val STATE_CURRENT_ITEM = "STATE_CURRENT_ITEM"

    /**
     * Fragment identifier
     */
    val fragmentTag: String = ImagePagerFragment::class.qualifiedName + ".FRAGMENT_TAG"
  }
}
