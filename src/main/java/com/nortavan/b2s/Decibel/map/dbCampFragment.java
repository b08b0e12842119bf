/*
 * Shows a map fragment as a campsite map: a tile overlay drawn from bundled PNG assets replaces
 * the base map, and the camera is held inside a fixed bounding box. The map arrives asynchronously
 * in onCreateView; setUpMap then sets the static bounds and center that every later camera and
 * location check reads, so those checks depend on it having run. The user's points of interest are
 * kept as a JSON array string in shared preferences: they are saved and restored there and
 * mirrored on the map as markers tracked in poiMarkers. Friends' positions come from a POST
 * request, are matched against the local dbnl_friends table and are drawn as a second marker set.
 */
package com.nortavan.b2s.Decibel.map;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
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
import butterknife.Optional;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMap.OnCameraChangeListener;
import com.google.android.gms.maps.GoogleMap.OnMyLocationChangeListener;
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
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;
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
import java.util.Map;

/**
 * Receives camera moves and my-location fixes from the map, which are registered as listeners once
 * the map is ready. Views are bound by ButterKnife in onCreateView, so the bound fields are usable
 * only after that call.
 */
public class dbCampFragment extends Fragment implements OnCameraChangeListener, OnMyLocationChangeListener {

    /**
     * Highest zoom the camera may keep; onCameraChange animates back to this value whenever the
     * camera goes past it.
     */
    private static final int MAX_ZOOM = 18;
    @BindView(R.id.collapsing_layout)
    LinearLayout mExplainContainer;
    @BindView(R.id.collapsing_txt)
    TextView mExplainLabel;
    @BindView(R.id.legend_btn)
    ImageButton mLegendBtn;
    @BindView(R.id.legend_container)
    LinearLayout mLegendContainer;
    @BindView(R.id.legend_image)
    ImageView mLegendImageView;
    @BindView(R.id.location_btn)
    ImageButton mLocationBtn;

    @BindView(R.id.poi_star_btn)
    ImageButton mPoiButton;
    @BindView(R.id.poi_editText)
    EditText mTextView;

    @BindView(R.id.map_title)
    TextView mTitleTextView;

    AQuery aQuery;

    GoogleMap googleMap;

    /**
     * Static, so the value is shared by every instance of this fragment; it stays null until
     * setUpMap runs, and checkBoundaries needs it set.
     */
    static LatLngBounds bounds;
    private View rootView;

    private SupportMapFragment mapFragment;

    /**
     * Asset path filled in as zoom, x, y; for example zoom 16, x 33700, y 21800 gives
     * "floorplan/camp/16/33700/21800.png".
     */
    String floorplanPathFormat = "floorplan/camp/%d/%d/%d.png";


    /**
     * Stores the id under the "uniqueId" argument key so it outlives fragment recreation; nothing
     * shown here reads it back.
     */
    public static Fragment newInstance(int uniqueId) {
        Bundle bundle = new Bundle();
        bundle.putInt("uniqueId", uniqueId);
        Fragment fragment = new dbCampFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.map_fragment_layout, container, false);

        ButterKnife.bind(this, rootView);

        aQuery = new AQuery(getActivity(), rootView);


        pzUtil.setImageResourceIfNeeded(mLocationBtn, getActivity());

