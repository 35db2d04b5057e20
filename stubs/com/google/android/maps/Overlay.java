// Stand-in for Overlay of the old Google Maps add-on (com.google.android.maps), which no package
// registry serves. It is a stand-in: ServiceLocationMap only declares a List<Overlay> field and
// draws with play-services-maps, so the class has no members.
package com.google.android.maps;

public class Overlay {
}
