package com.garlevio.android.voicestorm.customlayouts

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.appbar.CollapsingToolbarLayout

/** The collapsing toolbar of the app's screens. */
class MyCollapsingToolbarLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    CollapsingToolbarLayout(context, attrs)
