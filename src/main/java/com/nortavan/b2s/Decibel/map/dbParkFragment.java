/*
 * Shows a park map drawn from custom tiles on an otherwise empty Google map and keeps the camera
 * inside a fixed bounding box and zoom range. Users can drop named points of interest at their
 * current location. Points are saved as a JSON array string in shared preferences under one key:
 * storeJSONPoi appends, setupMap reads them back through loadJSONPois, and removePOIfromJSON
 * deletes through the remove dialog handler. A friends feature fetches locations from a server,
 * matches them against the local friends table and draws them as a separate marker set. Most map
 * work needs the field map, which is assigned only when onMapReady fires, and that callback then
 * runs setupMap.
 */
package com.nortavan.b2s.Decibel.map;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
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
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.pzsharedlibrary.common.dialogs.pzAlertDialog;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;
import com.nortavan.pzsharedlibrary.common.pzSharedEnumDefines;
import com.nortavan.pzsharedlibrary.common.utils.Typefaces;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;
import com.squareup.picasso.Picasso;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Registered as the camera and my-location listener inside onMapReady, so onCameraChange and
 * onMyLocationChange run only after map has been assigned.
 */
public class dbParkFragment extends Fragment implements GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener
{
    private View            rootView;
    AQuery                  aQuery;
    private SupportMapFragment mapFragment;
    GoogleMap               map;
    Handler handler;
    Runnable runnable;

    @BindView(R.id.poi_parkdetails_popup_box) LinearLayout mExplainContainer;
    @BindView(R.id.poi_parkdetails_content) TextView mExplainLabel;
    @BindView(R.id.park_map_legend_container) LinearLayout mLegendContainer;
    @BindView(R.id.park_map_legend_image) ImageView mLegendImageView;
    @BindView(R.id.park_map_location_button) ImageButton mLocationBtn;
    @BindView(R.id.park_map_legend_button) ImageButton mLegendBtn;
    @BindView(R.id.login_title_textview) TextView mTitleTextView;
    @BindView(R.id.park_map_add_input_textview) EditText mTextView;
    @BindView(R.id.park_map_add_poi_button) ImageButton mPoiButton;
    /**
     * Static, so every instance shares them. They are assigned in setupMap and read by both
     * checkBoundaries overloads and by onCameraChange when it recentres.
     */
    static LatLng           center;
    static LatLngBounds     bounds;
    String floorplanPathFormat = "floorplan/park/%d/%d/%d.png";
    /**
     * Markers for the user's stored points. Membership decides whether a marker click opens the
     * delete dialog and whether deleting also rewrites shared preferences.
     */
    ArrayList<Marker> poiMarkers = new ArrayList<>();
    private ArrayList spareList = new ArrayList<>();
    /**
     * Markers for friends drawn by parseFriends. They are cleared before each redraw and replaced
     * by a new empty list in removeFriendMarkers.
     */
    ArrayList<Marker> friendMarkers = new ArrayList<>();
    /**
     * Becomes true once parseFriends runs with a map and false after removeFriendMarkers clears
     * markers. It picks both the label and the action of the first button in the friends dialog.
     */
    Boolean friendsVisible = false;
    private Boolean friendsSharingEnabled = false;

    int pendingCount = 0;

    /**
     * Puts uniqueId into the arguments bundle, which the framework keeps when it recreates the
     * fragment.
     */
    public static Fragment newInstance(int uniqueId)
    {
        Bundle extras = new Bundle();
        extras.putInt("uniqueId", uniqueId);

        Fragment fragment = new dbParkFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_db_map_map, container, false);
        ButterKnife.bind(this, rootView);
        aQuery = new AQuery(getActivity(), rootView);
        pzUtil.setImageResourceIfNeeded(mLocationBtn, getActivity());

