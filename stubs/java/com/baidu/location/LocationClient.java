// Stand-in for Baidu location's LocationClient (com.baidu.location): reports the newest last
// known location of any of Android's location providers, with its address from the Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Looks the location up off the main thread, then tells every listener on the main thread. */
    public void start() {
        started = true;
        // Unlike Baidu's client, which runs its own positioning, this stub makes one report per
        // start() from the providers' last known fixes and requests no new fix. Listeners get
        // whatever locate() built, even when locType stays 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BDLocation location = locate();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!started) {
                            return;
                        }
                        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }).start();
    }

    /** Drops the answer of a lookup still under way. */
    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider, or it is gone
            }
        }
        if (best == null) {
            return result;
        }
        result.locType = 1;
        result.latitude = best.getLatitude();
        result.longitude = best.getLongitude();
        result.radius = best.getAccuracy();
        // Addresses come from Android's Geocoder and stay "" where it is absent or fails, unlike
        // Baidu's client, which resolves them through its own service.
        if ((option.needAddress || option.needLocationDescribe) && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    if (option.needAddress) {
                        result.province = text(a.getAdminArea());
                        result.city = text(a.getLocality());
                        result.district = text(a.getSubLocality());
                        result.street = text(a.getThoroughfare());
                        result.addrStr = text(a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                    }
                    if (option.needLocationDescribe) {
                        result.locationDescribe = text(a.getFeatureName());
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                // no address to be had: the parts stay ""
            }
        }
        return result;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
