/*
 * Drives the camp, park, festival-grounds and car-finder map fragments inside pzMainDrawerActivity
 * under Robolectric, and checks their camera, tiles, panels and stored points. Each test builds
 * the activity through show or open, which name the fragment class in the fragmentToOpen extra and
 * return whatever fragment sits in R.id.mainContainer; open also grants fine location first. Fixes
 * go in through locate and taps through click, and both drain the main looper so that posted work
 * has run before the asserts. Stored points are read back from the pzSharedAppPrefs preferences as
 * JSON arrays under one key per map.
 */
package com.nortavan.b2s.Decibel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonArray;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.TileProvider;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.b2s.Decibel.pzSelectionActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzPermissionActivity;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The map screens as the app's menu opens them: in pzMainDrawerActivity, named by fragmentToOpen,
 * with the device's location given through Robolectric's location manager.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentsTest {

    /**
     * Fixed positions shared by the tests: IN_CAMP and IN_PARK are positions the camp and park
     * maps accept for following and adding points, while AWAY is one the camp map refuses.
     */
    static final LatLng IN_CAMP = new LatLng(51.5170, 5.1250);
    static final LatLng IN_PARK = new LatLng(51.5230, 5.1350);
    static final LatLng AWAY = new LatLng(52.3700, 4.8900);

    /**
     * Controller from the latest show call; shown() reads its window, and
     * pointsAreKeptAcrossReopening tears it down before opening the map again.
     */
    ActivityController<pzMainDrawerActivity> controller;

    <T extends Fragment> T open(Class<T> type) {
        // Granted before the activity is built, so the fragment finds the permission already held
        // when it sets up its map; show alone grants nothing, for the test that grants it through
        // the permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return show(type);
    }

    /**
     * The cast is unchecked: if another fragment class sits in the container, the
     * ClassCastException appears where the caller assigns the result, not here.
     */
    @SuppressWarnings("unchecked")
    <T extends Fragment> T show(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        // setup runs the activity through create, start, resume and visible; the fragment named by
        // fragmentToOpen is expected in R.id.mainContainer by then, and the idle runs what it
        // posted, such as map callbacks.
        controller = Robolectric.buildActivity(pzMainDrawerActivity.class,
                new Intent(app, pzMainDrawerActivity.class).putExtra("fragmentToOpen", type.getName())).setup();
        idle();
        return (T) controller.get().getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** Lets a shown snackbar time out: the snackbar manager keeps one for the whole run. */
    @After
    public void letMessagesTimeOut() {
        // idleFor moves the main looper's clock six seconds forward and runs every task that falls
        // due in that time, so a snackbar shown by this test has timed out before the next test
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    }

    static void idle() {
        // Runs only tasks already due; delayed steps need idleFor instead, as in
        // legendShowsAndHides.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void locate(LatLng place) {
        // A GPS fix stamped with the current time; simulateLocation hands it to the location
        // listeners registered with the shadow LocationManager, and the idle runs anything the
        // fragment posts in reply.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(place.latitude);
        location.setLongitude(place.longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
        idle();
    }

    /**
     * Throws NullPointerException if id is not in root's tree; the idle after the tap lets posted
     * work such as snackbars and map updates happen before the caller asserts.
     */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Taps YES in the dialog shown, once it is drawn. */
    static void answerYes() {
        // The first idle lets a dialog that is posted rather than shown at once appear before
        // getLatestDialog is read; the remove alert carries its YES on button2, the
        // negative-button slot.
        idle();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.button2);
    }

    static SharedPreferences prefs() {
        // Mode 0 is private mode; the fragments keep their points in this file under pzCampPOI,
        // pzParkPOI, pzFloorplanPOI and pzParkingPOI.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pzSharedAppPrefs", 0);
    }

    /** The texts shown in the activity, such as a snackbar's message. */
    String shown() {
        StringBuilder texts = new StringBuilder();
        collect(controller.get().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    /**
     * Depth first, one line per TextView in tree order; buttons and edit texts are TextViews, so
     * their texts are included, and contains checks in the tests can match any of them.
     */
    static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static String string(int id, Object... args) {
        // getString fills the resource's placeholders from args, so a message compares with the
        // one the fragment formatted, e.g. the out-of-camp warning with the camp title inside it.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    // Jobs

    @Test
    public void campMapOpensOnItsCentreWithItsTilesAndStoredPoints() {
        // One stored point in the form the fragment reads, an array of objects with title and
        // coord.lat/lng; commit writes synchronously, so the fragment sees the point when it is
        // created.
        prefs().edit().putString("pzCampPOI", "[{\"title\":\"Tent\",\"coord\":{\"lat\":51.517,\"lng\":5.125}}]").commit();
        dbCampFragment camp = open(dbCampFragment.class);

        CameraPosition camera = camp.googleMap.getCameraPosition();
        // Exact LatLng equality: the camera must report the camp map's start centre unrounded,
        // together with its zoom and bearing.
        assertEquals(new LatLng(51.5162439445, 5.1183529044), camera.target);
        assertEquals(16.3f, camera.zoom, 0.001f);
        assertEquals(360 - 4.85f, camera.bearing, 0.001f);
        assertEquals("Tent", camp.poiMarkers.get(0).getTitle());
        assertEquals(string(R.string.nl_con_map_text), camp.mTitleTextView.getText().toString());
        // CustomMapTileProvider is an inner class, so it is created on camp; a tile inside the
        // covered range decodes to a 256-pixel-wide tile, and x 0, y 0 at the same zoom gives
        // NO_TILE.
        assertEquals(256, camp.new CustomMapTileProvider().getTile(33700, 21789, 16).width);
        assertSame(TileProvider.NO_TILE, camp.new CustomMapTileProvider().getTile(0, 0, 16));
    }

    @Test
    public void parkMapOpensOnItsCentreWithItsTiles() {
        dbParkFragment park = open(dbParkFragment.class);

        CameraPosition camera = park.map.getCameraPosition();
        assertEquals(new LatLng(51.521900153, 5.13445414226), camera.target);
        assertEquals(15.5f, camera.zoom, 0.001f);
        assertEquals(360 - 18.45f, camera.bearing, 0.001f);
        // Built with the park fragment as its argument; the same x and y give tile data at zoom 15
        // and NO_TILE at zoom 18.
        dbParkFragment$CustomMapTileProvider tiles = new dbParkFragment$CustomMapTileProvider(park);
        assertTrue(tiles.getTile(16851, 10894, 15).data.length > 0);
        assertSame(TileProvider.NO_TILE, tiles.getTile(16851, 10894, 18));
    }

    @Test
    public void infoPanelShowsTheMapHelpFromTheDatabaseAndHides() {
        // Inserted before the fragment opens, so the info text can come from dbnl_info; info_type
        // poi_android with info_active 1 selects the map help.
        pzDatabaseManager.getInstance().performQuery("INSERT INTO dbnl_info (info_title, info_desc, info_type, info_active) VALUES (?, ?, ?, ?)",
                new String[]{"Map help", "Tap the pin\nto save a spot", "poi_android", "1"});
        dbCampFragment camp = open(dbCampFragment.class);
        // The first active row is shown (a sync from a backend that is up may have added one first).
        Cursor cursor = pzDatabaseManager.getInstance().selectQuery("SELECT info_desc FROM dbnl_info WHERE info_type = ? AND info_active = 1", new String[]{"poi_android"});
        // moveToFirst takes the same first active row that the panel is expected to show.
        cursor.moveToFirst();

        // The info icon toggles: the first tap shows the panel with the row's text, the second
        // sets it to GONE.
        click(camp.getView(), R.id.infoIcon);
        assertEquals(View.VISIBLE, camp.mExplainContainer.getVisibility());
        assertEquals(cursor.getString(0), camp.mExplainLabel.getText().toString());
        cursor.close();
        click(camp.getView(), R.id.infoIcon);
        assertEquals(View.GONE, camp.mExplainContainer.getVisibility());
    }

    @Test
    public void legendShowsAndHides() {
        dbCampFragment camp = open(dbCampFragment.class);

        click(camp.getView(), R.id.infoIcon);
        click(camp.getView(), R.id.mLegendBtn);
        // The legend toggle finishes over time, so the looper clock is moved 400 ms forward before
        // the visibility and selected state are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, camp.mLegendContainer.getVisibility());
        assertTrue(camp.mLegendBtn.isSelected());
        // with the info panel open too, the legend lies below it
        assertEquals(View.VISIBLE, camp.mExplainContainer.getVisibility());
        // Top and bottom come from the layout pass of the visible activity; the legend starting at
        // or below the panel's bottom means the two don't overlap.
        assertTrue(camp.mLegendContainer.getTop() >= camp.mExplainContainer.getBottom());
        click(camp.getView(), R.id.mLegendBtn);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, camp.mLegendContainer.getVisibility());
        assertFalse(camp.mLegendBtn.isSelected());
    }

    @Test
    public void myLocationTurnsOnAndFollowsTheUserThenOff() {
        // The fix comes first, so once location is turned on the camera has a position to move to.
        locate(IN_CAMP);
        // the launcher's permission screen asks for the location and the user allows it
        pzSelectionActivity launcher = Robolectric.buildActivity(pzSelectionActivity.class).setup().get();
        // The launcher's next started intent is the permission screen; building it from that
        // intent makes the request the way the app does.
        pzPermissionActivity ask = Robolectric.buildActivity(pzPermissionActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
        ask.doPermissionRequest(null);
        // Robolectric answers no request by itself, so the permissions the screen asked for are
        // granted by hand before the map is opened through show.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(shadowOf(ask).getLastRequestedPermission().requestedPermissions);
        dbCampFragment camp = show(dbCampFragment.class);
        assertTrue(camp.mLocationBtn.isEnabled());

        // The first tap turns my-location on, selects the button and centres the camera exactly on
        // the fix; the second turns it off again.
        click(camp.getView(), R.id.mLocationBtn);
        assertTrue(camp.googleMap.isMyLocationEnabled());
        assertTrue(camp.mLocationBtn.isSelected());
        assertEquals(IN_CAMP, camp.googleMap.getCameraPosition().target);
        click(camp.getView(), R.id.mLocationBtn);
        assertFalse(camp.googleMap.isMyLocationEnabled());
    }

    @Test
    public void myLocationOutsideTheCampIsTurnedOffWithTheMessage() {
        // AWAY is outside the camp bounds, so turning location on leaves it off and shows the
        // warning formatted with the camp title.
        locate(AWAY);
        dbCampFragment camp = open(dbCampFragment.class);

        click(camp.getView(), R.id.mLocationBtn);
        assertFalse(camp.googleMap.isMyLocationEnabled());
        assertFalse(camp.mLocationBtn.isSelected());
        assertTrue(shown().contains(string(R.string.nl_con_location_out_of_camp_bounds_warning, string(R.string.nl_con_camp_title))));
    }

    @Test
    public void addPointStoresAndDrawsIt() {
        locate(IN_PARK);
        dbParkFragment park = open(dbParkFragment.class);
        // Location is turned on first, because a point can only be stored at the current fix while
        // location is on.
        click(park.getView(), R.id.mLocationBtn);

        park.mTextView.setText("Meeting point");
        click(park.getView(), R.id.mPoiButton);
        // The park's points are stored as a JSON array under pzParkPOI; the latitude must match
        // the fix exactly, with zero tolerance.
        JsonArray stored = Json.parse(prefs().getString("pzParkPOI", "")).asArray();
        assertEquals("Meeting point", stored.get(0).asObject().get("title").asString());
        assertEquals(IN_PARK.latitude, stored.get(0).asObject().get("coord").asObject().get("lat").asDouble(), 0);
        assertEquals(IN_PARK, park.poiMarkers.get(0).getPosition());
    }

    @Test
    public void addPointWithoutTitleLocationOrAtAStoredPlaceIsRefused() {
        locate(IN_PARK);
        dbParkFragment park = open(dbParkFragment.class);
        // Three refusals in order: with location off the tap gives db_location_not_allowed, with
        // location on and no title db_must_enter_text, and a second title at the same fix
        // db_location_already_stored with no second marker.
        click(park.getView(), R.id.mPoiButton);
        assertTrue(shown().contains(string(R.string.db_location_not_allowed)));

        click(park.getView(), R.id.mLocationBtn);
        click(park.getView(), R.id.mPoiButton);
        assertTrue(shown().contains(string(R.string.db_must_enter_text)));

        park.mTextView.setText("Bar");
        click(park.getView(), R.id.mPoiButton);
        park.mTextView.setText("Stage");
        click(park.getView(), R.id.mPoiButton);
        assertTrue(shown().contains(string(R.string.db_location_already_stored)));
        assertEquals(1, park.poiMarkers.size());
    }

    @Test
    public void addPointBeforeTheFirstFixStoresNothing() {
        // No locate call, so location is on but no fix has arrived; nothing is written, and the
        // absent key reads back as the default empty string.
        dbParkFragment park = open(dbParkFragment.class);
        click(park.getView(), R.id.mLocationBtn);
        park.mTextView.setText("Bar");
        click(park.getView(), R.id.mPoiButton);
        assertEquals("", prefs().getString("pzParkPOI", ""));
    }

    @Test
    public void removePointAsksAndYesRemovesIt() {
        prefs().edit().putString("pzCampPOI", "[{\"title\":\"Tent\",\"coord\":{\"lat\":51.517,\"lng\":5.125}}]").commit();
        dbCampFragment camp = open(dbCampFragment.class);
        Marker tent = camp.poiMarkers.get(0);

        // showRemoveAlert is called directly rather than through a marker tap; YES empties both
        // the marker list and the stored array, leaving [] under the key rather than removing it.
        camp.showRemoveAlert(tent);
        answerYes();
        assertTrue(camp.poiMarkers.isEmpty());
        assertEquals("[]", prefs().getString("pzCampPOI", ""));
    }

    @Test
    public void festivalGroundsAddAndRemoveAPointUnderItsOwnKey() {
        locate(IN_CAMP);
        // dbPOIFragment opens at zoom 15.5 and keeps its points under its own key, pzFloorplanPOI,
        // and it accepts IN_CAMP as a place to add one.
        dbPOIFragment grounds = open(dbPOIFragment.class);
        assertEquals(15.5f, grounds.googleMap.getCameraPosition().zoom, 0.001f);
        click(grounds.getView(), R.id.mLocationBtn);
        grounds.mTextView.setText("Stage");
        click(grounds.getView(), R.id.mPoiButton);
        assertTrue(prefs().getString("pzFloorplanPOI", "").contains("Stage"));

        grounds.showRemoveAlert(grounds.poiMarkers.get(0));
        answerYes();
        assertTrue(grounds.poiMarkers.isEmpty());
        assertEquals("[]", prefs().getString("pzFloorplanPOI", ""));
    }

    @Test
    public void carFinderStoresTheCarAndFindsItAgain() {
        // Before any car is stored, the info panel is visible and finding the car only shows
        // db_no_car_location.
        locate(AWAY);
        dbCarFinderFragment finder = open(dbCarFinderFragment.class);
        assertEquals(View.VISIBLE, finder.mInfoContainer.getVisibility());
        click(finder.getView(), R.id.mfindMyCarView);
        assertTrue(shown().contains(string(R.string.db_no_car_location)));

        click(finder.getView(), R.id.mLocationBtn);
        // Storing saves the current fix under pzParkingPOI (52.37 is AWAY's latitude) and hides
        // the info panel.
        click(finder.getView(), R.id.mSetCarLocationBtn);
        assertTrue(prefs().getString("pzParkingPOI", "").contains("52.37"));
        assertEquals(View.GONE, finder.mInfoContainer.getVisibility());

        // The camera is moved elsewhere first, so the next tap must bring it back to the car
        // marker.
        finder.googleMap.moveCamera(CameraUpdateFactory.newLatLng(IN_PARK));
        click(finder.getView(), R.id.mfindMyCarView);
        assertEquals(AWAY, finder.carMarker.getPosition());
        assertEquals(AWAY, finder.googleMap.getCameraPosition().target);
    }

    // Rules

    @Test
    public void cameraIsKeptWithinTheBoundsAndZoom15To18() {
        dbCampFragment camp = open(dbCampFragment.class);

        // Zoom 20 is pulled back to 18, zoom 12 is raised to 15, and a target outside the bounds
        // is put back to dbCampFragment.center; each move needs an idle so that the correction has
        // run.
        camp.googleMap.moveCamera(CameraUpdateFactory.zoomTo(20));
        idle();
        assertEquals(18f, camp.googleMap.getCameraPosition().zoom, 0);
        camp.googleMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        idle();
        assertEquals(15f, camp.googleMap.getCameraPosition().zoom, 0);
        camp.googleMap.moveCamera(CameraUpdateFactory.newLatLng(AWAY));
        idle();
        assertEquals(dbCampFragment.center, camp.googleMap.getCameraPosition().target);
    }

    @Test
    public void removalTakesTheStoredPointWithTheMarkersTitleAtItsPlace() {
        // Matching rounds the marker's position, which here puts it a few centimetres east.
        prefs().edit().putString("pzParkPOI", "[{\"title\":\"Bar\",\"coord\":{\"lat\":51.523,\"lng\":5.1349996}},"
                + "{\"title\":\"Tent\",\"coord\":{\"lat\":51.524,\"lng\":5.136}},"
                + "{\"title\":\"Tent\",\"coord\":{\"lat\":51.523,\"lng\":5.1349996}}]").commit();
        // Three points: the first shares the third's place but not its title, and the second
        // shares its title but not its place, so only the third may be removed.
        dbParkFragment park = open(dbParkFragment.class);

        // Called directly on the third marker; a point is removed only when both its title and its
        // rounded position match the marker's.
        park.removePOIfromJSON(park.poiMarkers.get(2));
        JsonArray left = Json.parse(prefs().getString("pzParkPOI", "")).asArray();
        assertEquals(2, left.size());
        assertEquals("Bar", left.get(0).asObject().get("title").asString());
        assertEquals(51.524, left.get(1).asObject().get("coord").asObject().get("lat").asDouble(), 0);
    }

    @Test
    public void pointsAreKeptAcrossReopening() {
        locate(IN_PARK);
        dbParkFragment park = open(dbParkFragment.class);
        click(park.getView(), R.id.mLocationBtn);
        park.mTextView.setText("Tent");
        click(park.getView(), R.id.mPoiButton);
        // The first activity is torn down before reopening, so the new fragment can only get the
        // point from the preferences.
        controller.pause().stop().destroy();

        dbParkFragment reopened = open(dbParkFragment.class);
        assertNotSame(park, reopened);
        assertEquals("Tent", reopened.poiMarkers.get(0).getTitle());
        assertEquals(IN_PARK, reopened.poiMarkers.get(0).getPosition());
    }
}
