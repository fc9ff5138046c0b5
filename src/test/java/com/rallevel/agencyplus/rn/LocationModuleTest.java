/*
 * Tests LocationModule on the RN host screen with the device geocoder replaced by DeviceGeocoder,
 * which answers every lookup with the single Address held in its static field. setUp starts the
 * host screen through Js.start and fills that address with a Shenzhen place; tearDown clears it
 * and closes the screen, so no address stays in the static field after the test. The position
 * comes from a last known network fix set on the LocationManager shadow, and the fine-location
 * permission is granted only in the tests that read a position.
 */
package com.rallevel.agencyplus.rn;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.rallevel.agencyplus.preference.PreferencesHelper;
import com.rallevel.agencyplus.rn.common.CommonModule;
import com.rallevel.agencyplus.rn.location.LocationModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DeviceGeocoder is registered as a shadow for this class only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationModuleTest.DeviceGeocoder.class)
public class LocationModuleTest {

    /** The device's geocoder: answers every position with the address set here. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static because Robolectric creates the shadow instances itself; while it is null every
         * lookup returns an empty list.
         */
        static Address address;

        @Implementation
        protected static boolean isPresent() {
            // Forced true so that code checking for a geocoder goes on to call getFromLocation.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Position and maxResults are ignored: at most one address comes back.
            return address == null ? Collections.emptyList() : Collections.singletonList(address);
        }
    }

    private Application app;
    private LocationModule location;

    @Before
    public void setUp() {
        Js.start();
        app = RuntimeEnvironment.getApplication();
        location = Js.module(LocationModule.class);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setAddressLine(0, "广东省深圳市南山区科技园");
        DeviceGeocoder.address = address;
    }

    @After
    public void tearDown() {
        DeviceGeocoder.address = null;
        Js.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void currentLocationFromTheLastFix() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        fix.setTime(System.currentTimeMillis());
        // The fix is set as the network provider's last known location, stamped with the current
        // time.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        Map<String, Object> place = (Map<String, Object>) Js.result(location::getCurrentLocation);
        assertEquals("广东省深圳市南山区科技园", place.get("detailName"));
        assertEquals("深圳市", place.get("cityName"));
        // The latitude is compared within 0.01, since it is parsed back from that string.
        assertTrue(Math.abs(Double.parseDouble((String) place.get("latitude")) - 22.54) < 0.01);
        // the fix is kept: CommonModule.getProvince reads it
        assertEquals(Collections.singletonMap("province", "广东省"), Js.result(Js.module(CommonModule.class)::getProvince));
    }

    @Test
    public void noFixRejects() {
        // With the permission granted but no last known fix, the promise rejects with the GPS
        // message.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Js.Result result = new Js.Result();
        location.getCurrentLocation(result.promise);
        assertEquals("定位失败，请确认是否开启了GPS定位", result.rejected());
    }

    @Test
    public void setCityInfoStoresTheCity() {
        // setCityInfo stores selectCityCode and selectCityName, which are read back from
        // PreferencesHelper.
        location.setCityInfo(Js.map("selectCityCode", "440300", "selectCityName", "深圳市"));
        assertEquals("440300", PreferencesHelper.getInstance().getCityInfo().getSelectCityCode());
        assertEquals("深圳市", PreferencesHelper.getInstance().getCityInfo().getSelectCityName());
    }
}
