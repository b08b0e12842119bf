/*
 * Checks the festival app's navigation under Robolectric: the launcher's weekend button, the menu
 * list's row states and item click, the swap and ticket buttons, and the drawer screen. Tests read
 * the intent that each click starts from the activity's shadow, then build the next activity from
 * that intent, so its extras carry over. festivalMenu gives the menu tests a common starting state
 * in festival mode.
 */
package com.nortavan.b2s.Decibel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.nortavan.b2s.Decibel.fragments.dbInfoFragment;
import com.nortavan.b2s.Decibel.fragments.dbLineupFragment;
import com.nortavan.b2s.Decibel.menu.dbMenuContainerActivity;
import com.nortavan.b2s.Decibel.menu.dbMenuFragment;
import com.nortavan.pzsharedlibrary.common.activities.pzWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * Both the menu type and the app type are set to festival, so the swap test has a known mode to
   * switch away from.
   */
  private static dbMenuContainerActivity festivalMenu() {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), dbMenuContainerActivity.class)
        .putExtra("menuType", pzEnumDefines.dbMenuType.MENU_TYPE_FESTIVAL)
        .putExtra("appType", pzEnumDefines.dbAppType.APP_TYPE_FESTIVAL);
    return Robolectric.buildActivity(dbMenuContainerActivity.class, i).setup().get();
  }

  @Test public void weekendChoiceOpensTheWeekendMenu() {
    pzSelectionActivity launcher = Robolectric.setupActivity(pzSelectionActivity.class);
    launcher.findViewById(R.id.weekendsChoiceButton).performClick();

    // getNextStartedActivity returns the intent without launching it; the test then builds that
    // activity itself.
    Intent next = shadowOf(launcher).getNextStartedActivity();
    assertEquals(dbMenuContainerActivity.class.getName(), next.getComponent().getClassName());
    dbMenuContainerActivity menu = Robolectric.buildActivity(dbMenuContainerActivity.class, next).setup().get();
    // The weekend mode arrives through the intent's extras, and the title view reflects it.
    assertEquals(pzEnumDefines.dbAppType.APP_TYPE_WEEKEND, menu.getAppType());
    assertEquals("Weekend", ((TextView) menu.findViewById(R.id.menuTitleView)).getText().toString());
  }

  @Test public void menuRowsFollowTheirStatesAndOpenTheirScreen() throws Exception {
    // The start-up's sync writes these preferences: let it end (a stand-in may be up), then set them.
    dbApplication app = (dbApplication) RuntimeEnvironment.getApplication();
    // Waits up to 200 rounds of 50 ms (about 10 s) while the update manager syncs, idling the main
    // looper so its callbacks run. Preferences written after this are not overwritten by the sync.
    for (int i = 0; i < 200 && app.updateManager.isUpdating; i++) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle(); }
    // commit() writes synchronously, so the values are stored before the menu reads them.
    app.getSharedPreferences("pzSharedAppPrefs", 0).edit().putBoolean("pzFloorplanVisible", true).putBoolean("pzTimetableVisible", false).commit();
    dbMenuContainerActivity menu = festivalMenu();
    ListView list = (ListView) menu.findViewById(android.R.id.list);

    // The list holds one row more than the titles array.
    assertEquals(menu.getResources().getStringArray(R.array.menu_list_titles).length + 1, list.getCount());
    assertTrue(list.getAdapter().isEnabled(0));
    assertFalse(list.getAdapter().isEnabled(1)); // pzTimetableVisible false
    assertFalse(list.getAdapter().isEnabled(4)); // divider
    assertTrue(list.getAdapter().isEnabled(8));  // pzFloorplanVisible set

    // Position 2 opens the drawer activity with the info fragment named in its extras.
    shadowOf(list).performItemClick(2);
    Intent next = shadowOf(menu).getNextStartedActivity();
    assertEquals(pzMainDrawerActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(dbInfoFragment.class.getName(), next.getStringExtra("fragmentToOpen"));
    assertEquals("info", next.getStringExtra("fragmentExtraParameter"));
  }

  @Test public void swapButtonSwitchesTheMenuToTheWeekend() {
    dbMenuContainerActivity menu = festivalMenu();
    // The swap runs on the live activity: mode, title and list rows change in place with no new
    // activity.
    menu.findViewById(R.id.btnSwapApp).performClick();

    assertEquals(pzEnumDefines.dbAppType.APP_TYPE_WEEKEND, menu.getAppType());
    assertEquals("Weekend", ((TextView) menu.findViewById(R.id.menuTitleView)).getText().toString());
    ListView list = (ListView) menu.findViewById(android.R.id.list);
    assertEquals("Park map", ((java.util.HashMap) list.getItemAtPosition(8)).get("menu_title"));
  }

  @Test public void ticketButtonOpensTheTicketPage() {
    dbMenuContainerActivity menu = festivalMenu();
    menu.findViewById(R.id.btnTicketDetails).performClick();

    Intent next = shadowOf(menu).getNextStartedActivity();
    pzWebViewActivity page = Robolectric.buildActivity(pzWebViewActivity.class, next).setup().get();
    assertEquals(menu.getString(R.string.pz_ticket_url), shadowOf((android.webkit.WebView) page.findViewById(android.R.id.tabcontent)).getLastLoadedUrl());
    // The close button finishes the web view activity.
    page.findViewById(android.R.id.closeButton).performClick();
    assertTrue(page.isFinishing());
  }

  @Test public void drawerShowsTheNamedFragmentAndItsMenuSwapsIt() {
    Intent i = new Intent(RuntimeEnvironment.getApplication(), pzMainDrawerActivity.class)
        .putExtra("fragmentToOpen", dbInfoFragment.class.getName())
        .putExtra("fragmentExtraParameter", "info");
    // The drawer reads fragmentToOpen and fragmentExtraParameter to pick its first fragment.
    pzMainDrawerActivity drawer = Robolectric.buildActivity(pzMainDrawerActivity.class, i).setup().get();
    assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof dbInfoFragment);

    dbMenuFragment menu = (dbMenuFragment) drawer.getSupportFragmentManager().findFragmentById(R.id.drawerMenuFragment);
    shadowOf(menu.getListView()).performItemClick(0);
    // Fragment transactions commit asynchronously, so the looper must run before the new fragment
    // is found.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.mainContainer) instanceof dbLineupFragment);

    drawer.findViewById(R.id.btnSwapApp).performClick();
    // After the swap, the toolbar shows the weekend lineup title.
    assertEquals(drawer.getString(R.string.title_db_lineup_weekend), ((TextView) drawer.findViewById(R.id.pz_toolbar_title)).getText().toString());
  }
}
