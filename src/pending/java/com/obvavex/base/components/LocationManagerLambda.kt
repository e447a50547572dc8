/*
 * Wraps a LocationProvider as a no-argument function returning a LocationManager; invoking it
 * throws NullPointerException.
 */
package com.obvavex.base.components

import android.location.LocationManager

/**
 * Lambda for LocationManager
 */
internal class LocationManagerLambda(locationProvider: LocationProvider) : () -> LocationManager {
    override fun invoke(): LocationManager {
        throw NullPointerException()
    }
}
