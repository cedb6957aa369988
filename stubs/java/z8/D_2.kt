// Stands for kotlin-reflect's Modality (internal, obfuscated name).
package z8

enum class D_2 { OPEN }
