// Stand-in for GeoPoint of the old Google Maps add-on (com.google.android.maps), which no package
// registry serves. It is a stand-in: ServiceLocationMap only declares a field of this type and
// places its markers with play-services-maps' LatLng, so the class has no members.
package com.google.android.maps;

public class GeoPoint {
}
