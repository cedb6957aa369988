/*
 * Builds an icon-only button on top of PrimaryButton, with a tint for each state kept beside the
 * base class's icon and background state lists. The icon and tint setters store their values, push
 * them into a state list when one exists, and then ask for a refresh. readExtraAttributes reads
 * the XML attributes, removes padding, records a disabled tint and sizes the button from the icon.
 * It builds the tint state list only at the end. On each state update the tint list moves to the
 * new state with the base lists, and updateIconTint paints its current colour onto the icon.
 */
package com.garlevio.dscore.ui.components

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import res.DrawableIds
import res.StyleableAttrs
import app.state.ItemStateList
import app.state.StateList
import app.state.StateSet
import utils.ColorUtils

class IconButton : PrimaryButton {

  /**
   * Stays null until the end of readExtraAttributes; before then the tint setters only record
   * defaultTint and disabledTint.
   */
  private var tintStateList: ItemStateList? = null
  private var defaultTint: Int? = null
  private var disabledTint: Int? = null

  var icon: Drawable? = null
    set(value) {
      if (value != field) {
        field = value
        // When the base class has no state list yet, the icon is only kept in the field, which
        // createIconStates reads.
        iconStateList?.setDefaultItem(field)
        refreshState()
      }
    }
  var tint: Int? = null
    set(value) {
      if (value != field) {
        field = value
        setTintForDefaultState(value)
      }
    }

  constructor(context: Context) : super(context) {
    init(context, null, 0)
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    init(context, attrs, 0)
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
      defStyleAttr) {
    init(context, attrs, defStyleAttr)
  }

  fun setIcon(@DrawableRes iconId: Int) {
    icon = ColorUtils.getDrawableCompat(context, iconId)
  }

  private val iconStateList: ItemStateList?
    get() = stateList?.secondary

  private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
  }

  private fun setTintForDefaultState(value: Int?) {
    if (value != defaultTint) {
      defaultTint = value
      tintStateList?.setDefaultItem(value)
      refreshState()
    }
  }

  private fun setTintForDisabledState(value: Int?) {
    if (value != disabledTint) {
      disabledTint = value
      tintStateList?.addState(StateSet.disabled(), value)
      refreshState()
    }
  }

  private fun buildStateList(): ItemStateList {
    return StateList().setDefaultItem(defaultTint)
        .addState(StateSet.disabled(), disabledTint)
  }

  override fun createBackgroundStates(): ItemStateList {
    val pressedBackground = ColorUtils.getDrawableCompat(context,
        DrawableIds.drawable_button_primary_background_no_insets)
    pressedBackground?.setTint(backgroundColorPressed)
    // Only the pressed state has a background drawable; the default item is null, so the button
    // shows no background until it is pressed.
    return StateList().putState(StateSet.pressed(), pressedBackground)
        .setDefaultItem(null)
  }

  override fun createIconStates(): ItemStateList = StateList().setDefaultItem(icon)

  override fun readExtraAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
    super.readExtraAttributes(attrs, defStyleAttr)

    context.theme.obtainStyledAttributes(attrs, StyleableAttrs.iconButton, defStyleAttr,
        0).run {
      icon = getDrawable(StyleableAttrs.iconButtonIcon)
      if (hasValue(StyleableAttrs.iconButtonTint)) {
        tint = getColor(StyleableAttrs.iconButtonTint, Color.BLACK)
      }
      recycle()
    }

    verticalPaddingInDp = 0f
    horizontalPaddingInDp = 0f
    drawableHorizontalMarginInDp = 0f
    backgroundColorPressed = pressedBackgroundColor
    // tintStateList is still null at this point, so this call only records disabledTint for
    // buildStateList below.
    setTintForDisabledState(disabledTintColor)
    stateListAnimator = null

    // Example: if padding comes out as 36 and the icon is 24 wide, the minimum width is 36 + 24 +
    // 36 = 96; with no icon it is twice the padding.
    val padding = ColorUtils.convertDpToPixels(context, 12f)
    minimumWidth = padding + (icon?.intrinsicWidth ?: 0) + padding
    minimumHeight = padding + (icon?.intrinsicHeight ?: 0) + padding
    minWidth = minimumWidth
    minHeight = minimumHeight

    // Must stay last so the new list picks up the tint and disabled tint recorded above.
    tintStateList = buildStateList()
  }

  override fun updateIconTint() {
    super.updateIconTint()

    // A null current item, as when no tint was given, clears any tint so the drawable keeps its
    // own colours.
    if (tintStateList?.currentItem as Int? != null) {
      icon?.setTint(tintStateList?.currentItem as Int)
    } else {
      icon?.setTintList(null)
    }
  }

  override fun updateStateListWith(state: StateSet, didChangeState: Boolean) {
    // Kotlin's or evaluates both sides, so the tint list always moves to the new state, and a
    // change that touches only the tint still counts as a change for the base class.
    super.updateStateListWith(state,
        didChangeState or (tintStateList?.setState(state) ?: false))
  }

  companion object {
    private val pressedBackgroundColor = ColorUtils.colorWithAlpha("#000000", 5)
    private val disabledTintColor = ColorUtils.colorWithAlpha("#1A1A1A", 30)
  }
}
