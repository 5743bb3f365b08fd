package com.VELLEREN.GPS;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.VELLEREN.util.MyUtil;

/**
 * 描述：GPS监听
 */
public class GpsLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {       //位置改变
        // A null location is logged under the "myerror" tag; provider state changes below are
        // logged the same way.
        if (location != null) {
            StringBuffer strBuffer = new StringBuffer();
            strBuffer.append("Listener Latitude:");
            strBuffer.append(location.getLatitude());
            strBuffer.append(", Longitude:");
            strBuffer.append(location.getLongitude());
            strBuffer.append(", 准确: ");
            strBuffer.append(location.getAccuracy());
            strBuffer.append(", 速度: ");
            strBuffer.append(location.getSpeed());
        } else {
            MyUtil.DisPlayMyLogTag("myerror","GPS:NULL");
        }
    }

    @Override
    public void onProviderDisabled(String provider) {        //GPS此刻不可用
        // Only the provider name is added to this log line; the other callbacks log a fixed text.
        MyUtil.DisPlayMyLogTag("myerror","GPS:onProviderDisabled:"+provider);
    }

    @Override
    public void onProviderEnabled(String provider) {         //GPS重新可用
        MyUtil.DisPlayMyLogTag("myerror","GPS:onProviderEnabled");
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        MyUtil.DisPlayMyLogTag("myerror","GPS:onStatusChanged");
    }
}
