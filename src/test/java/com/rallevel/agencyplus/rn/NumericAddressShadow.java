package com.rallevel.agencyplus.rn;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * InetAddresses.isNumericAddress as on a device: true only for an IP literal. Robolectric's
 * version resolves the name, so "localhost" would count as an IP and the OSS SDK would refuse the
 * object store's "https://localhost:PORT" endpoint. Used by the tests of this package
 * (robolectric.properties).
 */
@Implements(InetAddresses.class)
public class NumericAddressShadow {

    @Implementation
    protected static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
