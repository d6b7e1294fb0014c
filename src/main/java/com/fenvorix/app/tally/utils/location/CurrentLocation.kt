/*
 * Singleton that holds a lateinit LocationManager; its coordinate request only prints that
 * manager.
 */
package com.fenvorix.app.tally.utils.location

import android.location.LocationManager

object CurrentLocation {

    private lateinit var locationManager: LocationManager


    fun requestLatitudeAndLongitude(){
        println(locationManager)

    }
}
