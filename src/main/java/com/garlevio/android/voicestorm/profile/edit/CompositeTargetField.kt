package com.garlevio.android.voicestorm.profile.edit

import com.garlevio.dsapi.v1.type.DsApiTargetInfo

/** One row of the target editor: a target and how deep it sits in its definition's tree. */
data class CompositeTargetField(val target: DsApiTargetInfo, val depth: Int)
