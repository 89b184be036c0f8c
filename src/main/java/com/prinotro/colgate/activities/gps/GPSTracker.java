/*
 * Reads the device's last known position once, at construction, and reports whether a location
 * provider is enabled; it never requests fresh updates. A settings dialog lets the user turn
 * location on.
 */
package com.prinotro.colgate.activities.gps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/** Last known device location from the platform LocationManager. */
public class GPSTracker {
    private Activity mActivity;
    private boolean mCanGetLocation;
    private double mLatitude, mLongitude;

    public GPSTracker(Activity activity) {
        mActivity = activity;
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // A SecurityException from missing location permission is caught below, leaving the
        // coordinates at 0.0.
        try {
            // True if either the GPS or the network provider is on, even when no cached fix
            // exists.
            mCanGetLocation = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // The network fix is tried first, and GPS only when it is null.
            Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            // Without any cached fix, latitude and longitude stay 0.0.
            if (location != null) {
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();
            }
        } catch (Exception e) {
            // no location permission or provider
        }
    }

    public boolean canGetLocation() {
        return mCanGetLocation;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void showSettingsAlert() {
        new AlertDialog.Builder(mActivity)
                .setTitle("GPS settings")
                .setMessage("Location is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system location settings. The values read in the constructor
                        // are not refreshed on return, so a new GPSTracker is needed.
                        mActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
