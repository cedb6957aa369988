/*
 * Shows a collection of images full screen over a translucent black background, with a close
 * button at the top start, a centred "position of total" label under the top edge, and a
 * ViewPager2 filling the space below the label. A page-change callback rewrites the label from the
 * selected position and the adapter's item count. The inner adapter builds each page in code as a
 * FrameLayout that centres an image above a caption. Its view holder sizes the image so that the
 * image and the measured caption fit the pager, and loads the image with Glide. Tapping an image
 * flips the shared showingTextViews flag, hides or shows the overlays and rebinds every page. The
 * companion opens ImagePagerFragment unless one with its tag is already attached.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Size
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import res.DrawableIds
import res.ViewIds
import res.StringIds
import state.ImageSizes
import utils.ColorUtils
import util.DensityUtils

/**
 * ImagePager
 *
 * The [ImagePager] component is a full-size view used as a __pager__ for showing a selected
 * image within a collection. Each image item is given space to display an optional label.
 */
class ImagePager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
)
  : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

  /**
   * Close button
   *
   * Clicks on this button are expected to be handled by the caller.
   */
  val closeButton = IconButton(context).apply {
    // A generated id is needed because ConstraintSet wires views by id.
    id = ViewCompat.generateViewId()

    setIcon(DrawableIds.closeIcon)
    tint = Color.WHITE
  }
  /**
   * Index label
   *
   * This shows the position of the current image and the number of images.
   *
   * Please note: labels are hidden in line with the text blocks whenever these are hidden.
   */
  val indexLabel = AppCompatTextView(context).apply {
    id = ViewCompat.generateViewId()
    // The placeholder text appears only in layout previews.
    if (this@ImagePager.isInEditMode) {
      text = "1 of 6"
    }
    setTextColor(Color.WHITE)
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
  }
  /**
   * Image pagination
   *
   * The [ImagePager] component wraps a [ViewPager2] which displays a collection of images.
   */
  val viewPager = ViewPager2(context).apply {
    id = ViewCompat.generateViewId()
    setBackgroundColor(Color.TRANSPARENT)
  }
  /**
   * Show or hide the text views that are overlaid on the image.
   */
  var showingTextViews = true

  private val pageChangeCallback: ViewPager2.OnPageChangeCallback

  init {
    // Translucent black: alpha 0xCC over black.
    setBackgroundColor(0xcc000000.toInt())

    addView(closeButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    addView(indexLabel, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    // A height of 0 means match constraints, so the height comes from the top and bottom
    // connections set below.
    addView(viewPager, LayoutParams.MATCH_PARENT, 0)

    ConstraintSet().apply {
      // clone copies the three children added above; applyTo would otherwise have no entries for
      // them.
      clone(this@ImagePager)

      val margin = ColorUtils.convertDpToPixels(context, 16f)
      connect(closeButton.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START,
          margin)
      connect(closeButton.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
          margin)

      // Tying both start and end to the parent centres the label horizontally.
      connect(indexLabel.id, ConstraintSet.START, ConstraintSet.PARENT_ID,
          ConstraintSet.START, 0)
      connect(indexLabel.id, ConstraintSet.END, ConstraintSet.PARENT_ID,
          ConstraintSet.END, 0)
      connect(indexLabel.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
          margin)

      connect(viewPager.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
      connect(viewPager.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
      // The pager starts 8dp below the label. The label is hidden with INVISIBLE rather than GONE,
      // so toggling it never moves the pager.
      connect(viewPager.id, ConstraintSet.TOP, indexLabel.id, ConstraintSet.BOTTOM,
          ColorUtils.convertDpToPixels(context, 8f))
      connect(viewPager.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
          0)
      applyTo(this@ImagePager)
    }

    // register page-changed callback

    pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // NOP
      }

      // position is zero-based, so the label gets position + 1. For example, position 2 of 6
      // images formats with 3 and 6. With no adapter the label keeps its old text.
      override fun onPageSelected(position: Int) {
        adapter?.let { imageAdapter ->
          indexLabel.text = resources.getString(StringIds.imagePagerIndex, position.inc(),
              imageAdapter.itemCount)
        }
      }

      override fun onPageScrollStateChanged(state: Int) {
        // NOP
      }
    }
    viewPager.registerOnPageChangeCallback(pageChangeCallback)
  }

  /** ACCESSORS */

  var adapter: ImagePageAdapter?
    get() = viewPager.adapter as ImagePageAdapter?
    set(value) {
      viewPager.adapter = value
      // Calls the callback directly so the label shows the first page's index as soon as an
      // adapter is set, without waiting for a page change.
      pageChangeCallback.onPageSelected(0)
    }

  var currentItem: Int
    get() = viewPager.currentItem
    set(value) = viewPager.setCurrentItem(value, false)

  /** COMPONENT: CLASS ImagePageAdapter */

  inner class ImagePageAdapter(
      private val images: List<ImagePagerModel>
  ) : RecyclerView.Adapter<ImagePageAdapter.ImagePageViewHolder>() {

    // Builds a new view tree for each page. The fixed ids only need to be unique inside one page,
    // because the view holder searches its own itemView.
    private fun buildItemView(): View {
      return FrameLayout(context).apply {
        val parentView = this

        LinearLayout(context).apply {
          val linearLayout = this
          orientation = LinearLayout.VERTICAL

          AppCompatImageView(context).apply {
            id = ViewIds.imagePagerItemImageViewId

            linearLayout.addView(this)
          }

          AppCompatTextView(context).apply {
            id = ViewIds.imagePagerItemTextViewId
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            maxLines = 3
            ellipsize = TextUtils.TruncateAt.END
            if (isInEditMode) {
              text = "Image Name"
            }
            // INVISIBLE keeps the caption's space, so textBlockHeight and the image size stay the
            // same when captions are toggled.
            visibility = if (showingTextViews) View.VISIBLE else View.INVISIBLE

            linearLayout.addView(this, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT).apply {
              val margin = DensityUtils.dpToPx(linearLayout, 16f)
              marginStart = margin
              topMargin = margin
              marginEnd = margin
              bottomMargin = DensityUtils.dpToPx(linearLayout, 8f)
            })
          }

          parentView.addView(this, FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT,
              Gravity.CENTER))
        }

        // ViewPager2 requires each page to fill the whole pager, so the root must match parent in
        // both directions.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
      }
    }

    /** VIEWHOLDER: CLASS ImagePageViewHolder */

    inner class ImagePageViewHolder(itemView: View)
      : RecyclerView.ViewHolder(itemView) {

      /**
       * Throws when the holder is created, so a page layout without these ids fails at once
       * instead of at bind time.
       */
      private val imageView = itemView.findViewById<AppCompatImageView>(
          ViewIds.imagePagerItemImageViewId)
          ?: throw NullPointerException("Missing ImageView")
      private val textView = itemView.findViewById<AppCompatTextView>(
          ViewIds.imagePagerItemTextViewId)
          ?: throw NullPointerException("Missing TextView")

      // Height taken by the label below the image, margins included
      private val textBlockHeight: Int
        get() {
          // Measures the caption at most as wide as the pager minus its start and end margins,
          // with no height limit. Example: pager 1080, margins 48 each, gives a limit of 984; a
          // 120-high caption with margins of 48 top and 24 bottom returns 192. It measures the
          // text currently set, so bind must set the text first.
          val paddingX = this@ImagePager.width -
              ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0)
          val widthSpec = View.MeasureSpec.makeMeasureSpec(
              paddingX - ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd
                  ?: 0), View.MeasureSpec.AT_MOST)
          val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

          textView.measure(widthSpec, heightSpec)

          val topMargin = (textView.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
              ?: 0
          val bottomMargin = (textView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
              ?: 0

          return topMargin + bottomMargin + textView.measuredHeight
        }

      /** UTILITIES */

      private fun toggleTextVisibility(pager: ImagePager,
          adapter: ImagePageAdapter, view: View) {
        // The flag lives on the pager, so every page shares it, and pages built or bound later
        // read it.
        pager.showingTextViews = !pager.showingTextViews
        pager.indexLabel.visibility = if (pager.showingTextViews) View.VISIBLE else View.INVISIBLE
        pager.closeButton.visibility = if (pager.showingTextViews) View.VISIBLE else View.INVISIBLE

        // Captions belong to each page, so all bound pages are rebound to pick up the new
        // visibility.
        adapter.notifyDataSetChanged()
      }

      private fun setImageSize(size: Size, maxWidth: Int, maxHeight: Int) {
        // Without a specified size the image takes the whole available box; otherwise
        // ImageSizes.scaleToFit derives width and height from the image size and the box.
        size.takeIf { it.isSpecified() }.let {
          when (it) {
            null -> Size(maxWidth, maxHeight)
            else -> ImageSizes.scaleToFit(it.width, it.height, maxWidth, maxHeight)
          }
        }.let { adjSize ->
          imageView.layoutParams =
              LinearLayout.LayoutParams(adjSize.width, adjSize.height).apply {
                gravity = Gravity.CENTER_HORIZONTAL
              }
        }
      }

      /** BINDING: CLASS ImagePageViewHolder */

      fun bind(model: ImagePagerModel) {
        val pager = this@ImagePager
        val adapter = this@ImagePageAdapter

        // Set before textBlockHeight is read below, so the measurement uses this model's caption.
        textView.text = model.name
        textView.visibility = if (pager.showingTextViews) View.VISIBLE else View.INVISIBLE

        // The image's maximum height is the pager height minus the caption block, so the image and
        // its caption fit together within the page.
        setImageSize(model.size, pager.viewPager.width, pager.viewPager.height - textBlockHeight)

        // Glide.with(itemView) ties the request to the view. A new into call on a reused ImageView
        // replaces that view's earlier request.
        Glide.with(itemView).load(model.url).into(imageView)
        imageView.setOnClickListener { view ->
          toggleTextVisibility(pager, adapter, view)
        }
      }
    }

    /** LISTVIEW FUNCTIONS */

    override fun getItemCount(): Int {
      return images.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImagePageViewHolder {
      return ImagePageViewHolder(buildItemView())
    }

    override fun onBindViewHolder(holder: ImagePageViewHolder, position: Int) {
      holder.bind(images[position])
    }
  }

  /** COMPANION */

  companion object {
    /**
     * Does nothing if a fragment with the tag is already attached, so repeated calls do not stack
     * dialogs.
     */
    fun showFragment(fm: FragmentManager, imageList: List<ImagePagerModel>, initialItem: Int) {
      val fragmentTag = ImagePagerFragment.fragmentTag
      if (fm.findFragmentByTag(fragmentTag) == null) {
        ImagePagerFragment().apply {
          // The list is copied into an ArrayList, a concrete list type the bundle can store;
          // ImagePagerFragment reads both keys back in onCreateView.
          arguments = bundleOf(
              ImagePagerFragment.BUNDLE_IMAGES to ArrayList(imageList),
              ImagePagerFragment.BUNDLE_INITIAL_ITEM to initialItem
          )
        }.show(fm, fragmentTag)
      }
    }
  }
}
