/*
 * Square numbered cell for one survey question, sized by dimensions and padded by margin on all
 * sides. The label is the index plus one. The cell is accent-coloured with white text if the
 * question is at or below maxQuestionIndex or is the current one; otherwise it is grey with black
 * text.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.garlevio.android.voicestorm.VoiceStormApp

public class SurveyQuestionIndex(
  context: Context,
  questionIndex: Int,
  currentIndex: Int,
  maxQuestionIndex: Int,
  dimensions: Int,
  margin: Int
) :
  AppCompatTextView(
    context
  ) {

  init {
    text = (questionIndex + 1).toString()
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
    gravity = Gravity.CENTER
    val stateLayoutParams =
      LinearLayout.LayoutParams(dimensions, dimensions)
    stateLayoutParams.setMargins(margin, margin, margin, margin)
    layoutParams = stateLayoutParams

    // For example, with maxQuestionIndex 2 and currentIndex 3, indices 0 to 3 are active and 4 is
    // inactive.
    if (questionIndex <= maxQuestionIndex || questionIndex == currentIndex) {
      applyActiveStyle()
    } else {
      applyInactiveStyle()
    }
  }


  private fun applyInactiveStyle() {
    setBackgroundColor(Color.parseColor("#D2D2D2"))
    setTextColor(Color.BLACK)
  }

  private fun applyActiveStyle() {
    val accentColor = VoiceStormApp.instance
      .accentColor
    // With no accent colour the background is left unchanged, but the text still turns white.
    if (accentColor != null) {
      setBackgroundColor(accentColor)
    }
    setTextColor(Color.WHITE)
  }
}
