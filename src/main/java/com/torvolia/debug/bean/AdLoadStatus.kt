package com.torvolia.debug.bean

/** Where an ad source stands in a test load. */
enum class AdLoadStatus(val statusText: String) {
    IDLE(""),
    LOADING("Loading"),
    START_BIDDING("Bidding"),
    BIDDING_FAILED("Bidding failed"),
    BIDDING_SUCCESS("Bidding succeeded"),
    LOAD_FAILED("Load failed"),
    LOAD_SUCCEED("Loaded"),
    IMPRESSED("Impressed"),
    CLICKED("Clicked")
}
