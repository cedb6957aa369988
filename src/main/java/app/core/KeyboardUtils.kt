/*
 * Reads the secure input-method settings and the input method manager to log the keyboard state
 * and to decide whether the default keyboard should be switched. Both public methods read
 * DEFAULT_INPUT_METHOD directly. The private lookup resolves a flattened component name against
 * the enabled input method list. The enabled input methods setting is split on ':' to get
 * individual entries.
 */
package app.core

import android.content.ComponentName
import android.content.Context
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager

object KeyboardUtils {
    /**
     * Returns the enabled input method whose component equals the unflattened name, or null when
     * the name does not parse or no enabled entry matches.
     */
    private fun findEnabledInputMethod(context: Context, name: String): InputMethodInfo? {
        val cn = ComponentName.unflattenFromString(name) ?: return null

        val inputMethodManager = getInputMethodManager(context)
        if (inputMethodManager != null) {
            for (info in inputMethodManager.enabledInputMethodList) {
                if (cn == info.component) {
                    return info
                }
            }
        }

        return null
    }

    private fun getInputMethodManager(context: Context): InputMethodManager? {
        return context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Logs the raw settings, then each colon-separated enabled entry, then each enabled
     * InputMethodInfo with its label, id and component, and finally the default's label.
     * Everything is logged at error level under one tag.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun logInputMethodState(context: Context) {
        val defaultInputMethod = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )
        val selectedInputMethodSubtype = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.SELECTED_INPUT_METHOD_SUBTYPE
        )
        val enabledInputMethods = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_INPUT_METHODS
        )
        val inputMethodSelectorVisibility = Settings.Secure.getString(
            context.contentResolver,
            "input_method_selector_visibility"
        )
        val disabledSystemInputMethod = Settings.Secure.getString(
            context.contentResolver,
            "disabled_system_input_methods"
        )
        Log.e(
            "KeyboardUtils",
            "defaultInputMethod: $defaultInputMethod, selectedInputMethodSubtype: $selectedInputMethodSubtype, enabledInputMethods: $enabledInputMethods, inputMethodSelectorVisibility: $inputMethodSelectorVisibility, disabledSystemInputMethod: $disabledSystemInputMethod"
        )

        Log.e("KeyboardUtils", "default InputMethod: $defaultInputMethod")

        // A limit of 0 keeps every piece, so 'a/.X:b/.Y' logs two entries.
        val inputMethods = Regex(":").split(enabledInputMethods, 0).toTypedArray()
        for (i in inputMethods.indices) {
            Log.e("KeyboardUtils", "enabled InputMethod: " + inputMethods[i])
        }

        val inputMethodManager = getInputMethodManager(context)
        if (inputMethodManager != null) {
            val inputMethodInfos = inputMethodManager.enabledInputMethodList
            Log.e("KeyboardUtils", inputMethodInfos.size.toString() + " enabled InputMethodInfo's")
            for (inputMethodInfo in inputMethodInfos) {
                val label = inputMethodInfo.loadLabel(context.packageManager)
                val id = inputMethodInfo.id
                val component = inputMethodInfo.component
                Log.e(
                    "KeyboardUtils",
                    "onCreate: $label: $inputMethodInfo, inputMethodInfo Id: $id, inputMethodInfo Component: $component"
                )
            }
        }

        // Passes the raw setting string; if it does not unflatten or is not enabled, the else
        // branch logs the raw value.
        val defaultInputMethodInfo = findEnabledInputMethod(context, defaultInputMethod)
        if (defaultInputMethodInfo != null) {
            Log.e(
                "KeyboardUtils",
                "default InputMethod: " + defaultInputMethodInfo.loadLabel(context.packageManager)
            )
        } else {
            Log.e("KeyboardUtils", "could not find default InoutMethodInfo: $defaultInputMethod")
        }
    }

    /**
     * Returns false only when the default is a Google keyboard or shares its package with the
     * first enabled entry; an empty or unset default, or one that does not parse, returns true.
     */
    @JvmStatic
    fun needsDefaultInputMethodSwitch(context: Context): Boolean {
        val defaultInputMethod = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.DEFAULT_INPUT_METHOD
        )

        if (!TextUtils.isEmpty(defaultInputMethod)) {
            // Without a valid default input method a switch is needed.
            val cn = ComponentName.unflattenFromString(defaultInputMethod) ?: return true

            // Keep the default keyboard if it's a Google input method.
            if (cn.packageName.startsWith("com.google.android.inputmethod")) {
                return false
            }

            // Keep the default keyboard if it belongs to the same package as the first
            // enabled input method.
            val enabledInputMethods = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ENABLED_INPUT_METHODS
            )
            // Example: default 'com.x/.Ime' with enabled 'com.x/.Other:com.y/.Ime' shares package
            // com.x with the first entry, so no switch is needed.
            val inputMethods = Regex(":").split(enabledInputMethods, 0).toTypedArray()
            if (inputMethods.size > 0) {
                val cn1 = ComponentName.unflattenFromString(inputMethods[0])
                if (cn1 != null && cn.packageName == cn1.packageName) {
                    return false
                }
            }
        }

        return true
    }
}
