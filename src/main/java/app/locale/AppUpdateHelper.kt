/*
 * Shows a mandatory-update dialog and compares dotted version strings. showUpdateDialog builds the
 * dialog: the positive button opens the server's download link, or only dismisses when there is
 * none, and cancelling the dialog closes the whole task. isNewerVersion works on its own and is
 * not called by the dialog code.
 */
package app.locale

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.garlevio.android.voicestorm.R
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.GenericDialogFragment
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder
import com.garlevio.dsapi.v1.type.DsApiMobileAppInfo
import core.AppConfig

object AppUpdateHelper {
    private val appConfig: AppConfig = AppConfig.getInstance()


    private fun onUpdateClicked(
        appInfo: DsApiMobileAppInfo,
        activity: Activity,
        dialogInterface: DialogInterface,
        which: Int
    ) {
        // With no download link the button is labelled "close" (see showUpdateDialog), so it only
        // dismisses the dialog.
        if (TextUtils.isEmpty(appInfo.downloadUrl)) {
            dialogInterface.dismiss()
        } else {
            try {
                val uriIntent: Uri = Uri.parse(appInfo.downloadUrl)
                val intent = Intent(Intent.ACTION_VIEW, uriIntent)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                activity.startActivity(intent)
            } catch (downloadError: Exception) {
                // Reached when the URL cannot be parsed or no installed app can open it, since
                // startActivity then throws.
                GenericDialogFragment.showDefaultDialog(activity, activity.getString(R.string.cannot_view_update_link),false)
            }
        }
    }

    private fun onUpdateCancelled(activity: Activity, di: DialogInterface) {
        // Back press or an outside tap ends the task, so the user cannot keep using the app
        // without updating.
        activity.finishAndRemoveTask()
    }

    /**
     * True only when leftVersion is strictly greater. For example, "1.2.10" against "1.2" pads
     * rights to 1.2.0, and 10 > 0 gives true. Equal versions or either side empty give false, and
     * a non-numeric segment such as "1.2b" makes parseInt throw.
     */
    fun isNewerVersion(leftVersion: String, rightVersion: String): Boolean {
        if (!TextUtils.isEmpty(leftVersion) && !TextUtils.isEmpty(rightVersion)) {
            val lefts: MutableList<String> = leftVersion.split(".").toMutableList()
            val rights: MutableList<String> = rightVersion.split(".").toMutableList()

            // They might be doing a 1.2.3 vs 1.2 compare.  Make them
            // the same number of digits with 0s.
            while (lefts.size < rights.size)
                lefts.add("0")
            while (rights.size < lefts.size)
                rights.add("0")

            // now compare digits...
            for (i in lefts.indices) {
                val leftV: Int = Integer.parseInt(lefts.get(i))
                val rightV: Int = Integer.parseInt(rights.get(i))
                if (leftV > rightV) {
                    return true
                } else if (leftV < rightV) {
                    return false
                }
            }
        }
        return false
    }

    fun showUpdateDialog(activity: Activity, appInfo: DsApiMobileAppInfo) {
        // The server's message wins, and the built-in text is only a fallback.
        val updateMessage: String =
            if (TextUtils.isEmpty(appInfo.belowMinimumVersionMessage)) activity.getString(R.string.must_update_app)
            else appInfo.belowMinimumVersionMessage

        val updateButtonStr = activity.getString(if (TextUtils.isEmpty(appInfo.downloadUrl)) R.string.close else R.string.update_app)
        val updateDialog: Dialog = CustomAlertDialogBuilder(activity)
            .setMessage(updateMessage)
            .setPositiveButton(
                updateButtonStr
            ) { dialogInterface: DialogInterface, which: Int ->
                onUpdateClicked(appInfo, activity, dialogInterface, which)
            }
            .setOnCancelListener { dialogInterface: DialogInterface ->
                onUpdateCancelled(activity, dialogInterface)
            }
            .create()
        // A finishing activity's window is going away, so the dialog is skipped then.
        if (!activity.isFinishing) {
            updateDialog.show()
        }
    }

}