        // Either lookup must find the map fragment, because getMapAsync below is called on it
        // without a null check.
        mapFragment = (SupportMapFragment) getFragmentManager().findFragmentById(R.id.park_map_map_fragment);
        if(mapFragment==null)
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.park_map_map_fragment);

        // Without Play services no map callback is requested, so map stays null and the camera and
        // location listeners are never registered.
        if(!pzUtil.isGooglePlayInstalled(getActivity()))
        {
            showMessage(null, "Google Play Services is not installed or not up to date, please install/update Google Play Services and try again.");
        }
        else
        {
            if(map==null)
            {
                // The map arrives asynchronously. The UI controls are switched off and this
                // fragment is registered for camera and location events before setupMap runs,
                // because setupMap needs map to be set.
                mapFragment.getMapAsync(new OnMapReadyCallback()
                {
                    @Override public void onMapReady(GoogleMap googleMap)
                    {
                        map = googleMap;
                        map.getUiSettings().setCompassEnabled(false);
                        map.getUiSettings().setMapToolbarEnabled(false);
                        map.getUiSettings().setZoomControlsEnabled(false);
                        map.setOnCameraChangeListener(dbParkFragment.this);
                        map.setOnMyLocationChangeListener(dbParkFragment.this);
                        setupMap();
                    }
                });
            }
        }

        mTitleTextView.setText(getString(R.string.db_park_map_titile));
        return rootView;
    }

    private void setupMap()
    {
        // MAP_TYPE_NONE hides the base map so that only the custom tile overlay's images show.
        map.setMapType(GoogleMap.MAP_TYPE_NONE);
        map.addTileOverlay(new TileOverlayOptions().tileProvider(new dbParkFragment$CustomMapTileProvider(this)));
        // center is the point the camera is sent back to when its target leaves bounds, and it is
        // also the centre of the shaded circle.
        center = new LatLng(51.521900153, 5.13445414226);
        CameraPosition cameraPosition = new CameraPosition.Builder().target(center).zoom(15.5f).bearing(-18.45f).build();
        // The builder yields the smallest box containing the four points. checkBoundaries tests
        // both the camera target and the user's location against that box.
        bounds = new LatLngBounds.Builder()
                .include(new LatLng(51.5234533525, 5.12483142039))
                .include(new LatLng(51.526778811, 5.14071113514))
                .include(new LatLng(51.5170283909, 5.12648948351))
                .include(new LatLng(51.5171766942, 5.12823597898))
                .build();
        // The bounds update is built for a 2500 by 1765 pixel area with 5 pixels of padding. The
        // moveCamera call right after it then sets the centre, zoom 15.5 and bearing -18.45
        // directly.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 2500, 1765, 5);
        map.animateCamera(cameraUpdate);
        map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        // Returning true for stored-point markers consumes the click, so the map's default info
        // window and camera move are skipped and the delete dialog shows instead. Other markers
        // keep the default behaviour.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
        {
            @Override public boolean onMarkerClick(Marker marker)
            {
                if(poiMarkers.contains(marker))
                {
                    showRemoveAlert(marker);
                    return true;
                }
                return false;
            }
        });
        drawMarkerWithCircle(center);

        // draw the points of interest stored by the user
        JsonArray pois = loadJSONPois();
        // loadJSONPois returns null rather than an empty array when nothing is stored, hence the
        // null check. Each entry must hold a title and a coord object with lat and lng, or the
        // JSON accessors throw.
        if(pois != null && pois.size() > 0)
        {
            for (JsonValue v : pois)
            {
                JsonObject poi = v.asObject();
                JsonObject coord = poi.get("coord").asObject();
                LatLng loc = new LatLng(coord.get("lat").asDouble(), coord.get("lng").asDouble());
                String title = poi.get("title").asString();
                if(map != null)
                    addMarkerToMap(title, loc);
            }
        }
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Reads the active info row of type poi_android for the explanation popup. If no row
        // matches, the label keeps the text it has from the layout.
        Cursor cursor = pzDatabaseManager.getInstance().selectQuery("SELECT * FROM dbnl_info WHERE info_type = ? AND info_active = 1", new String[]{"poi_android"});
        if(cursor!=null && cursor.getCount()>0)
        {
            cursor.moveToFirst();
            HashMap<String, Object> infoMap = pzUtil.cursorToHashMap(cursor);
            cursor.close();
            // Newlines become <br> because Html.fromHtml treats plain newlines as whitespace, so
            // the line breaks would otherwise be lost.
            mExplainLabel.setText(Html.fromHtml(((String)infoMap.get("info_desc")).replace("\n", "<br>")));
        }
        else if(cursor!=null) cursor.close();

        // legend image resource
        Picasso.with(getActivity()).load(R.mipmap.parkmapkey).into(mLegendImageView);

        // Without fine location permission the location button is disabled and dimmed to 65%
        // opacity. This is because the my-location layer that onLocationClick switches on needs
        // location permission.
        if (pzUtil.checkIfPermissionIsSet(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != pzSharedEnumDefines.PERMISSION_GIVEN)
        {

            mLocationBtn.setEnabled(false);
            mLocationBtn.setAlpha(0.65f);
        }
        else
        {

            mLocationBtn.setEnabled(true);
            mLocationBtn.setAlpha(1f);
        }
    }

    @Override public void onResume()
    {
        super.onResume();
    }

    @Override public void onDestroy()
    {
        // commitAllowingStateLoss lets the removal go through even after the activity's state has
        // been saved, where a plain commit would throw.
        getFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
        super.onDestroy();
    }

    @OnClick(R.id.park_map_popup_button_imageview)
    public void onInfoClick(View v)
    {
        // The container's alpha doubles as the toggle state. Exactly 1 means shown, so a tap hides
        // it, and any other value makes the tap show it.
        if(mExplainContainer.getAlpha() == 1f)
        {
            mExplainContainer.setAlpha(0f);
            mExplainContainer.setVisibility(View.GONE);
        }
        else
        {
            mExplainContainer.setAlpha(1f);
            mExplainContainer.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.park_map_add_poi_button)
    public void onPoiAddClick(View v)
    {
        // Adding a point needs the map, the my-location layer switched on and a current fix. With
        // no fix yet, the tap silently does nothing.
        if (map == null) return;
        if (map.isMyLocationEnabled() == true)
        {
            Location location = map.getMyLocation();
            if (location == null) return;
            LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
            // The typed text becomes both the point's title and the marker label, so an empty
            // title is rejected with a message.
            if (mTextView.getText() == null || mTextView.getText().toString().equals(""))
            {
                showMessage(null, getString(R.string.db_must_enter_text));
            }
            else
            {
                // The saved entry has the shape {title, coord:{lat, lng}}, which setupMap,
                // storeJSONPoi and removePOIfromJSON all read back.
                JsonObject coord = new JsonObject();
                coord.add("lat", location.getLatitude());
                coord.add("lng", location.getLongitude());
                JsonObject returnJson = new JsonObject();
                returnJson.add("title", mTextView.getText().toString());
                returnJson.add("coord", coord);

                // The marker is added only when storeJSONPoi reports a new entry. A point already
                // stored at exactly the same coordinates gets a message instead.
                if (storeJSONPoi(returnJson) == true) addMarkerToMap(mTextView.getText().toString(), loc);
                else showMessage(null, getString(R.string.db_location_already_stored));
            }
        }
        else
        {
            showMessage(null, getString(R.string.db_location_not_allowed));
        }
    }

    public void addMarkerToMap(String title, LatLng loc)
    {
        // Draws a pin bitmap carrying the title and falls back to a default marker if that yields
        // null. Any exception is printed and no marker is added, so a just-stored point stays
        // saved but is not shown until setupMap runs again.
        try
        {
            Bitmap bitmap = pzUtil.drawMarkerBitmap(getActivity(), R.drawable.maps_pin_blue2, title, Typefaces.get(getActivity(), getString(R.string.font_semibold)));
            Marker marker = null;
            if (bitmap == null)
            {
                marker = map.addMarker(new MarkerOptions().title(title).position(loc));
            }
            else
            {
                marker = map.addMarker(new MarkerOptions().position(loc).title(title).icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
            }
            // Tracking the marker in poiMarkers is what makes it deletable through the click
            // listener set in setupMap.
            if (marker != null) poiMarkers.add(marker);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends obj to the JSON array string kept under pzParkPOI and returns true when it was
     * added. It returns false when an entry already has exactly the same lat and lng, since LatLng
     * equality compares both values. For example, two taps from the same fix give equal
     * coordinates, so the second call returns false and the array is written back unchanged.
     */
    public boolean storeJSONPoi(JsonObject obj)
    {
        boolean firstTime    = true;
        SharedPreferences prefs   = getActivity().getSharedPreferences("pzSharedAppPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor  = prefs.edit();
        JsonArray                jArray  = null;
        // A non-empty string is parsed as the existing array. The empty default means nothing has
        // been stored yet, which the else branch handles by writing a one-element array.
        if (prefs.getString("pzParkPOI", "").equalsIgnoreCase("") == false)
        {
            jArray = Json.parse(prefs.getString("pzParkPOI", "")).asArray();
            if(jArray != null)
            {
                ArrayList<LatLng> existingLocs = new ArrayList<>();
                //check if this location is not in conflict
                if(jArray.size() > 0)
                {
                    for (JsonValue v : jArray)
                    {
                        JsonObject jObject = v.asObject();
                        jObject = jObject.get("coord").asObject();
                        LatLng location = new LatLng(jObject.get("lat").asDouble(), jObject.get("lng").asDouble());
                        existingLocs.add(location);
                    }
                }

                LatLng     newLocation = new LatLng(
                obj.get("coord").asObject().get("lat").asDouble(),
                obj.get("coord").asObject().get("lng").asDouble());
                if (existingLocs.contains(newLocation) == false)
                {
                    jArray.add(obj);
                    firstTime = true;
                }
                else
                {
                    firstTime = false;
                }
                editor.putString("pzParkPOI", jArray.toString());
            }
            else
            {
                firstTime = false;
            }
        }
        else
        {
            jArray = new JsonArray();
            jArray.add(obj);
            editor.putString("pzParkPOI", jArray.toString());
            firstTime = true;
        }

        // commit writes synchronously and runs in the added, duplicate and first-entry cases
        // alike.
        editor.commit();
        return firstTime;
    }

    /**
     * Copies each stored entry into a new array and returns it, or returns null when the
     * preference is empty or holds an empty array, so callers must check for null. Each element
     * must be a JSON object or asObject throws.
     */
    public JsonArray loadJSONPois()
    {
        SharedPreferences prefs      = getActivity().getSharedPreferences("pzSharedAppPrefs", Context.MODE_PRIVATE);
        JsonArray         finalArray = new JsonArray();
        if (prefs.getString("pzParkPOI", "").equalsIgnoreCase("") == false)
        {
            JsonArray jArray = Json.parse(prefs.getString("pzParkPOI", "")).asArray();
            if (jArray != null && jArray.size() > 0)
            {
                for (JsonValue v : jArray)
                    finalArray.add(v.asObject());

            }
        }

        return finalArray.size() > 0 ? finalArray : null;
    }

    public void removePOIfromJSON(Marker deletedMarker)
    {
        JsonObject coord = new JsonObject();
        // The marker position goes through a US-locale formatter (dot decimal, no grouping, one to
        // six fraction digits) and is parsed back as a float, so the lookup below cannot rely on
        // exact equality. For example, longitude 5.13445414226 formats to 5.134454, and a float
        // then keeps only about seven significant digits of that.
        NumberFormat formatter = NumberFormat.getInstance(Locale.US);
        formatter.setMinimumFractionDigits(1);
        formatter.setMaximumFractionDigits(6);
        formatter.setGroupingUsed(false);
        float lat = Float.parseFloat(formatter.format(deletedMarker.getPosition().latitude));
        float lng = Float.parseFloat(formatter.format(deletedMarker.getPosition().longitude));
        coord.add("lat", lat);
        coord.add("lng", lng);
        JsonObject deleteLoc = new JsonObject();
        deleteLoc.add("title", deletedMarker.getTitle());
        deleteLoc.add("coord", coord);

        // startIndex ends at the first entry whose title matches ignoring case and lies under 5
        // metres from the marker. With no match it equals the list size, and nothing is removed.
        // An entry that throws while being read is skipped but still counted, which keeps the
        // index aligned with the list.
        int        startIndex = 0;
        JsonArray locationList = loadJSONPois();
        for (JsonValue v : locationList)
        {
            try
            {
                JsonObject sourceLoc    = v.asObject();
                LatLng                 source_location      = new LatLng(
                sourceLoc.get("coord").asObject().get("lat").asDouble(),
                sourceLoc.get("coord").asObject().get("lng").asDouble());
                LatLng deleted_location = new LatLng(
                deleteLoc.get("coord").asObject().get("lat").asDouble(),
                deleteLoc.get("coord").asObject().get("lng").asDouble());
                // The 5 metre tolerance used below absorbs the rounding of the marker position to
                // six digits and then to a float.
                float[] results        = new float[2];
                Location.distanceBetween(
                source_location.latitude, source_location.longitude, deleted_location.latitude,
                deleted_location.longitude, results);
                String readTitle      = sourceLoc.get("title").asString();
                String incomingTitle  = deleteLoc.get("title").asString();
                // results[0] is the distance in metres and results[1] is the initial bearing in
                // degrees.
                float  distanceInMeters = results[0];
                float  bearingStored    = results[1];
                if (readTitle.equalsIgnoreCase(incomingTitle) == true &&
                    distanceInMeters < 5)
                    break;
            }
            catch(Exception e)
            {

            }
            startIndex++;
        }

        //now delete the item from array and store the array back in shared preferences.
        if(startIndex < locationList.size())
        {
            // Only the first match is removed, so duplicates with the same title within 5 metres
            // go one per delete. apply writes the shortened array asynchronously.
            locationList.remove(startIndex);
            SharedPreferences prefs  = getActivity().getSharedPreferences("pzSharedAppPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor   = prefs.edit();
            editor.putString("pzParkPOI", locationList.toString());
            editor.apply();
        }
    }

    /**
     * Opens a yes/no dialog whose message includes the marker title. The handler object keeps the
     * fragment and the marker and does the deletion when the submit button is pressed.
     */
    public void showRemoveAlert(final Marker marker)
    {
        pzAlertDialog dialog = new pzAlertDialog(getActivity(), R.style.AlertDialogStyle, R.layout.dialog_generic_alert, null,
                                                 getString(R.string.db_delete_marker, marker.getTitle()), null, "YES", "NO", new dbParkFragment$RemoveMarkerDialogHandler(this, marker));

        dialog.setCancelable(true);
        dialog.show();
        View           dialogView    = dialog.getDialogContentView();
        Button         cancelButton = (Button) dialogView.findViewById(android.R.id.button2);
        cancelButton.setTypeface(Typefaces.get(getActivity(), getString(R.string.font_semibold)));
        Button okButton = (Button) dialogView.findViewById(android.R.id.button1);
        okButton.setTypeface(Typefaces.get(getActivity(), getString(R.string.font_semibold)));
    }

    @OnClick(R.id.park_map_location_button)
    public void onLocationClick(View v)
    {
        // The button's selected state mirrors whether the my-location layer is on.
        // showLocationOutOfRangeNotice resets both when the user or camera is outside the park.
        if(map!=null)
        {
            if(map.isMyLocationEnabled() == false)
            {
                map.setMyLocationEnabled(true);
                v.setSelected(true);
            }
            else
            {
                map.setMyLocationEnabled(false);
                v.setSelected(false);
            }
        }
    }

    @OnClick(R.id.park_map_legend_button)
    public void onLegendClick(final View v)
    {
        // The button's selected flag means the legend is shown. Hiding runs the 0-to-1 animator in
        // reverse over 300 ms, so alpha falls from 1 to 0 through the updater class, and the flag
        // is cleared at the end. Showing makes the container visible at the start, fades alpha up
        // to 1 and sets the flag when done.
        if(v.isSelected() == true)
        {
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            anim.addUpdateListener(new dbParkFragment$LegendAlphaUpdater(this));

            anim.addListener(new Animator.AnimatorListener()
            {
                @Override public void onAnimationStart(Animator animator) { mLegendContainer.setScaleY(1f);

                }

                @Override public void onAnimationEnd(Animator animator)
                {
                    v.setSelected(false);
                }

                @Override public void onAnimationCancel(Animator animator)
                {

                }

                @Override public void onAnimationRepeat(Animator animator)
                {

                }
            });

            anim.setDuration(300);
            anim.reverse();
        }
        else
        {
            ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
            {
                @Override public void onAnimationUpdate(ValueAnimator valueAnimator)
                {
                    float animatedValue = (float) valueAnimator.getAnimatedValue();
                    mLegendContainer.setScaleY(1);
                    mLegendContainer.setAlpha(animatedValue);
                    mLegendContainer.requestLayout();
                }
            });

            anim.addListener(new Animator.AnimatorListener()
            {
                @Override public void onAnimationStart(Animator animator)
                {
                    mLegendContainer.setVisibility(View.VISIBLE);
                    mLegendContainer.setScaleY(1f);
                }

                @Override public void onAnimationEnd(Animator animator)
                {
                    v.setSelected(true);
                }

                @Override public void onAnimationCancel(Animator animator)
                {

                }

                @Override public void onAnimationRepeat(Animator animator)
                {

                }
            });
            anim.setDuration(300);
            anim.start();
        }
    }

    @Optional
    public void onFriendsClick(View v)
    {
        // The first extra button's label follows friendsVisible, and its action in onButtonClicked
        // follows the same flag.
        String show_hide_friends_text = "Show friends";
        if(friendsVisible == true) show_hide_friends_text = "Hide friends";

        if(friendsSharingEnabled == true)
        {
            pzAlertDialog dialog = new pzAlertDialog(getActivity(),
                                                     R.style.AlertDialogStyle,
                                                     R.layout.map_alert_dialog_layout,
                                                     "Where are my friends?",
                                                     "Would you like to show/hide your friends or select and add new friends to \"Where are my friends\"?",
                                                     new String[]{show_hide_friends_text, "Add friends"},
                                                     null, "CANCEL", new pzAlertDialog.pzAlertDialogClickHandler()
            {
                @Override public void onCancelClicked(pzAlertDialog dialog)
                {
                    dialog.dismiss();
                }

                @Override public void onSubmitClicked(pzAlertDialog dialog)
                {

                }

                @Override public void onButtonClicked(pzAlertDialog dialog, View v)
                {
                    // Extra buttons are identified by their index in the dialog's button
                    // container: 0 shows or hides friends and 1 runs checkConnectivity. The dialog
                    // closes after any extra button is pressed.
                    int position = dialog.mMoreButtonDrawContainer.indexOfChild(v);

                    if(position == 0)
                    {
                        if(friendsVisible == false)
                        {
                            loadFriendsLocations();
                        }
                        else
                        {
                            removeFriendMarkers();
                        }
                    }
                    else if(position == 1)
                    {
                        checkConnectivity();
                    }
                    dialog.dismiss();
                }
            });

            dialog.setCancelable(true);
            dialog.show();
            View dialogView = dialog.getDialogContentView();
            LinearLayout mMoreButtonDrawContainer = dialog.mMoreButtonDrawContainer;

            // style the cancel button and the action buttons
            Button cancelButton = (Button) dialogView.findViewById(android.R.id.button1);
            cancelButton.setTypeface(Typefaces.get(getActivity(), getString(R.string.font_semibold)));

            // Each extra button gets the semibold font, the selector background, 20 px text and
            // black text colour. Children that are not Buttons are left alone.
            if(mMoreButtonDrawContainer.getChildCount()>0)
            {
                for(int i = 0; i < mMoreButtonDrawContainer.getChildCount(); i++)
                {
                    View child = mMoreButtonDrawContainer.getChildAt(i);
                    if(child instanceof Button)
                    {
                        Button temp_button = ((Button) child);
                        temp_button.setTypeface(Typefaces.get(getActivity(), getString(R.string.font_semibold)));
                        temp_button.setBackgroundResource(R.drawable.selector_button);
                        temp_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20f);
                        temp_button.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                    }
                }
            }

        }
        else
        {
            checkConnectivity();
        }
    }

    final void checkConnectivity()
    {
        pzUtil.isOnline(getActivity());
    }

    private void loadFriendsLocations()
    {
        // The POST parameters come from pzInfoManager using the app's shared preferences. A null
        // result is ignored, and only a top-level JSON array is passed on to processLocations.
        Map<String, String> params = pzInfoManager.getInstance().generatePostObject(new Bundle(),
                getActivity().getApplicationContext().getSharedPreferences("pzSharedAppPrefs", Context.MODE_PRIVATE));
        aQuery.ajax("https://friends.example/get_friends_location", params, String.class, new AjaxCallback<String>()
        {
            @Override public void callback(String url, String result, AjaxStatus status)
            {
                if(result == null) return;
                try
                {
                    JsonValue value = Json.parse(result);
                    if(value.isArray()) processLocations(value.asArray());
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void removeFriendMarkers()
    {
        // friendsVisible is reset only when there were markers to remove. With none, it keeps its
        // value.
        if(friendMarkers != null && friendMarkers.size() > 0)
        {
            for (Marker m : friendMarkers)
                m.remove();
            friendsVisible = false;
            friendMarkers = new ArrayList<>();
        }
    }

    /**
     * Each server entry's fr_fb_id must match exactly one row in dbnl_friends, or the entry is
     * ignored. The row's friend_location and friend_updated are overwritten even with empty text.
     * Only entries with a non-empty location are kept for parseFriends, and their location is
     * parsed into a JsonObject.
     */
    public void processLocations(JsonArray locations)
    {
        ArrayList<HashMap<String, Object>> locationList = new ArrayList<HashMap<String, Object>>();
        if(locations!=null && locations.size()>0) {
            for (JsonValue v : locations) {
                JsonObject obj = v.asObject();

                // Check if location is from a friend mapped in DB
                Cursor cursor = pzDatabaseManager.getInstance().selectQuery("SELECT * FROM dbnl_friends WHERE friend_fb_id = ?", new String[]{obj.get("fr_fb_id").asString()});
                if (cursor != null && cursor.getCount() == 1) {
                    cursor.moveToFirst();
                    HashMap<String, Object> t_friends_info = pzUtil.cursorToHashMap(cursor);
                    cursor.close();

                    String location = "";
                    JsonValue value = obj.get("loc_location");
                    // loc_location may arrive as an object, which is serialized to text here, or
                    // as a string holding JSON. A JSON null serializes to "null" and is emptied
                    // below. A missing field throws inside the try and leaves the text empty.
                    if(value!=null && value instanceof JsonObject)
                    {
                        location = value.toString();
                    }
                    else
                    {
                        try
                        {
                            if (value.isString()) location = value.asString();
                            else location = value.toString();

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    String update_time = "";
                    if(obj.get("loc_update")!=null)
                    {
                        try
                        {
                            update_time = obj.get("loc_update").asString();
                        }
                        catch(Exception e){}
                    }

                    if(location.equalsIgnoreCase("null")) location = "";
                    pzDatabaseManager.getInstance().performQuery("UPDATE dbnl_friends SET friend_location = ?, friend_updated = ? WHERE friend_fb_id = ?",
                                                                 new String[]{location, update_time, obj.get("fr_fb_id").asString()});
                    if (location != null && !location.equalsIgnoreCase("")) {
                        // The stored text must be a JSON object for readFrom to succeed, because
                        // parseFriends reads lat and lng from it.
                        t_friends_info.put("friend_location", JsonObject.readFrom(location));
                        t_friends_info.put("friend_updated", update_time);
                        locationList.add(t_friends_info);
                    }
                }
                else if (cursor != null) cursor.close();
            }
        }

        //parse friends
        if(locationList.size() > 0)
        {
            parseFriends(locationList);
        }
    }

    /**
     * Needs the map; without it nothing is drawn and friendsVisible is left unchanged. Earlier
     * friend markers are removed first so that a redraw does not duplicate them. lat and lng may
     * be JSON numbers or numeric strings, and both become doubles. A friend is drawn only when the
     * pin bitmap is created, with no default-marker fallback.
     */
    public void parseFriends(ArrayList<HashMap<String, Object>> friendsList)
    {
        if(map!=null)
        {
            if (friendMarkers.size() > 0)
            {
                for (Marker m : friendMarkers)
                    m.remove();
                friendMarkers.clear();
            }

            for (HashMap<String, Object> friend : friendsList)
            {
                JsonObject friendLocation = (JsonObject) friend.get("friend_location");

                String latitude = friendLocation.get("lat").isNumber() == true ? String.valueOf(friendLocation.get("lat").asDouble()) : friendLocation.get("lat").asString();
                String longitude = friendLocation.get("lng").isNumber() == true ? String.valueOf(friendLocation.get("lng").asDouble()) : friendLocation.get("lng").asString();

                LatLng fr_location = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));

                try
                {
                    Bitmap bitmap = pzUtil.drawMarkerBitmap(getActivity(), R.drawable.maps_pin_blue2, (String)friend.get("friend_name"), Typefaces.get(getActivity(), getString(R.string.font_semibold)));
                    if (bitmap != null)
                    {
                        Marker marker = map.addMarker(new MarkerOptions()
                                .title((String) friend.get("friend_name"))
                                .position(fr_location)
                                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));

                        friendMarkers.add(marker);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            // Set even when no marker was added, so the friends dialog then offers to hide
            // friends.
            friendsVisible = true;
        }
    }

    @Override public void onMyLocationChange(Location location)
    {
        // Follows the user while they are inside bounds. Outside, the notice switches the
        // my-location layer off.
        LatLng loc = new LatLng(location.getLatitude(), location.getLongitude());
        if(checkBoundaries(loc) == true)
        {
            map.animateCamera(CameraUpdateFactory.newLatLng(loc));
        }
        else
        {
            showLocationOutOfRangeNotice();
        }
    }

    @Override public void onCameraChange(CameraPosition cameraPosition)
    {
        // Zoom is clamped to 15–18, so a camera at zoom 19 is animated back to 18 and one at 14 to
        // 15. Separately, a target outside bounds sends the camera back to center, and the notice
        // is shown only if location tracking is on.
        if (cameraPosition.zoom > 18f)
        {
            map.animateCamera(CameraUpdateFactory.zoomTo(18f));
        }
        else if(cameraPosition.zoom < 15f)
        {
            map.animateCamera(CameraUpdateFactory.zoomTo(15f));
        }


        boolean shouldMove = checkBoundaries(cameraPosition);
        if(shouldMove == false)
        {
            map.animateCamera(CameraUpdateFactory.newLatLng(center));
            if(map.isMyLocationEnabled() == true)
                showLocationOutOfRangeNotice();
        }
    }

    public void showLocationOutOfRangeNotice()
    {
        // Turns the my-location layer off and deselects its button so the two stay in step, then
        // shows a snackbar built from the out-of-bounds and place strings.
        map.setMyLocationEnabled(false);
        mLocationBtn.setSelected(false);
        showMessage(getString(R.string.action_bar_help_popover_title), getString(R.string.db_location_out_of_bounds, getString(R.string.db_project_place)));
    }

    public boolean checkBoundaries(LatLng loc)
    {
        return bounds.contains(loc);
    }

    public boolean checkBoundaries(CameraPosition cameraPosition)
    {
        return bounds.contains(cameraPosition.target);
    }

    public void drawMarkerWithCircle(LatLng position) {
        int strokeColor = ContextCompat.getColor(getActivity(), R.color.app_secondary_color);
        int shadeColor  = ContextCompat.getColor(getActivity(), R.color.app_secondary_color);
        // Draws a circle of 10 km radius around position with a 1 px stroke, using the same app
        // colour for fill and stroke. No marker is added.
        CircleOptions circleOptions = new CircleOptions().center(position).radius(10000).fillColor(shadeColor).strokeColor(strokeColor).strokeWidth(1);
        map.addCircle(circleOptions);
    }

    private void showMessage(String title, String body)
    {
        // Assumes the host activity is a pzMainDrawerActivity, and the cast fails under any other
        // host. A null title is passed through for body-only messages.
        pzMainDrawerActivity activity = (pzMainDrawerActivity)(getActivity());
        activity.showSnackbar(title, body, null, getString(R.string.font_semibold), R.dimen.snackbar_fontSize, R.color.black, R.color.pz_white, R.dimen.padding10dp);
    }
}
