package com.garlevio.dscore.ui.components

import android.util.Size

/** True when both sides are positive, so the size can be scaled from. */
internal fun Size.isSpecified(): Boolean = width > 0 && height > 0
