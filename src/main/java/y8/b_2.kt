/*
 * Holds one shared instance named "FallbackBuiltIns", which calls f(true) when it is built.
 */
package y8

private class b_2 private constructor() : w8.g_2(p9.f_2("FallbackBuiltIns")) {
    override fun M(): B8.c.a_2 = B8.c.a_2.a

    init {
        f(true)
    }

    companion object {
        val i: w8.g_2 = b_2()
    }
}
