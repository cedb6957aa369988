/*
 * ViewPager whose touch paging can be turned off, so pages change only from code. Swiping is off
 * by default and is read from the first attribute of the NoSwipingViewPager styleable. It can
 * later be toggled with setEnableSwiping. When it is off, both touch hooks return false, so the
 * pager neither intercepts nor consumes gestures and child views still receive them.
 */
package com.garlevio.android.voicestorm.survey

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.garlevio.android.voicestorm.R

public class NoSwipingViewPager : ViewPager {
  private var mSwipingEnabled = false

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    readAttributes(attrs)
  }

  private fun readAttributes(attrs: AttributeSet?) {
    val typedArray = context.obtainStyledAttributes(
      attrs,
      R.styleable.NoSwipingViewPager
    )
    // Index 0 is the first attribute in the styleable; the default false applies when no attrs are
    // given.
    mSwipingEnabled = typedArray.getBoolean(0, false)
    typedArray.recycle()
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    return if (mSwipingEnabled) {
      super.onInterceptTouchEvent(ev)
    } else false
  }

  override fun onTouchEvent(ev: MotionEvent): Boolean {
    return if (mSwipingEnabled) {
      super.onTouchEvent(ev)
    } else false
  }

  public fun setEnableSwiping(enableSwiping: Boolean) {
    mSwipingEnabled = enableSwiping
  }
}
