/*
 * Couples an EwsId with its ChangeKey; the private constructor means outside code builds instances
 * only through create.
 */
package com.lormevio.notate.model.inline

data class EwsSpecificId private constructor(
    val id: EwsId,
    val changeKey: ChangeKey
) {
    companion object {
        @Deprecated("Use only from the Java code")
        fun create(id: String, changeKey: String): EwsSpecificId {
            return EwsSpecificId(
                EwsId(id),
                ChangeKey(changeKey)
            )
        }
    }
}
