// Stand-in for Google Maps' Circle (Play services maps cannot be had here): a circle on the
// GoogleMap stand-in, as its options set it.
package com.google.android.gms.maps.model;

public final class Circle {

    private final CircleOptions options;

    public Circle(CircleOptions options) {
        this.options = options;
    }
}
