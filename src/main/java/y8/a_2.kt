package y8

import C8.G_2
import p9.n_2
import z8.D_2
import z8.a0_2
import z8.t_2

class a_2(
    storageManager: n_2,
    containingClass: z8.e_2,
) : j9.e_2(storageManager, containingClass) {

    /**
     * Creates the `clone()` function for the containing class.
     *
     * @return A list containing the `clone()` function for the containing class.
     */
    override fun i(): List<G_2> {
        val classData = l()
        // The name comes from the shared companion identifier, so this function is always named
        // clone.
        val clone = G_2.l1(
            classData,
            A8.g_2.Y0.b(),
            f,
            z8.b_2.a_2.DECLARATION,
            a0_2.a,
        )
        clone.R0(
            null,
            classData.J0(),
            emptyList(),
            emptyList(),
            emptyList(),
            g9.c.j(classData).i(),
            D_2.OPEN,
            t_2.c_3,
        )

        return listOf(clone)
    }

    companion object {
        /** The `clone()` function identifier. */
        val f: Y8.f_2 = Y8.f_2.f("clone")
    }
}
