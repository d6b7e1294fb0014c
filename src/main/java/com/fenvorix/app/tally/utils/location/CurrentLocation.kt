package com.fenvorix.app.tally.utils.location

import android.location.LocationManager

object GetCurLocal {

    private lateinit var locationManager: LocationManager;


    /**
     * Reading locationManager before it is assigned throws UninitializedPropertyAccessException.
     */
    fun requestLatitudeAndLongtitude(){
        val resuslt = locationManager;
        println(resuslt);

    };
}
