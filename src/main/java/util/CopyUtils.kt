package util

import com.google.gson.Gson

object CopyUtils {
    /** A copy of the object sharing nothing with it (through its JSON form). */
    @JvmStatic
    fun deepCopy(source: Any?): Any? = source?.let { Gson().run { fromJson(toJson(it), it.javaClass) } }
}
