package com.garlevio.android.voicestorm.fragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/** Base of the app's bottom sheets. */
public abstract class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
