/*
 * Lays out a horizontal strip of clickable, equal-width segments, each an optional tinted icon
 * followed by a short label, with dashed dividers between them. The constructor sets the spacing,
 * background and dividers once. Each addSegment call builds one ConstraintLayout cell, gives it
 * weight 1 and raises weightSum by one, so all cells share the width equally. contents and
 * segments read the cells back in insertion order as pairs of image and text views and as their
 * label texts.
 */
package com.garlevio.android.voicestorm.feed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.children
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import app.locale.ViewUtils
import app.feed.category.getChildAtOrNull

/**
 * A segmented view that displays a single string per element in a coordinated view group.
 */
class SegmentView : LinearLayout {
	/**
	 * 8dp, used for the strip's side padding, the divider padding, the cell margins and the gap
	 * between icon and label.
	 */
	private val itemSpacing: Int
	private val iconSize: Int
	constructor(context: Context) : this(context, null, 0)
	constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)
	constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
		itemSpacing = ViewUtils.dpToPx(context, 8f)
		iconSize = ViewUtils.dpToPx(context, 20f)
		orientation = HORIZONTAL
		setPaddingRelative(itemSpacing, 0, itemSpacing, 0)
		setBackgroundColor(Color.WHITE)
		dividerDrawable = ContextCompat.getDrawable(context, R.drawable.divider_dashed)
		dividerPadding = itemSpacing
		setShowDividers(SHOW_DIVIDER_MIDDLE)
		// Starts at zero and grows by one per segment; with three segments it is 3, so each cell
		// gets one third of the width after margins.
		weightSum = 0f
	}

	fun addPlainSegment(@DrawableRes icon: Int, @StringRes text: Int, listener: View.OnClickListener?) {
		addSegment(iconId = icon, textId = text, onClickListener = listener)
	}

	/**
	 * An iconId of 0 means no icon. The tint defaults to the app's accent color, or light gray
	 * when that is null.
	 */
	fun addSegment(@DrawableRes iconId: Int = 0, @ColorInt iconTint: Int = VoiceStormApp.instance.accentColor ?: Color.LTGRAY, @StringRes textId: Int, onClickListener: View.OnClickListener?) {
		val icon = takeIf { iconId != 0 }?.let { ContextCompat.getDrawable(context, iconId) }
		val text = context.getText(textId)
		val frame = ConstraintLayout(context).apply {
			setBackgroundResource(R.drawable.selectable_rect)
			setOnClickListener(onClickListener)
			val imageView = AppCompatImageView(context).apply {
				id = ViewCompat.generateViewId()
				// The image view is always added, and added first, even when there is no icon, so
				// every cell has the image at child 0 and the text at child 1.
				addView(this, ConstraintLayout.LayoutParams(iconSize, iconSize))
				icon?.let {
					setImageDrawable(it)
					visibility = VISIBLE
					imageTintList = ColorStateList.valueOf(iconTint)
				} ?: run {
					// Without an icon the image view stays in the cell but is GONE, so it takes no
					// space yet keeps the child order.
					visibility = GONE
				}
			}
			val textView = AppCompatTextView(context).apply {
				id = ViewCompat.generateViewId()
				setGravity(Gravity.CENTER_VERTICAL)
				setText(text)
				setTextSize(12f)
				setTextColor(0xff1a1a1a.toInt())
				addView(this, WRAP_CONTENT, WRAP_CONTENT)
			}
			ConstraintSet().also { set ->
				set.clone(this)
				set.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
				set.connect(imageView.id, ConstraintSet.END, textView.id, ConstraintSet.START, 0)
				set.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
				set.connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
				// A packed chain centers the icon and the label together as one group inside the
				// cell.
				set.setHorizontalChainStyle(imageView.id, ConstraintSet.CHAIN_PACKED)
				set.connect(textView.id, ConstraintSet.START, imageView.id, ConstraintSet.END, itemSpacing)
				set.connect(textView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
				set.connect(textView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
				set.connect(textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
				set.applyTo(this)
			}
		}
		// A width of 0 with weight 1 lets the weight alone decide the cell width.
		val params = LinearLayout.LayoutParams(0, MATCH_PARENT, 1f).apply {
			marginStart = itemSpacing
			marginEnd = itemSpacing
		}
		addView(frame, params)
		weightSum += 1f
	}

	/**
	 * Assumes that every child is a cell built by addSegment, with an AppCompatImageView at index
	 * 0 and an AppCompatTextView at index 1, as the casts require.
	 */
	internal val contents: List<Pair<AppCompatImageView, AppCompatTextView>>
		get() = children.map { frame ->
			(frame.getChildAtOrNull(0) as AppCompatImageView) to (frame.getChildAtOrNull(1) as AppCompatTextView)
		}.toList()

	/**
	 * The label text of each segment, in the order the segments were added.
	 */
	internal val segments: List<CharSequence?>
		get() = contents.map {
			(it.second as AppCompatTextView?)?.text
		}.toList()
}
