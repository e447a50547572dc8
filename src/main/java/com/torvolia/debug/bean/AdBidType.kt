package com.torvolia.debug.bean

/** How an ad source takes part in a placement: client bidding, server bidding or waterfall. */
enum class AdBidType(val displayName: String) {
    C2S("C2S"), S2S("S2S"), WF("Waterfall")
}
