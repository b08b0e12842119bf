/*
 * The map screen shows the grounds on a plain map that draws only floor plan tiles from the
 * assets. onCreateView asks for the map asynchronously. onMapReady turns off the default controls,
 * registers this fragment for camera and location changes, and calls setUpMap. setUpMap sets the
 * static center and bounds, restores the stored points as markers, and routes marker taps to the
 * removal dialog. Points are kept as a JSON array of {title, coord:{lat,lng}}. Adding appends to
 * it unless the coordinates already exist. Removal finds an entry by title and nearness, because a
 * marker holds no index into the array. poiMarkers links the drawn markers to the stored points,
 * and googleMap stays null until the map is ready.
 */
package com.nortavan.b2s.Decibel.map;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.pzsharedlibrary.common.dialogs.pzAlertDialog;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.Typefaces;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Map screen for the festival grounds, like the camp and park maps: floor plan tiles held to the
 * grounds' area at zoom 15 to 18, the info panel, the legend, the my-location layer, and points the
 * user adds at their location, stored as JSON in the preferences under POI_MAIN_KEY.
 */
public class dbPOIFragment extends Fragment implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener {

    /**
     * Zoom range that onCameraChange enforces; outside it the camera is animated back to the
     * nearest limit.
     */
    private static final int MIN_ZOOM = 15;
    private static final int MAX_ZOOM = 18;

    @BindView(R.id.mLegendBtn)
    ImageButton mLegendBtn;
    @BindView(R.id.mLocationBtn)
    ImageButton mLocationBtn;
    @BindView(R.id.mLegendContainer)
    LinearLayout mLegendContainer;
    @BindView(R.id.mPoiButton)
    ImageButton mPoiButton;
    @BindView(R.id.mTextView)
    EditText mTextView;
    @BindView(R.id.mExplainContainer)
    LinearLayout mExplainContainer;
    @BindView(R.id.mExplainLabel)
    TextView mExplainLabel;
    @BindView(R.id.mLegendImageView)
    ImageView mLegendImageView;

    GoogleMap googleMap;

    private SupportMapFragment mapFragment;

    /**
     * Static and assigned in setUpMap, so checkBoundaries and onCameraChange rely on the map
     * having been set up first.
     */
    static LatLng center;
    static LatLngBounds bounds;

    /**
     * Filled with zoom, x and y in that order. For example, zoom 16, x 3, y 5 gives
     * floorplan/main/16/3/5.png.
     */
    String floorplanPathFormat = "floorplan/main/%d/%d/%d.png";

    /**
     * The markers of stored points; only these offer removal when tapped.
     */
    ArrayList<Marker> poiMarkers = new ArrayList<>();

    public static Fragment newInstance(int uniqueId) {
        Bundle bundle = new Bundle();
        bundle.putInt("uniqueId", uniqueId);
        Fragment fragment = new dbPOIFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_db_map_poi, container, false);

        ButterKnife.bind(this, rootView);

        pzUtil.setImageResourceIfNeeded(mLocationBtn, getActivity());

