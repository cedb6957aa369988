/*
 * Keeps title, message and icon in the arguments from newInstance. Button labels are stored both
 * in fields and in the arguments, so they come back from the arguments after recreation. Taps go
 * to the listener field. When that field has been lost, they go to the target fragment if it
 * implements PopupListener.
 */
package com.garlevio.android.voicestorm.customviews

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/** A tip shown once: an image, a title, a message and two buttons whose taps go to the listener. */
class PopupDialogFragment : DialogFragment() {
    /** Hears which button was tapped. */
    interface PopupListener {
        fun onPositiveButtonClick()
        fun onNegativeButtonClick()
    }

    /**
     * Not saved across recreation; currentListener falls back to the target fragment.
     */
    private var listener: PopupListener? = null
    private var positiveText: String? = null
    private var negativeText: String? = null

    fun setListener(listener: PopupListener?) {
        this.listener = listener
        // A listener fragment is kept as the target, so taps still reach it after recreation.
        if (listener is Fragment) setTargetFragment(listener, 0)
    }

    fun setPositiveText(text: String?) {
        positiveText = text
        putTextArg(ARG_POSITIVE, text)
    }

    fun setNegativeText(text: String?) {
        negativeText = text
        putTextArg(ARG_NEGATIVE, text)
    }

    /**
     * Creates the arguments bundle when none exists yet. Because onCreateDialog calls
     * requireArguments, an instance needs newInstance or one of these setters before it is shown.
     */
    private fun putTextArg(key: String, text: String?) {
        (arguments ?: Bundle().also { arguments = it }).putString(key, text)
    }

    private fun currentListener(): PopupListener? = listener ?: targetFragment as? PopupListener

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Each button label is taken from the field, then from the argument, then from the
        // platform's OK or Cancel text.
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setIcon(args.getInt(ARG_IMAGE))
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(positiveText ?: args.getString(ARG_POSITIVE) ?: getString(android.R.string.ok)) { _, _ -> currentListener()?.onPositiveButtonClick() }
            .setNegativeButton(negativeText ?: args.getString(ARG_NEGATIVE) ?: getString(android.R.string.cancel)) { _, _ -> currentListener()?.onNegativeButtonClick() }
            .create()
    }

    companion object {
        @JvmField
        val TAG: String = PopupDialogFragment::class.java.name

        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_IMAGE = "image"
        private const val ARG_POSITIVE = "positive_text"
        private const val ARG_NEGATIVE = "negative_text"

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
