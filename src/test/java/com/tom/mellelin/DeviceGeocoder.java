/*
 * A Robolectric shadow of Geocoder that reports itself present and answers every reverse lookup
 * with one Address holding only adminArea, ignoring the coordinates and maxResults. The field is
 * public and static so tests switch districts, and a value set stays until it is changed.
 */
package com.tom.mellelin;

import android.location.Address;
import android.location.Geocoder;
import java.util.List;
import java.util.Locale;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder: every location lies in adminArea. */
@Implements(Geocoder.class)
public class DeviceGeocoder {
  public static String adminArea = "台北市";

  @Implementation
  protected static boolean isPresent() {
    return true;
  }

  @Implementation
  protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
    Address address = new Address(Locale.TRADITIONAL_CHINESE);
    address.setAdminArea(adminArea);
    return List.of(address);
  }
}