        // The map fragment may sit in the activity's layout or in this fragment's own, so both
        // managers are searched.
        mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.poi_map_fragment);
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.poi_map_fragment);
        }

        if (pzUtil.isGooglePlayInstalled(getActivity())) {
            mapFragment.getMapAsync(new OnMapReadyCallback() {
                @Override
                public void onMapReady(GoogleMap gMap) {
                    googleMap = gMap;
                    // Compass, toolbar and zoom buttons are turned off; zoom stays possible by
                    // gesture, limited by onCameraChange.
                    googleMap.getUiSettings().setCompassEnabled(false);
                    googleMap.getUiSettings().setMapToolbarEnabled(false);
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    // Registered before setUpMap moves the camera, so the first camera move is
                    // already checked against the limits.
                    googleMap.setOnCameraChangeListener(dbPOIFragment.this);
                    googleMap.setOnMyLocationChangeListener(dbPOIFragment.this);
                    setUpMap();
                }
            });
        } else {
            showMessage(null, "Google Play Services is not installed or not up to date, please install/update Google Play Services and try again.");
        }

        return rootView;
    }

    private void setUpMap() {
        // MAP_TYPE_NONE hides the base map so that only the floor plan tiles are drawn.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(new CustomMapTileProvider()));

        center = new LatLng(51.5199, 5.1294);
        // The four corners make an axis-aligned box; only camera targets and fixes inside it count
        // as on the grounds.
        bounds = new LatLngBounds.Builder()
                .include(new LatLng(51.5268, 5.1146))
                .include(new LatLng(51.5268, 5.1441))
                .include(new LatLng(51.5130, 5.1146))
                .include(new LatLng(51.5130, 5.1441))
                .build();
        // Starts between MIN_ZOOM and MAX_ZOOM at the center, so the first onCameraChange needs no
        // correction.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(center).zoom(15.5f).build()));

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Only user-added points open the removal dialog. Returning true consumes the tap,
                // so the map shows no info window for them; other markers keep the default
                // behaviour via false.
                if (poiMarkers.contains(marker)) {
                    showRemoveAlert(marker);
                    return true;
                }
                return false;
            }
        });

        // Adds only the circle around the center; no marker is drawn here.
        drawMarkerWithCircle(center);

        // Restores every stored point as a marker, which also fills poiMarkers so the restored
        // points can be removed by tapping.
        JsonArray poiArray = loadJSONPois();
        if (poiArray != null) {
            for (JsonValue value : poiArray) {
                JsonObject coord = value.asObject().get("coord").asObject();
                addMarkerToMap(value.asObject().get("title").asString(), new LatLng(coord.get("lat").asDouble(), coord.get("lng").asDouble()));
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the active info row of type poi_android for the explanation text; with no row the
        // label keeps its layout text.
        Cursor cursor = pzDatabaseManager.getInstance().selectQuery("SELECT * FROM dbnl_info WHERE info_type = ? AND info_active = 1", new String[]{"poi_android"});
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            HashMap<String, Object> values = pzUtil.cursorToHashMap(cursor);
            cursor.close();
            // Newlines become <br> because Html.fromHtml would otherwise fold them into spaces.
            mExplainLabel.setText(Html.fromHtml(((String) values.get("info_desc")).replace("\n", "<br>")));
        } else if (cursor != null) {
            // An empty cursor is closed too, so the cursor is closed on both paths.
            cursor.close();
        }

        // Picasso loads the legend image into the view asynchronously.
        Picasso.with(getActivity()).load(R.mipmap.poimapkey).into(mLegendImageView);

        boolean locationAllowed = pzUtil.checkIfPermissionIsSet(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == pzSharedEnumDefines.PERMISSION_GIVEN;
        mLocationBtn.setEnabled(locationAllowed);
        mLocationBtn.setAlpha(locationAllowed ? 1.0f : 0.65f);
    }

    @OnClick(R.id.infoIcon)
    public void onInfoClick(View view) {
        // The container's alpha doubles as its shown/hidden flag: 1 means visible.
        if (mExplainContainer.getAlpha() == 1) {
            mExplainContainer.setAlpha(0);
            mExplainContainer.setVisibility(View.GONE);
        } else {
            mExplainContainer.setAlpha(1);
            mExplainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades the legend in or out over 300 ms; the button's selected state says it is shown.
     */
    @OnClick(R.id.mLegendBtn)
    public void onLegendClick(final View view) {
        // The selected state of the button is the legend's shown flag, so each tap flips it.
        final boolean show = !view.isSelected();
        // One animator covers both directions: start() runs 0 to 1 for fade-in, reverse() runs 1
        // to 0 for fade-out.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                mLegendContainer.setAlpha((Float) animator.getAnimatedValue());
                mLegendContainer.requestLayout();
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                // When showing, the container becomes visible at the start so the fade-in can be
                // seen.
                if (show) {
                    view.setSelected(true);
                    mLegendContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // When hiding, the container is removed from the layout only after the fade-out
                // ends, and only then does the button lose its selected state.
                if (!show) {
                    mLegendContainer.setVisibility(View.GONE);
                    view.setSelected(false);
                }
            }
        });
        valueAnimator.setDuration(300);
        if (show) {
            valueAnimator.start();
        } else {
            valueAnimator.reverse();
        }
    }

    @OnClick(R.id.mLocationBtn)
    public void onLocationClick(View view) {
        if (googleMap != null) {
            // Toggles the my-location layer; the button's selected state mirrors the layer
            // afterwards.
            googleMap.setMyLocationEnabled(!googleMap.isMyLocationEnabled());
            view.setSelected(googleMap.isMyLocationEnabled());
        }
    }

    /**
     * Stores a point with the typed title at the user's location (the my-location layer on), and
     * draws it when no point is stored at exactly that place yet.
     */
    @OnClick(R.id.mPoiButton)
    public void onPoiAddClick(View view) {
        // A fix exists only while the my-location layer is on and the map is ready; otherwise the
        // not-allowed message is shown.
        Location myLocation = googleMap == null ? null : googleMap.getMyLocation();
        if (myLocation != null) {
            // A null text counts as empty, so both null and blank input end in the must-enter-text
            // message.
            String title = mTextView.getText() == null ? "" : mTextView.getText().toString();

            if (title.equals("")) {
                showMessage(null, getString(R.string.db_must_enter_text));
            } else {
                JsonObject coordsObject = new JsonObject();
                coordsObject.add("lat", myLocation.getLatitude());
                coordsObject.add("lng", myLocation.getLongitude());
                JsonObject poiObject = new JsonObject();
                poiObject.add("title", title);
                poiObject.add("coord", coordsObject);

                // The marker is drawn only when the point was actually stored, so the map and the
                // stored list stay in step.
                if (storeJSONPoi(poiObject)) {
                    addMarkerToMap(title, new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                } else {
                    showMessage(null, getString(R.string.db_location_already_stored));
                }
            }
        } else {
            showMessage(null, getString(R.string.db_location_not_allowed));
        }
    }

    public void addMarkerToMap(String text, LatLng coords) {
        Bitmap bitmap = pzUtil.drawMarkerBitmap(getActivity(), R.drawable.poi_bubble, text, Typefaces.get(getActivity(), getString(R.string.font_semibold)));
        MarkerOptions options = new MarkerOptions().position(coords).title(text);
        if (bitmap != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        }
        // Every added marker is recorded so that tapping it offers removal.
        poiMarkers.add(googleMap.addMarker(options));
    }

    private SharedPreferences getPreferences() {
        return getActivity().getSharedPreferences("pzSharedAppPrefs", 0);
    }

    /**
     * Appends the point unless one with exactly the same coordinates is stored. Returns true only
     * when it was appended.
     */
    public boolean storeJSONPoi(JsonObject poi) {
        // No stored points, or an empty array, start a fresh array.
        JsonArray stored = loadJSONPois();
        if (stored == null) {
            stored = new JsonArray();
        }
        JsonObject coord = poi.get("coord").asObject();
        LatLng newCoords = new LatLng(coord.get("lat").asDouble(), coord.get("lng").asDouble());
        for (JsonValue value : stored) {
            JsonObject other = value.asObject().get("coord").asObject();
            // LatLng equality compares the exact doubles. Two fixes that differ in the last
            // decimal place both get stored; only an identical fix counts as already stored.
            if (newCoords.equals(new LatLng(other.get("lat").asDouble(), other.get("lng").asDouble()))) {
                return false;
            }
        }
        stored.add(poi);
        // The whole array is rewritten under POI_MAIN_KEY. commit() saves it synchronously before
        // the marker is added.
        getPreferences().edit().putString(pzSharedEnumDefines.POI_MAIN_KEY, stored.toString()).commit();
        return true;
    }

    /**
     * Returns the stored points, or null when none are stored.
     */
    public JsonArray loadJSONPois() {
        String stored = getPreferences().getString(pzSharedEnumDefines.POI_MAIN_KEY, "");
        if (stored.equals("")) {
            return null;
        }
        JsonArray pois = Json.parse(stored).asArray();
        // An empty array also gives null, e.g. "[]" left after the last point is removed, so
        // callers have only one "none" case to handle.
        return pois.size() > 0 ? pois : null;
    }

    /**
     * Removes the first stored point with the marker's title (ignoring case) within 5 metres of
     * the marker.
     */
    public void removePOIfromJSON(Marker marker) {
        // The marker position is rounded to at most six decimals with a US locale, so the text
        // always uses '.' and Double.parseDouble can read it. For example, 51.52345678 becomes
        // 51.523457.
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(6);
        format.setGroupingUsed(false);
        double lat = Double.parseDouble(format.format(marker.getPosition().latitude));
        double lng = Double.parseDouble(format.format(marker.getPosition().longitude));

        JsonArray locations = loadJSONPois();
        if (locations == null) {
            return;
        }
        // Stops at the first match, so of two same-titled points within 5 metres only the earlier
        // one is removed.
        for (int i = 0; i < locations.size(); i++) {
            JsonObject object = locations.get(i).asObject();
            JsonObject coord = object.get("coord").asObject();
            float[] distances = new float[1];
            // The 5 metre tolerance absorbs the rounding above and any difference between the
            // stored doubles and the marker's position.
            Location.distanceBetween(coord.get("lat").asDouble(), coord.get("lng").asDouble(), lat, lng, distances);
            // Title comparison ignores case, so "Tent" and "tent" at the same place both match.
            if (object.get("title").asString().equalsIgnoreCase(marker.getTitle()) && distances[0] < 5) {
                locations.remove(i);
                // Writes the shortened array back; when the last point goes, "[]" is stored, which
                // loadJSONPois reads as none.
                getPreferences().edit().putString(pzSharedEnumDefines.POI_MAIN_KEY, locations.toString()).apply();
                return;
            }
        }
    }

    /**
     * On YES the marker leaves the map and its point the preferences.
     */
    public void showRemoveAlert(final Marker marker) {
        pzAlertDialog dialog = new pzAlertDialog(getActivity(), R.style.AlertDialogStyle, R.layout.dialog_generic_alert, null, getString(R.string.db_delete_marker, marker.getTitle()), null, "YES", "NO",
                new pzAlertDialog.pzAlertDialogClickHandler() {
                    @Override
                    public void onCancelClicked(pzAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSubmitClicked(pzAlertDialog dialog) {
                        // The marker leaves poiMarkers, the stored list and the map together, so
                        // no tap can reach a point that was already removed.
                        poiMarkers.remove(marker);
                        removePOIfromJSON(marker);
                        marker.remove();
                        dialog.dismiss();
                    }

                    @Override
                    public void onButtonClicked(pzAlertDialog dialog, View button) {
                    }
                });
        // Back or an outside tap closes the dialog without removing anything.
        dialog.setCancelable(true);
        dialog.show();

        // After show(), both dialog buttons are given the semibold font.
        View view = dialog.getDialogContentView();
        ((Button) view.findViewById(android.R.id.button2)).setTypeface(Typefaces.get(getActivity(), getString(R.string.font_semibold)));
        ((Button) view.findViewById(android.R.id.button1)).setTypeface(Typefaces.get(getActivity(), getString(R.string.font_semibold)));
    }

    @Override
    public void onMyLocationChange(Location location) {
        LatLng coords = new LatLng(location.getLatitude(), location.getLongitude());
        // Inside the bounds the camera follows the user; outside, the layer is turned off and the
        // user is told.
        if (checkBoundaries(coords)) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(coords));
        } else {
            showLocationOutOfRangeNotice();
        }
    }

    /**
     * Keeps the zoom between MIN_ZOOM and MAX_ZOOM and pulls the camera back to center when its
     * target leaves bounds.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Clamps the zoom. For example, a pinch to 19.2 animates back to 18, and 14 animates to
        // 15; the new animation calls this method again once it is inside the range.
        if (cameraPosition.zoom > MAX_ZOOM) {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(MAX_ZOOM));
        } else if (cameraPosition.zoom < MIN_ZOOM) {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(MIN_ZOOM));
        }

        // Bounds are checked against the camera target, not the user, so panning off the grounds
        // snaps the view back to center.
        if (!checkBoundaries(cameraPosition.target)) {
            googleMap.animateCamera(CameraUpdateFactory.newLatLng(center));
            // The out-of-range notice appears only while the my-location layer is on, since only
            // then could the user's position be the cause.
            if (googleMap.isMyLocationEnabled()) {
                showLocationOutOfRangeNotice();
            }
        }
    }

    public void showLocationOutOfRangeNotice() {
        // Turning the layer off stops further location callbacks from pulling the camera out
        // again, and the button is reset to match.
        googleMap.setMyLocationEnabled(false);
        mLocationBtn.setSelected(false);
        showMessage(getString(R.string.action_bar_help_popover_title), getString(R.string.db_location_out_of_bounds, getString(R.string.db_grounds_place)));
    }

    public boolean checkBoundaries(LatLng location) {
        // Precondition: bounds is set in setUpMap, so this works only after the map is ready.
        return bounds.contains(location);
    }

    public void drawMarkerWithCircle(LatLng position) {
        int color = ContextCompat.getColor(getActivity(), R.color.app_secondary_color);
        // The radius is 10000 metres around position, filled and stroked in the secondary app
        // colour.
        googleMap.addCircle(new CircleOptions().center(position).radius(10000).fillColor(color).strokeColor(color).strokeWidth(1));
    }

    private void showMessage(String title, String message) {
        ((pzMainDrawerActivity) getActivity()).showSnackbar(title, message, null, getString(R.string.font_semibold), R.dimen.snackbar_fontSize, R.color.black, R.color.pz_white, R.dimen.padding10dp);
    }

    /**
     * Serves the festival grounds' floor plan tiles from the app assets; NO_TILE where there is
     * none.
     */
    class CustomMapTileProvider implements TileProvider {

        /**
         * The map asks for a tile by x, y and zoom; the asset path is built from them via
         * floorplanPathFormat.
         */
        @Override
        public Tile getTile(int x, int y, int zoom) {
            InputStream in = null;
            try {
                in = getActivity().getAssets().open(String.format(Locale.US, floorplanPathFormat, zoom, x, y));
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // Reads the asset in 16 KB chunks into a growing buffer, because the tile needs
                // the whole image as one byte array.
                byte[] data = new byte[16384];
                int read;
                while ((read = in.read(data)) != -1) {
                    buffer.write(data, 0, read);
                }
                // Floor plan tiles are 256x256 pixel images.
                return new Tile(256, 256, buffer.toByteArray());
            } catch (IOException e) {
                // A missing asset, e.g. a tile outside the floor plan, gives NO_TILE, so the map
                // draws nothing there instead of retrying.
                return NO_TILE;
            } finally {
                // The stream is closed on success and failure alike; a failed close is only
                // logged.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
