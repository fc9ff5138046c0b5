/*
 * Stand-in for the Baidu location SDK (com.baidu.location.LocationClient), which cannot be had
 * here. start() hands on to Android's LocationManager: the newest last known fix of any provider
 * becomes the BDLocation (coordinates converted to the requested coordinate type, address from
 * Android's Geocoder when asked for); with no fix the listener gets a BDLocation of type
 * TypeCriteriaException without coordinates or address, as the SDK reports a failed location.
 * As the SDK does without a scan span, each start() locates once and delivers on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocationClient {

    private static boolean sAgreePrivacy;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mLocate = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) throws Exception {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAgreePrivacy(boolean agree) {
        sAgreePrivacy = agree;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHandler.post(mLocate);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLocate);
    }

    private BDLocation locate() {
        Location fix = lastKnownFix();
        if (fix == null) {
            return BDLocation.failed();
        }
        double[] point = CoordConverter.fromWgs84(fix.getLatitude(), fix.getLongitude(), mOption.coorType);
        BDLocation location = new BDLocation(LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation, point[0], point[1]);
        if (mOption.isNeedAddress) {
            fillAddress(location, fix);
        }
        return location;
    }

    /** The newest last known fix of any provider (GPS only when the option opens it). */
    private Location lastKnownFix() {
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            if (LocationManager.GPS_PROVIDER.equals(provider) && !mOption.openGps) {
                continue;
            }
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException | IllegalArgumentException e) {
                continue;
            }
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    private void fillAddress(BDLocation location, Location fix) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            List<Address> addresses = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return;
            }
            Address address = addresses.get(0);
            String city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
            String addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
            if (addrStr == null) {
                StringBuilder builder = new StringBuilder();
                for (String part : new String[]{address.getCountryName(), address.getAdminArea(), city,
                        address.getSubLocality(), address.getThoroughfare(), address.getFeatureName()}) {
                    if (part != null) {
                        builder.append(part);
                    }
                }
                addrStr = builder.length() > 0 ? builder.toString() : null;
            }
            location.setAddress(address.getAdminArea(), city, address.getSubLocality(), addrStr);
        } catch (Exception e) {
            // No geocoder answer: the location keeps its coordinates without an address, as the
            // SDK's result does when the address lookup fails.
        }
    }
}
