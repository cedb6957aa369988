package com.garlevio.android.voicestorm.customviews

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** A tip shown once: an image, a title, a message and two buttons whose taps go to the listener. */
class PopupDialogFragment : DialogFragment() {
    /** Hears which button was tapped. */
    interface PopupListener {
        fun onPositiveButtonClick()
        fun onNegativeButtonClick()
    }

    private var listener: PopupListener? = null
    private var positiveText: String? = null
    private var negativeText: String? = null

    fun setListener(listener: PopupListener?) {
        this.listener = listener
    }

    fun setPositiveText(text: String?) {
        positiveText = text
    }

    fun setNegativeText(text: String?) {
        negativeText = text
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setIcon(args.getInt(ARG_IMAGE))
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(positiveText ?: getString(android.R.string.ok)) { _, _ -> listener?.onPositiveButtonClick() }
            .setNegativeButton(negativeText ?: getString(android.R.string.cancel)) { _, _ -> listener?.onNegativeButtonClick() }
            .create()
    }

    companion object {
        @JvmField
        val TAG: String = PopupDialogFragment::class.java.name

        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_IMAGE = "image"

        @JvmStatic
        fun newInstance(title: String?, message: String?, imageResId: Int): PopupDialogFragment =
            PopupDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_MESSAGE, message)
                    putInt(ARG_IMAGE, imageResId)
                }
            }
    }
}
