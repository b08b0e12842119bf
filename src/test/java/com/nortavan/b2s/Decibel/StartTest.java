package com.nortavan.b2s.Decibel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;

import java.io.FileOutputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as a user's tap on its icon: the backend stand-in runs, the launcher activity
 * the manifest names starts, its first screen goes to target/start.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
  /**
   * Retries the bind every 100 ms. Once i reaches 600, about a minute later, the BindException is
   * rethrown and the whole class fails. Any other exception from start escapes on the first try.
   */
  @BeforeClass public static void startBackend() throws Exception {
    // The app's sync address names this port: wait while another run on this machine holds it.
    for (int i = 0; ; i++) try { pzBackendStandIn.start(pzBackendStandIn.DEFAULT_PORT); return; } catch (java.net.BindException e) { if (i == 600) throw e; Thread.sleep(100); }
  }

  @AfterClass public static void stopBackend() {
    pzBackendStandIn.stop();
  }

  @Test public void start() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
    // Takes the first activity that the package manager resolves for MAIN plus LAUNCHER in this
    // package. If the manifest declares none, get(0) throws IndexOutOfBoundsException.
    launch.setClassName(app, app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
    // setup() drives create, start, postCreate, resume and visible, so the decor view is attached
    // and laid out before its size is read.
    Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

    View root = launcher.getWindow().getDecorView();
    // createBitmap throws on a zero width or height, so this only works once setup has laid the
    // window out.
    Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(shot));
    // The relative path resolves against the JVM's working directory, and FileOutputStream throws
    // if no target directory exists there.
    try (FileOutputStream out = new FileOutputStream("target/start.png")) { shot.compress(Bitmap.CompressFormat.PNG, 100, out); }
    StringBuilder texts = new StringBuilder();
    printTexts(root, texts);
    System.out.println(launch.getComponent().getShortClassName() + " -> target/start.png\n" + texts);
    // Fails only when no visible TextView in the window carries any text.
    assertFalse(texts.length() == 0);
  }

  @Test public void startSyncsTheFestivalFromTheStandIn() throws Exception {
    dbApplication app = (dbApplication) RuntimeEnvironment.getApplication();
    // Waits at most 200 rounds of 50 ms, about ten seconds, idling the main looper each round so
    // the sync's posted work can finish. After that the counts are checked whatever the flag says.
    for (int i = 0; i < 200 && app.updateManager.isUpdating; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }

    assertEquals(3, count("dbnl_days"));
    assertEquals(3, count("dbnl_areas"));
    assertEquals(12, count("dbnl_artists"));
  }

  private static int count(String table) {
    // Reads every row of the table only to count them. The table name is concatenated into the
    // SQL, so callers pass fixed names.
    Cursor c = pzDatabaseManager.getInstance().selectQuery("SELECT * FROM " + table, null);
    int n = c.getCount();
    c.close();
    return n;
  }

  private static void printTexts(View v, StringBuilder out) {
    // isShown is false when this view or any ancestor is not VISIBLE, so a hidden subtree is
    // skipped whole.
    if (!v.isShown()) return;
    if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
    // Walks depth first with children in index order, so the texts are appended in the same order
    // as the view tree.
    if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i), out);
  }
}
