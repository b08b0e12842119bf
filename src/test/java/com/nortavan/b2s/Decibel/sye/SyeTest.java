package com.nortavan.b2s.Decibel.sye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.nortavan.b2s.Decibel.R;
import com.nortavan.b2s.Decibel.bucketlist.dbMyBucketListShareActivity;
import com.nortavan.b2s.Decibel.fragments.dbCameraFragment;
import com.nortavan.b2s.Decibel.pzMainDrawerActivity;
import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.pzsharedlibrary.common.activities.pzShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * NATIVE graphics mode makes Bitmap, Canvas and the JPEG and PNG coding really draw and decode,
 * which the pixel checks through color depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SyeTest {
  /**
   * Both storage permissions, granted up front by tests whose screens read the gallery or files.
   */
  private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  private Application app;
  /**
   * Temp/Decibel under external storage: it holds the test photos and is both the editor's path
   * extra and the directory where the camera shot and the drawn result are expected.
   */
  private File temp;

  /** MediaStore's images as the camera screen and aFileChooser's stand-in query them: rows given by the test. */
  public static class Media extends ContentProvider {
    /**
     * Static and not reset by setUp, so a test that makes a screen query media sets it first.
     */
    static String[] paths = {};
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA});
      for (int i = 0; i < paths.length; i++) c.addRow(new Object[]{i + 1, paths[i]});
      return c;
    }
    @Override public Bundle call(String method, String arg, Bundle extras) { // a scanned file keeps its own Uri
      Bundle out = new Bundle();
      out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
      return out;
    }
    /**
     * Every Uri is reported as JPEG; the write operations change nothing and return null or 0.
     */
    @Override public String getType(Uri uri) { return "image/jpeg"; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  @Before public void setUp() {
    app = RuntimeEnvironment.getApplication();
    // mkdirs leaves an existing directory as it is; photos, the camera shot and the drawn result
    // are written here.
    temp = new File(Environment.getExternalStorageDirectory(), "Temp/Decibel");
    temp.mkdirs();
    Robolectric.setupContentProvider(Media.class, "media");
  }

  /**
   * Up to 500 rounds of a 20 ms sleep followed by a main-looper idle, about ten seconds in all;
   * the real sleep lets background threads finish and the idle delivers what they posted, and the
   * final assert fails the test if the condition still does not hold.
   */
  private static void idleUntil(BooleanSupplier done) throws InterruptedException {
    for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  private static View find(View v, String text) {
    // Returns the first shown TextView, depth first, whose text contains the given text; matches
    // that are not shown are skipped, so a hidden overlay or dialog does not count.
    if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) return v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = find(((ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    return null;
  }

  private static EditText input(View v) {
    // The first shown EditText, depth first; it reaches the caption box that the post overlay
    // opens.
    if (v instanceof EditText && v.isShown()) return (EditText) v;
    if (v instanceof ViewGroup)
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        EditText found = input(((ViewGroup) v).getChildAt(i));
        if (found != null) return found;
      }
    return null;
  }

  private static View find(Activity a, int stringId) {
    return find(a.getWindow().getDecorView(), a.getString(stringId));
  }

  private static void click(Activity a, int stringId) {
    // Matches by the string resource's text, so the view's label must contain it; a
    // NullPointerException follows when nothing shown matches.
    find(a, stringId).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void click(View v) {
    v.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** A 2000 x 1000 photo: red left quarter, green middle, blue right quarter. */
  private String photo(String name) throws Exception {
    // A landscape 2:1 photo; JPEG at quality 95 keeps the colours close to pure, so color's
    // thresholds of 200 still sort them into red, green and blue.
    Bitmap b = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    c.drawColor(Color.GREEN);
    Paint p = new Paint();
    p.setColor(Color.RED);
    c.drawRect(0, 0, 500, 1000, p);
    p.setColor(Color.BLUE);
    c.drawRect(1500, 0, 2000, 1000, p);
    File f = new File(temp, name);
    try (FileOutputStream out = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.JPEG, 95, out);
    }
    return f.getPath();
  }

  /**
   * setup plus visible gives a laid-out window; the photo is loaded off the main thread, so
   * idleUntil waits until the view holds a drawable.
   */
  private pzSYEActivity editor(Intent intent) throws Exception {
    final pzSYEActivity a = Robolectric.buildActivity(pzSYEActivity.class, intent).setup().visible().get();
    idleUntil(() -> a.photoView.getDrawable() != null);
    return a;
  }

  private pzSYEActivity editor() throws Exception {
    // url names the photo file and path the output directory, the same extras the camera screen
    // sends in cameraScreenTakesAPhotoAndOpensTheEditor.
    return editor(new Intent(app, pzSYEActivity.class).putExtra("url", photo("photo.jpg")).putExtra("path", temp));
  }

  private void installInstagram() {
    // Registers com.instagram.android with the shadow package manager, so the app finds Instagram
    // installed; in tests without this call it is missing.
    PackageInfo info = new PackageInfo();
    info.packageName = "com.instagram.android";
    info.applicationInfo = new android.content.pm.ApplicationInfo();
    info.applicationInfo.packageName = info.packageName;
    shadowOf(app.getPackageManager()).installPackage(info);
  }

  private static int color(Bitmap b, int x, int y) {
    int c = b.getPixel(x, y);
    // Sorts a pixel by the first channel above 200, red checked before green and green before
    // blue, and anything else counts as BLACK; e.g. 0xFF00FF00 has red 0 and green 255, so it is
    // GREEN.
    return Color.red(c) > 200 ? Color.RED : Color.green(c) > 200 ? Color.GREEN : Color.blue(c) > 200 ? Color.BLUE : Color.BLACK;
  }

  // The camera screen asks for its permissions, takes a photo and opens the editor with it.
  @Test public void cameraScreenTakesAPhotoAndOpensTheEditor() throws Exception {
    // With the camera feature declared, the camera button goes on to ask for permissions.
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    Intent i = new Intent(app, pzMainDrawerActivity.class).putExtra("fragmentToOpen", dbCameraFragment.class.getName());
    pzMainDrawerActivity drawer = Robolectric.buildActivity(pzMainDrawerActivity.class, i).setup().get();

    click(drawer.findViewById(R.id.btnFromCamera));
    // The tap only asks: camera comes first in the request, and the answer is given by calling
    // onRequestPermissionsResult, since Robolectric answers no request itself.
    ShadowActivity.PermissionsRequest asked = shadowOf(drawer).getLastRequestedPermission();
    assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
    shadowOf(app).grantPermissions(asked.requestedPermissions);
    drawer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

    Intent camera = shadowOf(drawer).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
    // The capture intent tells the camera to write to EXTRA_OUTPUT; that path, sye_tmp_decibel.jpg
    // under temp, becomes the editor's url once the result returns OK with no data.
    String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
    shadowOf(drawer).receiveResult(camera, Activity.RESULT_OK, null);

    Intent edit = shadowOf(drawer).getNextStartedActivity();
    assertEquals(pzSYEActivity.class.getName(), edit.getComponent().getClassName());
    assertEquals(new File(temp, "sye_tmp_decibel.jpg").getPath(), shot);
    assertEquals(shot, edit.getStringExtra("url"));
    assertEquals(temp, edit.getSerializableExtra("path"));
  }

  // Storage denied beside a granted camera opens no camera, and the next tap asks again.
  @Test public void cameraWithoutStorageOpensNothingAndAsksAgain() throws Exception {
    shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    Intent i = new Intent(app, pzMainDrawerActivity.class).putExtra("fragmentToOpen", dbCameraFragment.class.getName());
    pzMainDrawerActivity drawer = Robolectric.buildActivity(pzMainDrawerActivity.class, i).setup().get();

    click(drawer.findViewById(R.id.btnFromCamera));
    ShadowActivity.PermissionsRequest asked = shadowOf(drawer).getLastRequestedPermission();
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    // Camera granted and the second permission denied: every activity started for a result is
    // drained, and none may be the capture intent.
    drawer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
    for (ShadowActivity.IntentForResult started; (started = shadowOf(drawer).getNextStartedActivityForResult()) != null; )
      assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());

    click(drawer.findViewById(R.id.btnFromCamera));
    // A new request object after the next tap shows that the screen asks again rather than keeping
    // the denial.
    assertNotSame(asked, shadowOf(drawer).getLastRequestedPermission());
  }

  // The gallery pick resolves its content Uri to a file; the latest photo is the newest image, a drawn result is none.
  @Test public void galleryAndLatestPhotoResolveToTheirFiles() throws Exception {
    shadowOf(app).grantPermissions(STORAGE);
    Intent i = new Intent(app, pzMainDrawerActivity.class).putExtra("fragmentToOpen", dbCameraFragment.class.getName());
    pzMainDrawerActivity drawer = Robolectric.buildActivity(pzMainDrawerActivity.class, i).setup().get();
    // The only row Media returns, so both the gallery Uri and the latest-photo lookup resolve to
    // this path.
    Media.paths = new String[]{"/sdcard/DCIM/new.jpg"};

    click(drawer.findViewById(R.id.btnFromExternal));
    Intent chooser = shadowOf(drawer).getNextStartedActivityForResult().intent;
    // The chooser's result carries a content Uri, which the screen turns into a file path through
    // Media's DATA column.
    shadowOf(drawer).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    assertEquals("/sdcard/DCIM/new.jpg", shadowOf(drawer).getNextStartedActivity().getStringExtra("url"));

    click(drawer.findViewById(R.id.btnFromLast));
    assertEquals("/sdcard/DCIM/new.jpg", shadowOf(drawer).getNextStartedActivity().getStringExtra("url"));

    shadowOf(drawer).clearNextStartedActivities();
    // dbnl_result.png, the app's own drawn image, is now the first row, so the latest photo counts
    // as absent: nothing starts and sye_no_last_photo is shown, and old.jpg behind it is not used.
    Media.paths = new String[]{"/sdcard/Temp/Decibel/dbnl_result.png", "/sdcard/DCIM/old.jpg"};
    click(drawer.findViewById(R.id.btnFromLast));
    assertNull(shadowOf(drawer).getNextStartedActivity());
    assertNotNull(find(drawer.getWindow().getDecorView(), drawer.getString(R.string.sye_no_last_photo)));
  }

  // The editor shows the photo zoomable, picks a frame, toggles channels, rotates, closes.
  @Test public void editorFramesTogglesRotatesAndCloses() throws Exception {
    pzSYEActivity a = editor();
    // The drawable holds the photo at full size, 2000 pixels wide, and zooming is enabled on the
    // view.
    Bitmap shown = ((BitmapDrawable) a.photoView.getDrawable()).getBitmap();
    assertEquals(2000, shown.getWidth());
    assertTrue(a.photoView.canZoom());

    // Button B2 selects mipmap templtae02 as the frame; the fl_btn_twitter button is channel 3,
    // the channel list keeps tap order, and a second tap removes a channel again.
    click(a.findViewById(R.id.idBtn_B2));
    assertEquals(R.mipmap.templtae02, a.overlayResId);
    click(a.findViewById(R.id.fl_btn_FB));
    click(a.findViewById(R.id.fl_btn_twitter));
    assertEquals(Arrays.asList(1, 3), a.selectedChannels);
    click(a.findViewById(R.id.fl_btn_FB));
    assertEquals(Arrays.asList(3), a.selectedChannels);
    // Each rotate tap turns the photo view 90 degrees.
    click(a, R.string.sye_rotate);
    assertEquals(90f, a.photoView.getRotation(), 0f);

    // Post adds the caption overlay; back removes it without finishing the activity, and the close
    // button is what finishes it.
    click(a, R.string.sye_post);
    assertTrue(a.overlay.isAdded);
    a.onBackPressed();
    assertFalse(a.overlay.isAdded);
    assertFalse(a.isFinishing());
    click(a.findViewById(android.R.id.closeButton));
    assertTrue(a.isFinishing());
  }

  // With a channel the framed square PNG opens the share screen; with none, the message.
  @Test public void shareDrawsTheFramedSquareAndOpensTheShareScreen() throws Exception {
    final pzSYEActivity a = editor();
    // With no channel selected, sharing only shows the message and starts nothing.
    click(a, R.string.sye_share);
    assertNotNull(find(a, R.string.sb_imgEditor_selectMin1Channel));
    assertNull(shadowOf(a).peekNextStartedActivity());

    click(a.findViewById(R.id.fl_btn_twitter));
    click(a, R.string.sye_share);
    // The framed PNG is drawn off the main thread, so the test waits for the share intent to be
    // started.
    idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
    Intent share = shadowOf(a).getNextStartedActivity();
    assertEquals(pzShareActivity.class.getName(), share.getComponent().getClassName());
    assertArrayEquals(new String[]{"instagramShare"}, share.getStringArrayExtra("pzShareOnChannels"));
    Bitmap png = BitmapFactory.decodeByteArray(Files.readAllBytes(((File) share.getSerializableExtra("pzShareAttachment")).toPath()), 0, (int) ((File) share.getSerializableExtra("pzShareAttachment")).length());
    // The 2000 x 1000 photo is fitted to the 1080 width, so it is 540 high with bands of 270 above
    // and below: y 200 falls in the top band, the centre falls in the green middle, and the corner
    // shows the frame.
    assertEquals(1080, png.getWidth());
    assertEquals(1080, png.getHeight());
    assertEquals(Color.RED, color(png, 20, 20)); // frame templtae01
    assertEquals(Color.BLACK, color(png, 540, 200)); // band above the landscape photo
    assertEquals(Color.GREEN, color(png, 540, 540));
    // The load overlay is hidden again once the share screen has been started.
    assertEquals(View.GONE, a.mLoadOverlay.getVisibility());
  }

  // The gallery address is a setting naming the stand-in's port: wait while another run holds it.
  private static void standIn() throws Exception {
    // Retries the bind every 100 ms and rethrows the BindException on the 1801st failure, about
    // three minutes in; any other exception ends the wait at once.
    for (int i = 0; ; i++) try { pzBackendStandIn.start(pzBackendStandIn.DEFAULT_PORT); return; } catch (java.net.BindException e) { if (i == 1800) throw e; Thread.sleep(100); }
  }

  // The image the stand-in stored with a post holding this text, or null.
  private static File storedWith(String text) throws Exception {
    // Returns the png with the same name as the first gallery-*.json whose contents include the
    // text; the png is returned without checking that it exists.
    for (File f : new File("target/backend-stand-in").listFiles())
      if (f.getName().startsWith("gallery-") && f.getName().endsWith(".json") && new String(Files.readAllBytes(f.toPath())).contains(text))
        return new File(f.getPath().replace(".json", ".png"));
    return null;
  }

  // The caption overlay publishes to Instagram (its intent) and to the gallery (the stand-in stores it).
  @Test public void publishSendsToInstagramAndUploadsToTheGallery() throws Exception {
    // The server starts before the editor and is stopped in finally, so the port is freed even
    // when an assert fails.
    standIn();
    try {
      installInstagram();
      final pzSYEActivity a = editor();
      click(a.findViewById(R.id.fl_btn_twitter));
      // Gallery and channel 3 are selected, and Post opens the overlay with the caption prefilled
      // as "#DB16 ".
      click(a, R.string.sye_gallery);
      click(a, R.string.sye_post);
      EditText caption = input(a.getWindow().getDecorView());
      assertEquals("#DB16 ", caption.getText().toString());
      caption.setText("Night one #DB16");
      // OK publishes: Instagram gets an ACTION_SEND with the caption and a non-empty image file,
      // the gallery upload succeeds, and both the overlay and the load overlay go away.
      click(find(a.getWindow().getDecorView(), a.getString(android.R.string.ok)));

      idleUntil(() -> find(a.getWindow().getDecorView(), "Shared on the user gallery!") != null);
      Intent insta = shadowOf(a).getNextStartedActivity();
      assertEquals(Intent.ACTION_SEND, insta.getAction());
      assertEquals("com.instagram.android", insta.getPackage());
      assertEquals("Night one #DB16", insta.getStringExtra(Intent.EXTRA_TEXT));
      assertTrue(new File(((Uri) insta.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
      assertFalse(a.overlay.isAdded);
      assertEquals(View.GONE, a.mLoadOverlay.getVisibility());
      assertNotNull(storedWith("Night one"));
    } finally {
      pzBackendStandIn.stop();
    }
  }

  // A gallery upload the backend refuses frees the screen and says so.
  @Test public void aRefusedGalleryUploadFreesTheScreen() throws Exception {
    // No server is started here; the backend's refusal is delivered to the listener by hand.
    final pzSYEActivity a = editor();
    click(a, R.string.sye_gallery);
    click(a, R.string.sye_post);
    click(find(a.getWindow().getDecorView(), a.getString(android.R.string.ok)));
    // The overlay stays added while the upload is pending.
    assertTrue(a.overlay.isAdded);

    // A listener on the same activity receives status false as the upload's answer; it removes the
    // overlay and the failure message appears.
    new GalleryUploadListener(a).onGalleryUploadCompleted(com.eclipsesource.json.Json.parse("{\"status\":false}").asObject());
    assertFalse(a.overlay.isAdded);
    idleUntil(() -> find(a, R.string.sb_imgEditor_failedToShareOn) != null);
  }

  // Publishing to Facebook runs up to the login the SDK starts; without Instagram the overlay says so.
  @Test public void publishToFacebookStopsAtItsLoginAndMissingInstagramIsNoticed() throws Exception {
    // Facebook is chosen and Instagram isn't installed: the SDK's FacebookActivity starts, the
    // missing-Instagram message shows, and publishPending is still true after the login starts.
    final pzSYEActivity a = editor();
    click(a.findViewById(R.id.fl_btn_twitter));
    click(a.findViewById(R.id.fl_btn_FB));
    click(a, R.string.sye_post);
    click(find(a.getWindow().getDecorView(), a.getString(android.R.string.ok)));

    idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
    assertEquals("com.facebook.FacebookActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    assertNotNull(find(a, R.string.ppShareView_instaFailString));
    assertTrue(a.publishPending);
  }

  private pzShareActivity shareScreen(String... channels) throws Exception {
    // A blank 64 x 64 PNG saved as dbnl_result.png is the attachment; the extras give the layout,
    // the channel names, the three snackbar texts, the hashtag, the attachment and the directory
    // for Instagram's file.
    Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    File png = new File(temp, "dbnl_result.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Intent i = new Intent(app, pzShareActivity.class)
        .putExtra("pzShareLayout", R.layout.lp_pz_simple_share)
        .putExtra("pzShareOnChannels", channels)
        .putExtra("pzShareSnackbarShared", app.getString(R.string.sb_imgEditor_sharedOn))
        .putExtra("pzShareSnackbarFailed", app.getString(R.string.sb_imgEditor_failedToShareOn))
        .putExtra("pzShareSnackbarNoInsta", app.getString(R.string.ppShareView_instaFailString))
        .putExtra("pzShareHashtag", "#DB16")
        .putExtra("pzShareAttachment", png)
        .putExtra("pzShareInstaDir", temp);
    pzShareActivity s = Robolectric.buildActivity(pzShareActivity.class, i).setup().visible().get();
    ((EditText) s.findViewById(android.R.id.edit)).setText("Best day");
    return s;
  }

  // The share screen posts to Facebook (up to its login; the SDK's answer reported), then Instagram.
  @Test public void shareScreenSharesToFacebookThenInstagram() throws Exception {
    installInstagram();
    pzShareActivity s = shareScreen("facebookShare", "instagramShare");
    // Submitting shows the custom progress view and starts Facebook's login first; Instagram is
    // only sent to after facebookPublishCompleted.
    click(s, R.string.sye_share_submit);
    assertEquals(View.VISIBLE, s.findViewById(android.R.id.custom).getVisibility());
    assertEquals("com.facebook.FacebookActivity", shadowOf(s).getNextStartedActivity().getComponent().getClassName());

    // The SDK's success is passed by hand with post id 42; Instagram then gets the typed text, a
    // space and the hashtag, and the progress view is hidden.
    s.facebookPublishCompleted(new Sharer.Result("42"));
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(find(s.getWindow().getDecorView(), "Shared on Facebook!"));
    Intent insta = shadowOf(s).getNextStartedActivity();
    assertEquals("com.instagram.android", insta.getPackage());
    assertEquals("Best day #DB16", insta.getStringExtra(Intent.EXTRA_TEXT));
    assertEquals(View.GONE, s.findViewById(android.R.id.custom).getVisibility());
  }

  @Test public void shareScreenReportsNoInstagramAndAFailedPost() throws Exception {
    // Without Instagram installed, submitting starts nothing and shows the message; a Facebook
    // error given afterwards shows the failure message after a second of looper time.
    pzShareActivity s = shareScreen("instagramShare");
    click(s, R.string.sye_share_submit);
    assertNull(shadowOf(s).getNextStartedActivity());
    assertNotNull(find(s, R.string.ppShareView_instaFailString));

    s.facebookPublishError(new FacebookException("offline"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertNotNull(find(s, R.string.sb_imgEditor_failedToShareOn));
  }

  // The share screen's gallery channel uploads the framed square with the typed text to the address the editor hands it.
  @Test public void shareScreenUploadsToTheGallery() throws Exception {
    // The editor's own share intent is used to build the share screen, so the attachment and
    // upload address come from the editor.
    standIn();
    try {
      final pzSYEActivity a = editor();
      click(a, R.string.sye_gallery);
      click(a, R.string.sye_share);
      idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
      final pzShareActivity s = Robolectric.buildActivity(pzShareActivity.class, shadowOf(a).getNextStartedActivity()).setup().visible().get();
      ((EditText) s.findViewById(android.R.id.edit)).setText("Gallery night");
      click(s, R.string.sye_share_submit);

      idleUntil(() -> find(s.getWindow().getDecorView(), "Shared on the user gallery!") != null);
      assertEquals(View.GONE, s.findViewById(android.R.id.custom).getVisibility());
      // A stored image 1080 wide shows that the upload carried the framed square.
      assertEquals(1080, BitmapFactory.decodeFile(storedWith("Gallery night").getPath()).getWidth());
    } finally {
      pzBackendStandIn.stop();
    }
  }

  // A completed bucket-list item's photo opens the editor with the item's title and subtitle.
  @Test public void completedBucketItemPhotoOpensTheEditorWithItsTitle() throws Exception {
    // With storage granted, checkExternalPermission goes straight to the chooser.
    shadowOf(app).grantPermissions(STORAGE);
    HashMap<String, String> item = new HashMap<>();
    item.put("usrba_title", "Dance at sunrise");
    item.put("usrba_subtitle", "Done on Saturday");
    Intent i = new Intent(app, dbMyBucketListShareActivity.class).putExtra("itemToShare", item);
    dbMyBucketListShareActivity done = Robolectric.buildActivity(dbMyBucketListShareActivity.class, i).setup().get();

    done.checkExternalPermission(null);
    Intent chooser = shadowOf(done).getNextStartedActivityForResult().intent;
    // A file Uri instead of a content one; the editor opened from it shows the item's title and
    // subtitle and makes the share holder visible.
    shadowOf(done).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo("sunrise.jpg")))));

    pzSYEActivity a = editor(shadowOf(done).getNextStartedActivity());
    assertEquals("Dance at sunrise", ((TextView) a.findViewById(android.R.id.title)).getText().toString());
    assertEquals("Done on Saturday", ((TextView) a.findViewById(android.R.id.text1)).getText().toString());
    assertEquals(View.VISIBLE, a.findViewById(R.id.shareViewHolder).getVisibility());
  }

  // The drawn image: a zoomed photo keeps only what the editor shows, a rotated one turns with it.
  @Test public void drawnImageCropsToTheZoomAndTurnsWithTheRotation() throws Exception {
    pzSYEActivity a = editor();
    a.photoView.setScale(1.5f);
    // At scale 1.5 about 1333 of the 2000 pixels show, cutting about 333 from each side, so the
    // red quarter keeps about 167 source pixels; at 1080/1333 that is about 135 output pixels,
    // which puts x 100 in red and x 200 in green, and y 120 in the band above.
    Bitmap zoomed = new pzBitmapGenerationAsync(a).createBitmapFromViews((BitmapDrawable) a.photoView.getDrawable());
    assertEquals(1080, zoomed.getWidth());
    assertEquals(1080, zoomed.getHeight());
    assertEquals(Color.GREEN, color(zoomed, 200, 540)); // red quarter two thirds cut away: 1333 of 2000 shown
    assertEquals(Color.RED, color(zoomed, 100, 540));
    assertEquals(Color.BLACK, color(zoomed, 540, 120));

    a.photoView.setScale(1f);
    // Turned 90 degrees, the photo is 1000 wide by 2000 tall and fitted to 1080 high, so it is 540
    // wide with 270-pixel bands at the sides; the red quarter turns to the top (y 0 to 270) and
    // the blue quarter to the bottom (y 810 to 1080).
    a.rotateImage(null);
    Bitmap turned = new pzBitmapGenerationAsync(a).createBitmapFromViews((BitmapDrawable) a.photoView.getDrawable());
    assertEquals(1080, turned.getHeight());
    assertEquals(Color.BLACK, color(turned, 200, 540)); // band beside the portrait
    assertEquals(Color.RED, color(turned, 540, 200));
    assertEquals(Color.BLUE, color(turned, 540, 900));
  }

  // The chosen channels become the share screen's channel names, all three included.
  @Test public void channelsBecomeTheShareScreensChannels() throws Exception {
    pzSYEActivity a = editor();
    File png = new File(temp, "dbnl_result.png");
    Files.write(png.toPath(), new byte[]{1});
    // Channels are added as 4 then 1, yet the names come out as facebookShare then galleryShare,
    // so the names are not in list order; adding 3 puts instagramShare last.
    a.selectedChannels.addAll(Arrays.asList(4, 1));
    // onGenerationCompleted is called directly with a one-byte file, so no image is drawn; only
    // the intent's extras are checked.
    new ShareGenerationListener(a).onGenerationCompleted(png);
    assertArrayEquals(new String[]{"facebookShare", "galleryShare"}, shadowOf(a).getNextStartedActivity().getStringArrayExtra("pzShareOnChannels"));

    a.selectedChannels.add(3);
    new ShareGenerationListener(a).onGenerationCompleted(png);
    Intent share = shadowOf(a).getNextStartedActivity();
    assertArrayEquals(new String[]{"facebookShare", "galleryShare", "instagramShare"}, share.getStringArrayExtra("pzShareOnChannels"));
    assertEquals(png, share.getSerializableExtra("pzShareAttachment"));
    assertEquals(temp, share.getSerializableExtra("pzShareInstaDir"));
  }
}
