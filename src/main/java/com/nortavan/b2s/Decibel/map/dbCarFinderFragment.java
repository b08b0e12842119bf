/*
 * The fragment finds its map fragment, in the activity's manager or its own child manager, and
 * asks for the map asynchronously. When the map arrives, any stored car place is drawn. Until then
 * googleMap stays null, so the click handlers check it first. It also stays null when Google Play
 * Services is missing. loadCarLocation reads the single JSON object {title, coord:{lat,lng}} from
 * the preferences. onSetCarLocationClick writes that object, and showCar turns it into the one car
 * marker and moves the camera to it. The host activity must be a pzMainDrawerActivity, because
 * every message goes through its snackbar.
 */
package com.nortavan.b2s.Decibel.map;

import android.Manifest;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.Typefaces;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

/**
 * Car finder: stores the car's place at the user's location, as JSON in the preferences under
 * POI_PARKING_KEY, and shows it again on the map. The explanation panel shows while no place is
 * stored.
 */
public class dbCarFinderFragment extends Fragment {

    /**
     * Zoom level the camera uses when it centres on the car, close enough to show the nearby
     * streets.
     */
    private static final float CAR_ZOOM = 17;

    @BindView(R.id.explainLabel)
    TextView explainLabel;
    @BindView(R.id.mLocationBtn)
    ImageButton mLocationBtn;
    @BindView(R.id.mapContainer)
    RelativeLayout mMapContainer;
    @BindView(R.id.carInfoContainer)
    LinearLayout mInfoContainer;

    /**
     * Set only in onMapReady; null before that, and for good when Play Services is unavailable.
     */
    GoogleMap googleMap;

    private SupportMapFragment mapFragment;

    /**
     * The marker drawn for the car; showCar replaces it, so at most one car marker is on the map.
     */
    Marker carMarker;

    public static Fragment newInstance(int uniqueId) {
        Bundle bundle = new Bundle();
        bundle.putInt("uniqueId", uniqueId);
        Fragment fragment = new dbCarFinderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_db_car_finder, container, false);

        ButterKnife.bind(this, rootView);

        pzUtil.setImageResourceIfNeeded(mLocationBtn, getActivity());

        // The map fragment may be declared in the activity's layout or nested in this fragment's
        // own, so both managers are searched.
        mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.car_map_fragment);
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.car_map_fragment);
        }

        // Without Play Services, getMapAsync is never called, so googleMap stays null and the
        // map-dependent buttons do nothing or show a message.
        if (pzUtil.isGooglePlayInstalled(getActivity())) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap gMap) {
                    googleMap = gMap;
                    // A place stored in an earlier session is drawn as soon as the map exists.
                    JsonObject car = loadCarLocation();
                    if (car != null) {
                        showCar(car);
                    }
                }
            });
        } else {
            showMessage(null, "Google Play Services is not installed or not up to date, please install/update Google Play Services and try again.");
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        explainLabel.setText(getString(R.string.db_car_finder_explain));
        // The explanation panel shows only while no car place is stored; onSetCarLocationClick
        // hides it once one is saved.
        mInfoContainer.setVisibility(loadCarLocation() == null ? View.VISIBLE : View.GONE);

        // The location button works only with fine-location permission; without it, it is disabled
        // and dimmed to 65% opacity.
        boolean locationAllowed = pzUtil.checkIfPermissionIsSet(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == pzSharedEnumDefines.PERMISSION_GIVEN;
        mLocationBtn.setEnabled(locationAllowed);
        mLocationBtn.setAlpha(locationAllowed ? 1.0f : 0.65f);
    }

    @OnClick(R.id.mLocationBtn)
    public void onLocationClick(View view) {
        if (googleMap != null) {
            // Toggles the my-location layer; the button's selected state then mirrors whether the
            // layer is on.
            googleMap.setMyLocationEnabled(!googleMap.isMyLocationEnabled());
            view.setSelected(googleMap.isMyLocationEnabled());
        }
    }

    /**
     * Stores the user's location (the my-location layer on) as the car's place, replacing the one
     * stored before, and shows it.
     */
    @OnClick(R.id.mSetCarLocationBtn)
    public void onSetCarLocationClick(View view) {
        // getMyLocation gives a fix only while the my-location layer is on, so a null map or a
        // missing fix both end in the not-allowed message.
        Location myLocation = googleMap == null ? null : googleMap.getMyLocation();
        if (myLocation == null) {
            showMessage(null, getString(R.string.db_location_not_allowed));
            return;
        }

        JsonObject coordsObject = new JsonObject();
        coordsObject.add("lat", myLocation.getLatitude());
        coordsObject.add("lng", myLocation.getLongitude());
        JsonObject car = new JsonObject();
        car.add("title", getString(R.string.db_my_car));
        car.add("coord", coordsObject);
        // Saved as a single JSON string, so a new place overwrites the old one. commit() writes
        // synchronously, before the marker is drawn.
        getPreferences().edit().putString(pzSharedEnumDefines.POI_PARKING_KEY, car.toString()).commit();

        mInfoContainer.setVisibility(View.GONE);
        showCar(car);
        showMessage(null, getString(R.string.db_car_location_stored));
    }

    /**
     * Finds the car again: its marker and the camera on it.
     */
    @OnClick(R.id.mfindMyCarView)
    public void onUpdateCarLocation(View view) {
        JsonObject car = loadCarLocation();
        if (car == null) {
            showMessage(null, getString(R.string.db_no_car_location));
        } else if (googleMap != null) {
            showCar(car);
        }
    }

    private void showCar(JsonObject car) {
        // Expects the object shape written by onSetCarLocationClick. For example,
        // {"title":"…","coord":{"lat":51.5,"lng":5.1}} gives LatLng(51.5, 5.1).
        JsonObject coord = car.get("coord").asObject();
        LatLng position = new LatLng(coord.get("lat").asDouble(), coord.get("lng").asDouble());
        String title = car.get("title").asString();

        // Removes the previous car marker before adding the new one, so repeated taps don't leave
        // stale pins.
        if (carMarker != null) {
            carMarker.remove();
        }
        Bitmap bitmap = pzUtil.drawMarkerBitmap(getActivity(), R.drawable.maps_pin_blue2, title, Typefaces.get(getActivity(), getString(R.string.font_semibold)));
        MarkerOptions options = new MarkerOptions().position(position).title(title);
        // If the custom bubble bitmap can't be drawn, the map's default marker icon is used.
        if (bitmap != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        carMarker = googleMap.addMarker(options);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(position, CAR_ZOOM));
    }

    private SharedPreferences getPreferences() {
        return getActivity().getSharedPreferences("pzSharedAppPrefs", 0);
    }

    /**
     * The stored place, or null when there is none.
     */
    JsonObject loadCarLocation() {
        // An empty string, the default when nothing was saved, means no place is stored.
        String stored = getPreferences().getString(pzSharedEnumDefines.POI_PARKING_KEY, "");
        return stored.equals("") ? null : Json.parse(stored).asObject();
    }

    /**
     * Casts the host to pzMainDrawerActivity; any other host activity would throw a
     * ClassCastException here.
     */
    private void showMessage(String title, String message) {
        ((pzMainDrawerActivity) getActivity()).showSnackbar(title, message, null, getString(R.string.font_semibold), R.dimen.snackbar_fontSize, R.color.black, R.color.pz_white, R.dimen.padding10dp);
    }
}
