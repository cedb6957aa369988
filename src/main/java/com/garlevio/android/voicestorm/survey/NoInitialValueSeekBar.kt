/*
 * Seek bar that starts with no selected value by drawing a transparent thumb the same size as the
 * real one, so the layout does not shift. It listens to its own changes, and the first user drag
 * or touch swaps the real thumb back in. Programmatic progress changes keep the no-value state
 * until setHasNoValue(false) is called. Because SeekBar holds only one change listener, setting
 * another listener from outside replaces this one, and touches then no longer clear the state.
 * initialize tints the track and thumb with the app accent colour when one is set.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import com.garlevio.android.voicestorm.VoiceStormApp

public class NoInitialValueSeekBar : AppCompatSeekBar, SeekBar.OnSeekBarChangeListener {
  private var originalThumb: Drawable? = null
  private var noValueThumb: Drawable? = null
  private var hasNoValue = false

  constructor(context: Context) : this(context, null)

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    initialize()
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
    context,
    attrs,
    defStyleAttr
  ) {
    initialize()
  }


  private fun initialize() {
    // The theme thumb is captured before any swap; noValueThumb reads its size later, so it must
    // be non-null.
    originalThumb = thumb
    val accentColor = VoiceStormApp.instance
      .accentColor
    if (accentColor != null) {
      progressDrawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN)
      if (originalThumb != null) {
        originalThumb!!.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN)
      }
    }
    // invisible thumb that keeps the size of the real one
    noValueThumb = object : ColorDrawable(Color.TRANSPARENT) {
      override fun getIntrinsicHeight(): Int {
        return originalThumb!!.intrinsicHeight
      }

      override fun getIntrinsicWidth(): Int {
        return originalThumb!!.intrinsicWidth
      }
    }
    // Every instance begins with no value, so getHasNoValue is true until the user interacts.
    setHasNoValue(true)
    setOnSeekBarChangeListener(this)
  }

  private fun updateThumb() {
    if (hasNoValue) {
      thumb = noValueThumb
      // Split track is off while the thumb is invisible, so no gap opens in the track where a
      // thumb would sit.
      splitTrack = false
    } else {
      thumb = originalThumb
      splitTrack = true
    }
  }

  public fun getHasNoValue(): Boolean {
    return hasNoValue
  }

  override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
    // Only user-driven changes on this bar clear the state; setProgress from code does not.
    if (this == seekBar && fromUser) {
      setHasNoValue(false)
    }
  }

  override fun onStartTrackingTouch(seekBar: SeekBar) {
    setHasNoValue(false)
  }

  override fun onStopTrackingTouch(seekBar: SeekBar) {}
  public fun setHasNoValue(hasNoValue: Boolean) {
    this.hasNoValue = hasNoValue
    updateThumb()
  }
}
