package com.torvolia.debug.bean

/** What the integration check finds out about each ad network. */
class MediatedInfo {

    enum class MediatedStatus {
        SUCCEED, FAILED, UNMEDIATED
    }

    /** One network: found by firm id, with its icon, name, advice and whether debug mode may open. */
    data class NetworkStatus(
        val firmId: Int,
        val networkIcon: Int,
        val networkName: String,
        val adviceInfo: String,
        val isDebugModeOpenStatus: Boolean
    ) {
        var mediatedStatus: MediatedStatus = MediatedStatus.UNMEDIATED
        var networkVersion: String = ""
        var adapterVersion: String = ""
        var errorMsg: String = ""

        /** Failed networks first, then integrated ones, then the rest. */
        val sortOrder: Int
            get() = when (mediatedStatus) {
                MediatedStatus.FAILED -> 0
                MediatedStatus.SUCCEED -> 1
                MediatedStatus.UNMEDIATED -> 2
            }

        fun isDebugSupported(): Boolean = isDebugModeOpenStatus
    }

    /**
     * One format a network can be tested with in debug mode: key is the format's name in the
     * debug data, subKey the ad type inside it, value that type's code.
     */
    data class NetworkDebuggerInfo(
        val key: String,
        val subKey: String,
        val value: Int,
        /** The format's icon; 0 when there is none, as the debugger ships no format icons. */
        val iconResId: Int = 0
    ) {
        val formatName: String
            get() = key

        val adFormat: AdFormat
            get() = key.adFormatFromName()

        val adSourceType: Int
            get() = value
    }
}
