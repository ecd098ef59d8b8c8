/*
 * Obtains a single location fix for native code: onCreate picks the enabled provider that best
 * matches a low-power criterion and commits its last known location if there is one, and otherwise
 * onResume requests updates until the first fix arrives. commitLocation passes latitude and
 * longitude to native code, removes this listener and sets havelocation, which is static, so later
 * resumes stop requesting. The activity must call onCreate before onResume and onPause, and the
 * shared instance keeps the activity it was given.
 */
package com.zenleria.spartans;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.List;

public class LocationHelper implements LocationListener {
    private static LocationHelper instance = new LocationHelper();
    /**
     * Never reset once it becomes true.
     */
    private static boolean havelocation = false;
    private String bestProvider;
    private Context context;
    private LocationManager locationManager;

    public static LocationHelper getInstance() {
        return instance;
    }

    public void commitLocation(Location location) {
        if (location != null) {
            AppActivity.commitLocation(location.getLatitude(), location.getLongitude());
            if (this.locationManager != null) {
                this.locationManager.removeUpdates(this);
            }
            havelocation = true;
        }
    }

    public void onCreate(Activity activity) {
        this.context = activity;
        this.locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // May be null when no enabled provider matches; then contains below is false and onResume
        // requests nothing.
        this.bestProvider = this.locationManager.getBestProvider(criteria, true);
        List<String> providers = this.locationManager.getProviders(true);
        if (providers.contains(this.bestProvider)) {
            Location lastKnownLocation = this.locationManager.getLastKnownLocation(this.bestProvider);
            if (lastKnownLocation != null) {
                commitLocation(lastKnownLocation);
            }
        }
    }

    public void onResume() {
        if (!havelocation && this.bestProvider != null) {
            // Asks for at least 3000 ms and 8 metres between updates; onPause removes the request,
            // so each resume registers it again.
            this.locationManager.requestLocationUpdates(this.bestProvider, 3000L, 8.0f, this);
        }
    }

    public void onPause() {
        if (this.locationManager != null) {
            this.locationManager.removeUpdates(this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            commitLocation(location);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
        // A provider enabled later may already have a fix, which is committed at once.
        Location location = this.locationManager.getLastKnownLocation(provider);
        if (location != null) {
            commitLocation(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
