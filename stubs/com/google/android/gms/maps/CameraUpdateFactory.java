// Stand-in for Google Maps' CameraUpdateFactory (Play services maps cannot be had here). Builds the
// camera changes the app asks for; a bounds update works out the zoom that fits the bounds in the
// given size, on the Web Mercator world of 256 px at zoom 0 that map tiles use.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current) {
                return position;
            }
        });
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current) {
                return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current) {
                return new CameraPosition(target, zoom, current.tilt, current.bearing);
            }
        });
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current) {
                return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
            }
        });
    }

    /**
     * Centres the bounds, north up, at the largest zoom at which they fit in width x height px less
     * the padding on each side.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate(new CameraUpdate.Change() {
            @Override
            public CameraPosition apply(CameraPosition current) {
                double west = x(bounds.southwest.longitude), east = x(bounds.northeast.longitude);
                double north = y(bounds.northeast.latitude), south = y(bounds.southwest.latitude);
                double spanX = east >= west ? east - west : east + 1 - west;
                double zoomX = log2((width - 2 * padding) / (256 * spanX));
                double zoomY = log2((height - 2 * padding) / (256 * (south - north)));
                double centreY = (north + south) / 2;
                double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * centreY))));
                double lng = (west + spanX / 2) * 360 - 180;
                return new CameraPosition(new LatLng(lat, lng), (float) Math.min(zoomX, zoomY), 0, 0);
            }
        });
    }

    // World position of a longitude / latitude, 0..1 from west / north.
    private static double x(double lng) {
        return (lng + 180) / 360;
    }

    private static double y(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
