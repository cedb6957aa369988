// Stands for kotlin-reflect's SimpleFunctionDescriptorImpl (internal, obfuscated name): a function of the reflection model.
package C8

class G_2 private constructor(
    val containingDeclaration: z8.e_2,
    val annotations: A8.g_2,
    val name: Y8.f_2,
    val kind: z8.b_2.a_2,
    val source: z8.a0_2,
) {
    var dispatchReceiver: Any? = null
        private set
    var returnType: Any? = null
        private set
    var modality: z8.D_2? = null
        private set
    var visibility: z8.t_2? = null
        private set
    var valueParameters: List<Any> = emptyList()
        private set

    /** Sets the function's receivers, parameters, return type, modality and visibility. */
    fun R0(
        extensionReceiver: Any?,
        dispatchReceiver: Any?,
        contextReceivers: List<Any>,
        typeParameters: List<Any>,
        valueParameters: List<Any>,
        returnType: Any?,
        modality: z8.D_2,
        visibility: z8.t_2,
    ): G_2 {
        this.dispatchReceiver = dispatchReceiver
        this.valueParameters = valueParameters
        this.returnType = returnType
        this.modality = modality
        this.visibility = visibility
        return this
    }

    companion object {
        /** A new function, not yet initialised (see R0). */
        @JvmStatic
        fun l1(containing: z8.e_2, annotations: A8.g_2, name: Y8.f_2, kind: z8.b_2.a_2, source: z8.a0_2) =
            G_2(containing, annotations, name, kind, source)
    }
}
