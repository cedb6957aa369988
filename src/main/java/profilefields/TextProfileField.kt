package profilefields

import android.text.InputType
import android.text.TextUtils
import android.util.Patterns
import com.garlevio.android.voicestorm.profile.ProfileField

/** A profile field edited as text (first name, last name, phone); it remembers its first value to tell a change. */
class TextProfileField(name: String, values: Array<String>) : ProfileField(name, *values) {
    private val initialValue: String = values.firstOrNull() ?: ""
    private var required = false
    private var editable = true
    private var inputType: Int? = InputType.TYPE_CLASS_TEXT

    fun setRequired(required: Boolean) {
        this.required = required
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun isEditable(): Boolean = editable

    fun setInputType(inputType: Int) {
        this.inputType = inputType
    }

    fun inputType(): Int? = inputType

    fun setValue(value: String) {
        setOriginalValues(mutableListOf(value))
    }

    fun hasChanged(): Boolean = getFirstValue() != initialValue

    /** A phone field whose text is not a phone number. */
    fun isInvalidFormat(): Boolean = inputType == InputType.TYPE_CLASS_PHONE &&
        getFirstValue().isNotEmpty() && !Patterns.PHONE.matcher(getFirstValue()).matches()

    /** A required field left empty, or a badly formed one. */
    fun hasError(): Boolean = (required && TextUtils.isEmpty(getFirstValue().trim())) || isInvalidFormat()
}
