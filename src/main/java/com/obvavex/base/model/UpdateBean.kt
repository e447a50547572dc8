/*
 * Carries server update details and compares the dotted versionCode with the fixed version 2.11.0.
 */
package com.obvavex.base.model

data class UpdateBean(
    val forceUpdate: Boolean? = false,
    val versionCode: String? = "",
    val versionDetailDTOList: List<UpdateListBean>,
) : IEntity {
    /**
     * Returns true only when versionCode is strictly newer than 2.11.0.
     */
    fun isUpdate(): Boolean {
        if (versionCode.isNullOrBlank()) return false
        // Any non-numeric part makes toInt throw NumberFormatException.
        val currentVersionParts = versionCode.split(".").map { it.toInt() }
        val newVersionParts = "2.11.0".split(".").map { it.toInt() }
        return if (currentVersionParts.size == 3 && newVersionParts.size == 3) {
            val (currentMajor, currentMinor, currentPatch) = currentVersionParts
            val (newMajor, newMinor, newPatch) = newVersionParts

            // Parts are compared in order, so "2.12.0" gives true, while "2.11.0" and "2.10.9"
            // give false.
            currentMajor > newMajor ||
                    (currentMajor == newMajor && currentMinor > newMinor) ||
                    (currentMajor == newMajor && currentMinor == newMinor && currentPatch > newPatch)
        } else {
            // A version without exactly three parts, such as "2.11", is never an update.
            false
        }
    }
}