        // The map fragment is looked up in the parent fragment manager first and then in the child
        // manager, because it may be registered with either one.
        mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.map_fragment);

        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_fragment);
        }

        if (pzUtil.isGooglePlayInstalled(getActivity())) {
            if (googleMap == null) {
                // The map is only available through this callback, so listener registration and
                // setUpMap both wait for it; the listeners are attached before setUpMap sets the
                // bounds they use.
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap gMap) {

                        googleMap = gMap;


                        googleMap.setOnCameraChangeListener(dbCampFragment.this);

                        googleMap.setOnMyLocationChangeListener(dbCampFragment.this);

                        setUpMap();
                    }
                });
            }
        } else {
            // A null title shows the snackbar with the message only; no map is requested in this
            // branch, so googleMap stays null and the null-guarded handlers do nothing.
            showSnackbarMessage(null, "Google Play Services is not installed or not up to date, please install/update Google Play Services and try again.");
        }

        mTitleTextView.setText(getString(R.string.nl_con_map_text));

        return rootView;
    }

    // Shows the camp floor plan tiles instead of the regular map, limited to the camp area
    private void setUpMap() {
        // MAP_TYPE_NONE turns off the base map tiles, so only the floor plan overlay from
        // CustomMapTileProvider is drawn.
        googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
        googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(new CustomMapTileProvider()));

        center = new LatLng(51.5162439445, 5.1183529044);

        CameraPosition cameraPosition = new CameraPosition.Builder().target(center).zoom(16.3f).bearing(-4.85f).build();

        // The builder grows the box to hold all four points, giving the smallest lat/lng rectangle
        // around them; checkBoundaries tests against this rectangle.
        bounds = new LatLngBounds.Builder()
                .include(new LatLng(51.5190643515, 5.11458477236))
                .include(new LatLng(51.5193996609, 5.12126780081))
                .include(new LatLng(51.5205062158, 5.14411238114))
                .include(new LatLng(51.5130226461, 5.11539366203))
                .build();
        // The arguments are the bounds, a width of 1774 and a height of 2500 pixels, and 5 pixels
        // of padding, which frames the whole box.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 1774, 2500, 5);

        googleMap.animateCamera(cameraUpdate);
        // moveCamera applies the fixed center, zoom 16.3 and bearing -4.85 degrees at once.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

        // Any marker click asks to remove that marker; returning true consumes the click, so the
        // map does not run its default info window and centering.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                showRemoveAlert(marker);
                return true;
            }
        });

        drawMarkerWithCircle(center);

        // loadJSONPois returns null when nothing is stored, so the null check covers a first run
        // with no saved points.
        JsonArray poiArray = loadJSONPois();
        if (poiArray != null && poiArray.size() > 0) {
            for (JsonValue value : poiArray) {
                JsonObject object = value.asObject();
                JsonObject coord = object.get("coord").asObject();

                LatLng coords = new LatLng(coord.get("lat").asDouble(), coord.get("lng").asDouble());
                String text = object.get("title").asString();

                if (googleMap != null) {
                    addMarkerToMap(text, coords);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        String sql = "SELECT * FROM dbnl_info WHERE info_type = ? AND info_active = 1";
        // Fetches the active info row of type "poi_android" as the explanation text for the panel.
        Cursor cursor = pzDatabaseManager.getInstance().selectQuery(sql, new String[]{"poi_android"});

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            HashMap<String, Object> values = pzUtil.cursorToHashMap(cursor);
            cursor.close();

            String explainText = (String) values.get("info_desc");
            // Stored newlines become <br> because Html.fromHtml treats a raw newline as plain
            // whitespace.
            explainText = explainText.replace("\n", "<br>");

            Spanned spanned = Html.fromHtml(explainText);
            mExplainLabel.setText(spanned);
        } else if (cursor != null) {
            cursor.close();
        }

        Picasso.with(getActivity()).load(R.mipmap.campmapkey).into(mLegendImageView);

        // Without fine location permission the button is dimmed to 65% opacity and disabled, so
        // the my-location layer cannot be turned on from it.
        if (pzUtil.checkIfPermissionIsSet(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != pzSharedEnumDefines.PERMISSION_GIVEN.intValue()) {
            mLocationBtn.setEnabled(false);
            mLocationBtn.setAlpha(0.65f);

        } else {
            mLocationBtn.setEnabled(true);
            mLocationBtn.setAlpha(1.0f);

        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // commitAllowingStateLoss lets the removal commit even after the activity state has been
        // saved, where a plain commit would throw IllegalStateException.
        getFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();


        super.onDestroy();
    }

    @OnClick(R.id.info_btn)
    public void onInfoClick(View view) {
        // Alpha is the toggle state: exactly 1 means the panel is open, and it is hidden by
        // setting alpha 0 and GONE together; any other alpha opens it.
        if (mExplainContainer.getAlpha() == 1) {
            mExplainContainer.setAlpha(0);
            mExplainContainer.setVisibility(View.GONE);

        } else {

            mExplainContainer.setAlpha(1);
            mExplainContainer.setVisibility(View.VISIBLE);
        }

    }

    Handler handler;
    Runnable runnable;

    @OnClick(R.id.poi_star_btn)
    public void onPoiAddClick(View view) {


        // A new point is taken from the current my-location fix, so the layer must be on and must
        // already have a location; otherwise the user is asked to turn location on.
        if (googleMap != null && googleMap.isMyLocationEnabled()) {

            Location myLocation = googleMap.getMyLocation();
            if (myLocation == null) {
                showSnackbarMessage(null, getString(R.string.nl_con_activate_location_warning));
                return;
            }

            LatLng coords = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());

            // An empty title is refused before anything is stored, so every saved point carries a
            // non-empty title.
            if (mTextView.getText() != null && !mTextView.getText().toString().equals("")) {


                // Saved shape is {"title": text, "coord": {"lat": ..., "lng": ...}}, the same
                // shape that setUpMap, storeJSONPoi and removePOIfromJSON read back.
                JsonObject coordsObject = new JsonObject();
                coordsObject.add("lat", myLocation.getLatitude());
                coordsObject.add("lng", myLocation.getLongitude());

                JsonObject coordObject = new JsonObject();
                coordObject.add("title", mTextView.getText().toString());
                coordObject.add("coord", coordsObject);

                // The marker is only added when the save appended a new entry; a point at exactly
                // the same coordinates is refused with a warning, so the map and preferences stay
                // in step.
                boolean newLocation = storeJSONPoi(coordObject);
                if (newLocation) {

                    addMarkerToMap(mTextView.getText().toString(), coords);
                } else {
                    showSnackbarMessage(null, getString(R.string.nl_con_other_marker_warning));
                }

            } else {
                showSnackbarMessage(null, getString(R.string.nl_con_missing_title_warning));
            }
        } else {
            showSnackbarMessage(null, getString(R.string.nl_con_activate_location_warning));
        }
    }


    /**
     * Draws a bubble bitmap holding the title; if no bitmap comes back it falls back to the
     * default pin. Every added marker goes into poiMarkers, which is how showRemoveAlert tells
     * saved points apart from other markers.
     */
    public void addMarkerToMap(String text, LatLng coords) {
        try {

            Bitmap bitmap = pzUtil.drawMarkerBitmap(getActivity(), R.drawable.poi_bubble, text, Typefaces.get(getActivity(), getString(R.string.dc_futura_light)));

            Marker marker = null;
            if (bitmap != null) {

                marker = googleMap.addMarker(new MarkerOptions()
                        .position(coords)
                        .title(text)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));

            } else {
                marker = googleMap.addMarker(new MarkerOptions().title(text).position(coords));
            }

            if (marker != null) {
                poiMarkers.add(marker);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Appends coords to the "pzCampPOI" array in preferences and returns true only when it was
     * appended. A duplicate is an existing entry whose lat and lng equal the new ones exactly
     * under LatLng.equals, so 12.5 and 12.5000001 count as different points.
     */
    public boolean storeJSONPoi(JsonObject coords) {

        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences userData = getActivity().getSharedPreferences("pzSharedAppPrefs", 0);


        SharedPreferences.Editor editor = userData.edit();

        boolean newLocation = false;

        // An empty or missing string means nothing is stored yet, and the else branch starts a new
        // one-element array.
        if (!userData.getString("pzCampPOI", "").equalsIgnoreCase("")) {
            JsonArray currentCoords = Json.parse(userData.getString("pzCampPOI", "")).asArray();

            if (currentCoords != null) {
                ArrayList<LatLng> coordsFound = new ArrayList<>();

                if (currentCoords.size() > 0) {
                    for (JsonValue value : currentCoords) {
                        JsonObject object = value.asObject();

                        JsonObject coordinate = object.get("coord").asObject();

                        coordsFound.add(new LatLng(coordinate.get("lat").asDouble(), coordinate.get("lng").asDouble()));
                    }
                }

                if (coordsFound.contains(new LatLng(coords.get("coord").asObject().get("lat").asDouble(), coords.get("coord").asObject().get("lng").asDouble()))) {
                    newLocation = false;

                } else {
                    newLocation = true;
                    currentCoords.add(coords);
                }

                // The array is written back even when nothing was appended; the contents are then
                // unchanged.
                editor.putString("pzCampPOI", currentCoords.toString());

            }

        } else {

            JsonArray currentCoords = new JsonArray();

            currentCoords.add(coords);

            editor.putString("pzCampPOI", currentCoords.toString());
            newLocation = true;
        }

        // commit writes synchronously, so the value is on disk before the result is returned.
        editor.commit();

        return newLocation;

    }

    /**
     * Copies each stored object into a new array and returns null instead of an empty array, so
     * callers must check for null.
     */
    public JsonArray loadJSONPois() {


        SharedPreferences userData = getActivity().getSharedPreferences("pzSharedAppPrefs", 0);

        JsonArray locations = new JsonArray();

        if (!userData.getString("pzCampPOI", "").equalsIgnoreCase("")) {
            JsonArray prev_pois = Json.parse(userData.getString("pzCampPOI", "")).asArray();

            if (prev_pois != null && prev_pois.size() > 0) {

                for (JsonValue value : prev_pois) {
                    JsonObject object = value.asObject();
                    locations.add(object);
                }

            }
        }

        return locations.size() > 0 ? locations : null;

    }

    /**
     * Rebuilds a point from the marker's position and title and deletes the first stored entry
     * that matches, then writes the shortened array back with apply.
     */
    public void removePOIfromJSON(Marker marker) {

        JsonObject jsonCoords = new JsonObject();

        // Locale.US keeps '.' as the decimal separator so Float.parseFloat can read the text; 1 to
        // 6 fraction digits and no grouping turn 12.3456789 into "12.345679" and 12.0 into "12.0".
        NumberFormat format = NumberFormat.getInstance(Locale.US);

        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(6);
        format.setGroupingUsed(false);

        float lat = Float.parseFloat(format.format(marker.getPosition().latitude));
        float lng = Float.parseFloat(format.format(marker.getPosition().longitude));

        jsonCoords.add("lat", lat);
        jsonCoords.add("lng", lng);

        JsonObject coordObject = new JsonObject();
        coordObject.add("title", marker.getTitle());
        coordObject.add("coord", jsonCoords);

        JsonArray locations = loadJSONPois();

        // A stored POI matches when the title is equal and it lies within 5 metres of the marker
        int removeIndex = 0;
        // removeIndex counts the entries looked at; after a break it points at the match, and if
        // the loop runs out it equals locations.size(), which the check below treats as no match.
        for (JsonValue value : locations) {
            try {
                JsonObject object = value.asObject();


                LatLng thisCoords = new LatLng(object.get("coord").asObject().get("lat").asDouble(), object.get("coord").asObject().get("lng").asDouble());

                LatLng theCoords = new LatLng(coordObject.get("coord").asObject().get("lat").asDouble(), coordObject.get("coord").asObject().get("lng").asDouble());

                float[] distances = new float[2];

                Location.distanceBetween(thisCoords.latitude, thisCoords.longitude, theCoords.latitude, theCoords.longitude, distances);

                String thisTitle = object.get("title").asString();

                String theTitle = coordObject.get("title").asString();

                float dist = distances[0];
                float angle = distances[1];

                // Titles are compared ignoring case, so "Tent" matches "tent"; distances[0] is the
                // distance in metres that Location.distanceBetween fills in, so points less than 5
                // m apart match.
                if (thisTitle.equalsIgnoreCase(theTitle) && dist < 5) {
                    break;
                }
            } catch (Exception e) {
            }


            removeIndex++;

        }

        if (removeIndex < locations.size()) {
            locations.remove(removeIndex);
            SharedPreferences userData = getActivity().getSharedPreferences("pzSharedAppPrefs", 0);
            SharedPreferences.Editor editor = userData.edit();
            editor.putString("pzCampPOI", locations.toString());
            editor.apply();
        }
    }

    public void showRemoveAlert(final Marker marker) {
        // The dialog message is the remove question formatted with the marker title; "YES" is the
        // submit button and "NO" the cancel button.
        pzAlertDialog dialog = new pzAlertDialog(getActivity(), R.style.AlertDialogStyle, R.layout.custom_two_button_layout, null, getString(R.string.nl_con_remove_poi_question, marker.getTitle()), null, "YES", "NO",
                new pzAlertDialog.pzAlertDialogClickHandler() {
                    @Override
                    public void onCancelClicked(pzAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onSubmitClicked(pzAlertDialog dialog) {
                        // Only markers tracked in poiMarkers are removed from preferences; the
                        // marker is taken off the map either way.
                        if (poiMarkers.contains(marker)) {
                            poiMarkers.remove(marker);
                            removePOIfromJSON(marker);
                        }
                        marker.remove();
                        dialog.dismiss();
                    }

                    @Override
                    public void onButtonClicked(pzAlertDialog dialog, View button) {

                    }
                });


        dialog.setCancelable(true);

        dialog.show();

        View view = dialog.getDialogContentView();

        // The button views are looked up through the dialog content view after show(), and both
        // are given the same typeface.
        Button cancelButton = (Button) view.findViewById(android.R.id.button2);
        cancelButton.setTypeface(Typefaces.get(getActivity(), getString(R.string.dc_futura_light)));

        Button okButton = (Button) view.findViewById(android.R.id.button1);
        okButton.setTypeface(Typefaces.get(getActivity(), getString(R.string.dc_futura_light)));

    }

    @OnClick(R.id.location_btn)
    public void onLocationClick(View view) {

        if (googleMap != null) {

            // Toggles the map's my-location layer and mirrors its state in the button's selected
            // flag, which showLocationOutOfRangeNotice also clears.
            if (!googleMap.isMyLocationEnabled()) {
                googleMap.setMyLocationEnabled(true);
                view.setSelected(true);
            } else {
                googleMap.setMyLocationEnabled(false);
                view.setSelected(false);
            }
        }
    }

    @OnClick(R.id.legend_btn)
    public void onLegendClick(final View view) {

        // Selected means the legend is showing: reverse() runs the 0-to-1 animator backwards,
        // fading the legend from 1 to 0, and only when it ends is the container hidden and the
        // button deselected.
        if (view.isSelected()) {


            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float animatedValue = (Float) animator.getAnimatedValue();

                    mLegendContainer.setAlpha(animatedValue);
                    mLegendContainer.requestLayout();
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    mLegendContainer.setVisibility(View.GONE);
                    view.setSelected(false);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            valueAnimator.setDuration(300);
            valueAnimator.reverse();

        } else {


            // Opening sets the selected state and makes the container visible when the animation
            // starts, then fades it in from 0 to 1 over 300 ms.
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float animatedValue = (Float) animator.getAnimatedValue();

                    mLegendContainer.setAlpha(animatedValue);
                    mLegendContainer.requestLayout();
                }
            });

            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    view.setSelected(true);
                    mLegendContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });

            valueAnimator.setDuration(300);
            valueAnimator.start();


        }


    }

    /**
     * Markers for saved points; showRemoveAlert uses membership in this list to decide whether to
     * delete the stored entry.
     */
    ArrayList<Marker> poiMarkers = new ArrayList<>();
    private ArrayList markerList = new ArrayList();
    /**
     * Markers for friends, replaced as a whole set by parseFriends and removeFriendMarkers.
     */
    ArrayList<Marker> friendMarkers = new ArrayList<>();
    /**
     * True after parseFriends has drawn a set of friend markers; it decides whether the dialog's
     * first button hides or shows friends.
     */
    Boolean friendsShown = false;
    private Boolean showFriendsDialog = false;
    int pendingCount = 0;

    @Optional
    public void onFriendsClick(View view) {


        // The first dialog button reads "Hide friends" or "Show friends" from friendsShown, and
        // onButtonClicked matches on that exact text to choose which action to run.
        final String btnText = (friendsShown) ? "Hide friends" : "Show friends";


        // With the flag false, the dialog is skipped and only checkOnline is called.
        if (showFriendsDialog) {
            pzAlertDialog dialog;

            dialog = new pzAlertDialog(getActivity(), R.style.AlertDialogStyle, R.layout.map_alert_dialog_layout, "Where are my friends?", "Would you like to show/hide your friends or select and add new friends to \"Where are my friends\"?",
                    new String[]{btnText, "Add friends"}, null, "CANCEL",
                    new pzAlertDialog.pzAlertDialogClickHandler() {
                        @Override
                        public void onCancelClicked(pzAlertDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onSubmitClicked(pzAlertDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onButtonClicked(pzAlertDialog dialog, View button) {
                            dialog.dismiss();
                            if (button instanceof Button && ((Button) button).getText().toString().equals(btnText)) {
                                if (friendsShown) {
                                    removeFriendMarkers();
                                } else {
                                    loadFriendsLocations();
                                }
                            }
                        }
                    });


            dialog.setCancelable(true);

            dialog.show();

            View view1 = dialog.getDialogContentView();

            // Extra buttons created from the string array sit in this container; each is restyled
            // with the app font, an unselected round background, 20 px text and the pink text
            // color.
            LinearLayout linearLayout = dialog.mMoreButtonDrawContainer;

            Button viewOneBtn = (Button) view1.findViewById(android.R.id.button1);
            viewOneBtn.setTypeface(Typefaces.get(getActivity(), getString(R.string.dc_futura_light)));


            if (linearLayout.getChildCount() > 0) {
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View view2 = linearLayout.getChildAt(i);

                    if (view2 instanceof Button) {
                        Button button = (Button) view2;
                        button.setTypeface(Typefaces.get(getActivity(), getString(R.string.dc_futura_light)));

                        button.setBackgroundResource(R.drawable.round_button_bg_unselected);

                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);

                        button.setTextColor(ContextCompat.getColor(getActivity(), R.color.nl_pink));
                    }
                }
            }

        } else {
            checkOnline();
        }


    }

    void checkOnline() {

        pzUtil.isOnline(getActivity());
    }

    private void loadFriendsLocations() {
        // The request parameters are built by pzInfoManager from an empty bundle and the shared
        // app preferences.
        Map<String, String> params = pzInfoManager.getInstance().generatePostObject(new Bundle(),
                getActivity().getApplicationContext().getSharedPreferences("pzSharedAppPrefs", 0));
        aQuery.ajax("https://service.example/festival/2016/get_friends_location", params, String.class,
                new AjaxCallback<String>() {
                    @Override
                    public void callback(String url, String response, AjaxStatus status) {
                        // pendingCount is reset whenever a response comes back; a null response
                        // leaves the markers as they are, and parse failures are printed.
                        pendingCount = 0;
                        if (response != null) {
                            try {
                                processLocations(Json.parse(response).asArray());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void removeFriendMarkers() {
        // friendsShown is only reset when there were markers to remove; with an empty list nothing
        // changes.
        if (friendMarkers != null && friendMarkers.size() > 0) {
            for (Marker m : friendMarkers) {
                m.remove();
            }
            friendsShown = false;
            friendMarkers = new ArrayList<>();
        }
    }

    /**
     * For each friend in the response, only one that has exactly one local dbnl_friends row is
     * used. Its location and update time are written back to that row, and friends with a
     * non-empty location go on to parseFriends.
     */
    public void processLocations(JsonArray mJsonResponse) {
        ArrayList<HashMap<String, Object>> friends = new ArrayList<>();

        if (mJsonResponse != null && mJsonResponse.size() > 0) {

            for (JsonValue fValue : mJsonResponse) {
                JsonObject object = fValue.asObject();


                String sql = "SELECT * FROM dbnl_friends WHERE friend_fb_id = ?";
                Cursor cursor = pzDatabaseManager.getInstance().selectQuery(sql, new String[]{object.get("fr_fb_id").asString()});

                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    HashMap<String, Object> values = pzUtil.cursorToHashMap(cursor);
                    cursor.close();


                    String location;
                    String update = "";
                    JsonValue value = object.get("loc_location");
                    // loc_location may be a JSON object, a string or another value; each case is
                    // turned into text, and if reading fails the location becomes empty.
                    if (value != null && value instanceof JsonObject) {
                        location = value.toString();
                    } else {
                        try {
                            if (value.isString()) {
                                location = value.asString();
                            } else {
                                location = value.toString();
                            }
                        } catch (Exception e) {
                            location = "";
                            e.printStackTrace();
                        }
                    }

                    if (object.get("loc_update") != null) {

                        try {
                            update = object.get("loc_update").asString();
                        } catch (Exception e) {
                            update = "";
                        }
                    }


                    // The text "null" in any letter case is treated as no location, so the row is
                    // cleared and no marker is drawn for that friend.
                    if (location.equalsIgnoreCase("null")) {
                        location = "";

                    }

                    // The row is updated even when the location is empty, which clears a friend's
                    // stored location once the service stops sending one.
                    String sqlQry = "UPDATE dbnl_friends SET friend_location = ?, friend_updated = ? WHERE friend_fb_id = ?";
                    pzDatabaseManager.getInstance().performQuery(sqlQry, new String[]{location, update, object.get("fr_fb_id").asString()});
                    if (location != null && !location.equalsIgnoreCase("")) {

                        // The location text is parsed back into a JsonObject because parseFriends
                        // reads "lat" and "lng" from it.
                        values.put("friend_location", JsonObject.readFrom(location));
                        values.put("friend_updated", update);

                        friends.add(values);
                    }

                } else if (cursor != null) {
                    cursor.close();
                }

            }
        }

        // When no friend has a location, parseFriends is not called and any markers already on the
        // map stay.
        if (friends.size() > 0) {

            parseFriends(friends);
        }

    }

    /**
     * Replaces all friend markers with one per friend, labeled with friend_name from the local
     * row; nothing happens until the map exists.
     */
    public void parseFriends(ArrayList<HashMap<String, Object>> friends) {

        if (googleMap != null) {

            if (friendMarkers.size() > 0) {
                for (Marker m : friendMarkers) {
                    m.remove();
                }
                friendMarkers.clear();
            }


            for (HashMap<String, Object> map : friends) {

                JsonObject jsonObject = (JsonObject) map.get("friend_location");


                // Coordinates may come as JSON numbers or as numeric strings; both are turned into
                // text and parsed, so 51.5 and "51.5" give the same position.
                String lat = jsonObject.get("lat").isNumber() ? String.valueOf(jsonObject.get("lat").asDouble()) : jsonObject.get("lat").asString();
                String lng = jsonObject.get("lng").isNumber() ? String.valueOf(jsonObject.get("lng").asDouble()) : jsonObject.get("lng").asString();

                LatLng coords = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));

                try {

                    Bitmap bitmap = pzUtil.drawMarkerBitmap(getActivity(), R.drawable.poi_bubble, (String) map.get("friend_name"), Typefaces.get(getActivity(), getString(R.string.dc_futura_light)));

                    // A friend whose bubble bitmap cannot be drawn gets no marker; friendsShown
                    // still becomes true after the loop.
                    if (bitmap != null) {

                        Marker marker = googleMap.addMarker(new MarkerOptions()
                                .title((String) map.get("friend_name"))
                                .position(coords)
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
                        friendMarkers.add(marker);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            friendsShown = true;
        }
    }


    @Override
    public void onMyLocationChange(Location location) {

        LatLng coords = new LatLng(location.getLatitude(), location.getLongitude());

        // A fix inside the bounds moves the camera to follow it; a fix outside turns the layer off
        // and warns the user.
        if (checkBoundaries(coords)) {


            googleMap.animateCamera(CameraUpdateFactory.newLatLng(coords));
        } else {

            showLocationOutOfRangeNotice();

        }


    }

    /**
     * Static like bounds and set in setUpMap; the camera is sent back to it when it leaves the
     * bounds.
     */
    static LatLng center;

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {


        // Zoom is kept between 15 and MAX_ZOOM: zoom 19 animates to 18 and zoom 14.2 animates to
        // 15.
        if (cameraPosition.zoom > MAX_ZOOM) {

            googleMap.animateCamera(CameraUpdateFactory.zoomTo(MAX_ZOOM));
        } else if (cameraPosition.zoom < 15) {
            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }

        // Only the camera target is checked against the bounds, so the edges of the view may show
        // space beyond them.
        if (!checkBoundaries(cameraPosition)) {


            googleMap.animateCamera(CameraUpdateFactory.newLatLng(center));

            // The out-of-range notice is shown only while the my-location layer is on, because the
            // notice also turns the layer off.
            if (googleMap.isMyLocationEnabled()) {
                showLocationOutOfRangeNotice();
            }

        }
    }

    public void showLocationOutOfRangeNotice() {

        // The layer is turned off and the button deselected together, so the button matches the
        // map's state.
        googleMap.setMyLocationEnabled(false);
        mLocationBtn.setSelected(false);
        showSnackbarMessage(getString(R.string.nl_con_out_of_bounds_warn_title), getString(R.string.nl_con_location_out_of_camp_bounds_warning, getString(R.string.nl_con_camp_title)));
    }


    /**
     * Both overloads read the static bounds and throw NullPointerException if called before
     * setUpMap has set them.
     */
    public boolean checkBoundaries(LatLng location) {
        return bounds.contains(location);
    }

    public boolean checkBoundaries(CameraPosition location) {
        return bounds.contains(location.target);
    }

    public void drawMarkerWithCircle(LatLng position) {
        int strokeColor = ContextCompat.getColor(getActivity(), R.color.nl_pink_transparent);
        int shadeColor = ContextCompat.getColor(getActivity(), R.color.nl_pink_transparent);


        // The radius is in metres, so the circle spans 10 km around position, with fill and stroke
        // in the same translucent pink.
        CircleOptions circleOptions = new CircleOptions().center(position).radius(10000).fillColor(shadeColor)
                .strokeColor(strokeColor).strokeWidth(1);
        googleMap.addCircle(circleOptions);
    }


    private void showSnackbarMessage(String title, String message) {
        ((pzMainDrawerActivity) getActivity()).showSnackbar(title, message, null, getString(R.string.dc_futura_light), R.dimen.snackbar_title_size, R.color.nl_pink, R.color.tableTitleGradientEndColor, R.dimen.snackbar_text_size);
    }

    // Serves the floor plan tiles bundled in the app assets
    class CustomMapTileProvider implements TileProvider {

        @Override
        public Tile getTile(int x, int y, int zoom) {
            byte[] image = readTileImage(x, y, zoom);
            // A missing asset makes readTileImage return null, which is answered with NO_TILE so
            // that square is left empty; found tiles are declared 256 by 256 pixels.
            return image == null ? NO_TILE : new Tile(256, 256, image);
        }

        /**
         * Reads the whole asset into memory 16 KiB at a time and returns null on any IOException;
         * the stream is closed in finally whether the read worked or not.
         */
        private byte[] readTileImage(int x, int y, int zoom) {
            InputStream in = null;
            try {
                in = getActivity().getAssets().open(String.format(Locale.US, floorplanPathFormat, zoom, x, y));
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] data = new byte[16384];
                int read;
                while ((read = in.read(data)) != -1) {
                    buffer.write(data, 0, read);
                }
                return buffer.toByteArray();
            } catch (IOException e) {
                return null;
            } finally {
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
