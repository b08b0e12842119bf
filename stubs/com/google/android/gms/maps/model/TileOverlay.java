// Stand-in for Google Maps' TileOverlay (Play services maps cannot be had here): an overlay on the
// GoogleMap stand-in with the tile provider it was given; nothing is drawn from it.
package com.google.android.gms.maps.model;

public final class TileOverlay {

    private final TileProvider tileProvider;

    public TileOverlay(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
    }
}
