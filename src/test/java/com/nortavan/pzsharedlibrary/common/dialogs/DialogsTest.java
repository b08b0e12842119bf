/*
 * Exercises the library's dialogs under Robolectric, covering what they show, which callbacks fire
 * and what they store. Plain dialogs are shown on a fresh Activity and fragment dialogs on a
 * FragmentActivity's support fragment manager. Afterwards the main looper is idled for a simulated
 * second so posted layout and snackbars settle. The friend-dialog test is the most coupled: it
 * borrows openDatabase and waitFor from ManagersTest, resets the Facebook and info manager
 * singletons, and starts pzBackendStandIn on a free port. It then feeds a Graph answer straight
 * into the handler the Facebook manager keeps.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.openDatabase;
import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eclipsesource.json.Json;
import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.nispok.snackbar.SnackbarManager;
import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.pzsharedlibrary.common.R;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /** Tests that start the backend stand-in on a free port leave the fixed port to the app's tests. */
    @After
    public void stopBackend() {
        pzBackendStandIn.stop();
    }

    private static void idle() {
        // Advances the main looper by one simulated second; no real time passes, only the posted
        // work these tests wait on runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void webviewDialogLoadsFollowsHistoryAndReloads() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // setUrl comes before show(), and the load is already recorded by the time show() returns.
        pzWebviewDialog dialog = new pzWebviewDialog(activity, android.R.style.Theme_Black_NoTitleBar, R.layout.dialog_webview);
        dialog.setUrl("http://127.0.0.1:9/faq");
        dialog.show();
        WebView web = (WebView) dialog.findViewById(android.R.id.tabcontent);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:9/faq", shadow.getLastLoadedUrl());
        // Here button1 is back and button2 forward, the reverse of pzWebViewActivity's layout;
        // back starts disabled because there is no history.
        View back = dialog.findViewById(android.R.id.button1);
        assertFalse(back.isEnabled());
        shadow.pushEntryToHistory("http://127.0.0.1:9/faq");
        shadow.pushEntryToHistory("http://127.0.0.1:9/faq/2");
        // Once history exists, the finished-page callback is what turns back on.
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/faq/2");
        assertTrue(back.isEnabled());
        back.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        dialog.findViewById(android.R.id.button2).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        int reloads = shadow.getReloadInvocations();
        // onRefresh is called directly and must add exactly one reload to the sampled count.
        dialog.onRefresh();
        assertEquals(reloads + 1, shadow.getReloadInvocations());
    }

    @Test
    public void alertDialogShowsItsTextsAndButtonsReachTheHandler() {
        final ArrayList<String> heard = new ArrayList<>();
        // The handler logs every callback into one list, so the final assertion checks the order
        // across both dialogs.
        pzAlertDialog.pzAlertDialogClickHandler handler = new pzAlertDialog.pzAlertDialogClickHandler() {
            public void onSubmitClicked(pzAlertDialog d) { heard.add("submit"); }
            public void onCancelClicked(pzAlertDialog d) { heard.add("cancel"); }
            public void onButtonClicked(pzAlertDialog d, View button) { heard.add("button " + button.getTag()); }
        };
        Activity activity = Robolectric.setupActivity(Activity.class);
        // This first dialog has a title, a message and two extra labels that become buttons in
        // buttonArea, followed by two button texts and the handler.
        pzAlertDialog dialog = new pzAlertDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, R.layout.map_alert_dialog_layout, "Leave?",
                "Your list is kept.", new String[]{"Maybe", "Later"}, null, "Stay", handler);
        dialog.show();
        idle();
        assertEquals("Leave?", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Your list is kept.", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
        ViewGroup area = (ViewGroup) dialog.findViewById(R.id.buttonArea);
        // The second extra button shows the second label, yet it reaches the handler with tag 2,
        // giving "button 2".
        assertEquals("Later", ((TextView) area.getChildAt(1)).getText().toString());
        area.getChildAt(1).performClick();
        // button1 on this dialog reports a cancel and dismisses the dialog.
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
        // Lets the first dialog's dismissal and click debounce settle before the next dialog is
        // clicked.
        idle();
        // The second dialog uses another layout with only a message and Yes/No texts; its button2
        // reports the submit, completing the expected order button 2, cancel, submit.
        pzAlertDialog other = new pzAlertDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, R.layout.dialog_generic_alert, null, "Remove it?", null, "Yes", "No", handler);
        other.show();
        idle();
        other.findViewById(android.R.id.button2).performClick();
        assertEquals(Arrays.asList("button 2", "cancel", "submit"), heard);
        idle(); // the bound buttons' click debounce ends on the next looper turn
    }

    /**
     * Builds a map from alternating key and value arguments; keys must be Strings and the count
     * even, or the cast or the i + 1 index throws.
     */
    private static HashMap<String, Object> row(Object... keyValues) {
        HashMap<String, Object> row = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) row.put((String) keyValues[i], keyValues[i + 1]);
        return row;
    }

    /**
     * Configures the dialog before showing it, then idles so its view exists for text(); the dbnl
     * prefix matches the dbnl_ tables the tests write.
     */
    private static pzPrintDialog print(FragmentActivity activity, Object rows, boolean bottomBar) {
        pzPrintDialog dialog = new pzPrintDialog();
        dialog.setPrintObject(rows);
        dialog.setShouldShowBottomBar(bottomBar);
        dialog.setDatabasePrefix("dbnl");
        dialog.setPrintDialogTitle("Order");
        dialog.show(activity.getSupportFragmentManager(), "print");
        idle();
        return dialog;
    }

    private static String text(pzPrintDialog dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void printDialogListsOrdersWithTotalsAndPicksAFriend() throws Exception {
        // A friend row is stored before the dialog opens, so the friend picker has an entry
        // besides the user's own.
        openDatabase().performQuery("INSERT INTO dbnl_friends (friend_name, friend_fb_id) VALUES (?,?)", new String[]{"Tobin", "2"});
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        pzPrintDialog groceries = print(activity, new ArrayList<>(Arrays.asList(
                row("groc_unit", "", "groc_count", 2, "groc_price", "2.5", "groc_name", "Cola"),
                row("groc_unit", "0.5 l", "groc_count", 1, "groc_price", "4", "groc_name", "Beer"))), true);
        // Grocery rows print as count x price | name, with the unit in parentheses only when it is
        // non-empty; prices are parsed from strings to floats, so "4" prints as 4.0.
        assertEquals("2x 2.5 | Cola\n1x 4.0 | Beer (0.5 l)\n", text(groceries, R.id.print_dialog_text));
        // The total is the sum of count times price: 2 × 2.5 + 1 × 4 = 9.00, in tokens.
        assertEquals("Total: 9.00 tokens", text(groceries, R.id.print_dialog_total));
        assertEquals("Order", text(groceries, R.id.print_dialog_title));

        // Opening the picker fills friend_get_name with either the stored friend or the user's own
        // entry.
        groceries.getView().findViewById(R.id.print_dialog_select_friend).performClick();
        idle();
        assertTrue(Arrays.asList("Tobin", "You").contains(text(groceries, R.id.friend_get_name)));
        final ArrayList<String> asked = new ArrayList<>();
        groceries.setHandler(new pzPrintDialog.pzPrintDialogHandler() {
            public void onSelectFriendEmpty() { asked.add("no friends"); }
            public void onAddMoreFriends() { asked.add("add friends"); }
        });
        // This click fires only the add-more-friends callback, not the empty-friends one.
        groceries.getView().findViewById(R.id.print_add_more_friends).performClick();
        assertEquals(Arrays.asList("add friends"), asked);

        // Market rows use mar_ keys plus a JSON size list of quantity q and size s, each printed
        // on its own indented line.
        pzPrintDialog tokens = print(activity, new ArrayList<>(Arrays.asList(
                row("mar_price", "3", "mar_o_id", 7, "mar_name", "Cap", "mar_currency", "T", "size", "[{\"q\":2,\"s\":\"M\"}]"))), true);
        assertEquals("#7 Cap T 3.0 \n   - 2 x M\n", text(tokens, R.id.print_dialog_text));
        // With currency T the total is the price times the summed quantities, shown in tokens: 3 ×
        // 2 = 6.00.
        assertEquals("Total: 6.00 tokens", text(tokens, R.id.print_dialog_total));

        // This row passes the price as a float and the id as a string, and the dialog accepts both
        // forms.
        pzPrintDialog euros = print(activity, new ArrayList<>(Arrays.asList(
                row("mar_price", 12.5f, "mar_o_id", "8", "mar_name", "Shirt", "mar_currency", "€", "size", "[{\"q\":1,\"s\":\"L\"},{\"q\":1,\"s\":\"S\"}]"))), false);
        // With the € currency the per-piece price is written in parentheses with a decimal comma,
        // and the total is 12.5 × (1 + 1) = 25, shown without decimals.
        assertEquals("#8 Shirt (€12,5 per piece) \n   - 1 x L\n   - 1 x S\n", text(euros, R.id.print_dialog_text));
        assertEquals("Total: €25", text(euros, R.id.print_dialog_total));
        // without the bottom bar the title stays and the friend bar goes
        assertTrue(euros.getView().findViewById(R.id.print_dialog_title).isShown());
        assertFalse(euros.getView().findViewById(R.id.print_add_more_friends).isShown());
    }

    @Test
    public void shareDialogHandsTheTextToItsListener() {
        final ArrayList<String> shared = new ArrayList<>();
        HashMap<pzShareDialog.pzAttributeType, Object> attributes = new HashMap<>();
        attributes.put(pzShareDialog.pzAttributeType.SHARE_DEFAULT_TEXT, "At the festival!");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // newInstance takes the dialog style, the animation style and the attribute map, where
        // SHARE_DEFAULT_TEXT pre-fills the message.
        pzShareDialog dialog = pzShareDialog.newInstance(R.style.pzFullScreenDialog, R.style.pzDialogAnimationUpDown, attributes);
        dialog.setShareType(pzShareDialog.pzShareType.TWITTER);
        dialog.setListener(new pzShareDialog.pzShareDialogListener() {
            public void onShareDialogCancelled() { shared.add("cancelled"); }
            public void onShareSubmitCalled(String message) { shared.add(message); }
        });
        dialog.show(activity.getSupportFragmentManager(), "share");
        idle();
        View view = dialog.getView();
        assertEquals("Share on Twitter", ((TextView) view.findViewById(R.id.share_dialog_title)).getText().toString());
        // The first submit hands the default text to the listener and disables the submit button.
        view.findViewById(R.id.share_dialog_submit).performClick();
        assertFalse(view.findViewById(R.id.share_dialog_submit).isEnabled());
        ((EditText) view.findViewById(R.id.share_dialog_text)).setText("Main stage now");
        // onSubmitClick is called directly with the submit view to send the edited text as a
        // second message.
        dialog.onSubmitClick(view.findViewById(R.id.share_dialog_submit));
        assertEquals(Arrays.asList("At the festival!", "Main stage now"), shared);

        // showProgressBar reveals the share_dialog_activity indicator; showNotice raises a
        // snackbar, read through SnackbarManager after idling.
        dialog.showProgressBar();
        assertEquals(View.VISIBLE, view.findViewById(R.id.share_dialog_activity).getVisibility());
        dialog.showNotice("Posted");
        idle();
        assertEquals("Posted", SnackbarManager.getCurrentSnackbar().getText().toString());
    }

    @Test
    public void updateDialogShowsItsLayoutFullScreen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        pzUpdateDialog dialog = new pzUpdateDialog(activity, activity, R.style.pzFullScreenDialog, R.layout.activity_push_content);
        dialog.setOwnerActivity(activity);
        dialog.show();
        assertTrue(dialog.findViewById(android.R.id.text1) instanceof TextView);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        // The window must carry FLAG_FULLSCREEN and span the full display width.
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, attributes.width);
    }

    private static pzFacebookFriendDialog friends(Activity activity, pzFacebookFriendDialog.PZ_DIALOG mode, int port) {
        // Builds the dialog with the token, the dbnl prefix, friends and register URLs on the
        // given port, and layouts for plain and going rows; the mode is set before show().
        pzFacebookFriendDialog dialog = new pzFacebookFriendDialog(activity, R.style.pzFullScreenDialog, R.layout.lib_dialog_friends, "standin-token-juno", "dbnl",
                "http://127.0.0.1:" + port + "/friends", "http://127.0.0.1:" + port + "/register", R.layout.lib_friend_row, R.layout.lib_friend_row_going);
        dialog.setOwnerActivity(activity);
        dialog.setDialogAction(mode);
        return dialog;
    }

    @Test
    public void friendDialogFetchesAppFriendsTicksAndStoresThem() throws Exception {
        openDatabase();
        // start(0) binds a free port and returns it; stopBackend releases it after the test.
        int port = pzBackendStandIn.start(0);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Both managers are process-wide singletons, so their instances are cleared to bind fresh
        // ones to this test's activity and preferences.
        ReflectionHelpers.setStaticField(pzFacebookManagerV2.class, "instance", null);
        ReflectionHelpers.setStaticField(pzInfoManager.class, "instance", null);
        // The SDK needs an application id, and automatic event logging is turned off so it sends
        // no extra requests.
        FacebookSdk.setApplicationId("100000000000001");
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        pzFacebookManagerV2.initInstance(activity);
        SharedPreferences prefs = activity.getSharedPreferences("pzSharedAppPrefs", 0);
        pzInfoManager.initInstance(activity, prefs);
        // The current token grants user_friends for user 900000000000001, whose friends the dialog
        // asks for.
        AccessToken.setCurrentAccessToken(new AccessToken("standin-token-juno", "100000000000001", "900000000000001", Arrays.asList("user_friends"), null, null, null, null));

        pzFacebookFriendDialog dialog = friends(activity, pzFacebookFriendDialog.PZ_DIALOG.STORE, port);
        dialog.show();
        // The backend's answer (Juno's friends that use the app) leads to the Graph request for
        // me/friends, which the SDK can't get through to here: its error shows an empty list.
        pzFacebookManagerV2 facebook = pzFacebookManagerV2.getInstance();
        // The manager keeps the dialog's Graph handler in requestHandler; once that is set, the
        // handler holds the backend's Graph ids and local user ids as index-aligned lists.
        waitFor(() -> ReflectionHelpers.getField(facebook, "requestHandler") != null);
        pzFacebookFriendDialog.FriendsGraphHandler graph = ReflectionHelpers.getField(facebook, "requestHandler");
        assertEquals(Arrays.asList("900000000000002", "900000000000003"), graph.fbFriendIds);
        assertEquals(Arrays.asList(2, 3), graph.localUserIds);
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        // An adapter with no rows and a hidden activity indicator show that loading ended after
        // the failed Graph request.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.friend_dialog_activity).getVisibility());

        // What Graph answers for me/friends
        graph.facebookGraphRequestCompletion(Json.parse("{\"data\":[{\"id\":\"900000000000003\",\"name\":\"Wren Hollis\"},"
                + "{\"id\":\"900000000000077\",\"name\":\"Ash Quill\"},{\"id\":\"900000000000002\",\"name\":\"Tobin Marsh\"}]}").asObject());
        idle();
        // After the answer, row 1 is Graph id 900000000000002, matched to local user 2 and marked
        // as using the app; row 0 has no match.
        HashMap tobin = (HashMap) list.getAdapter().getItem(1);
        assertEquals("Tobin Marsh", tobin.get("name"));
        assertEquals(true, tobin.get("app_installed"));
        assertEquals(2, tobin.get("usr_id"));
        assertEquals(false, ((HashMap) list.getAdapter().getItem(0)).get("app_installed"));
        // Ash, who doesn't use the app, can't be stored; that doesn't keep Tobin from being stored
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Row 1's checkbox is ticked after its click.
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.social_checked)).isChecked());

        // Confirming dismisses the dialog and stores the ticked app user in dbnl_friends with
        // local id 2 and its Graph id.
        dialog.findViewById(R.id.friends_selected).performClick();
        assertFalse(dialog.isShowing());
        Cursor stored = pzDatabaseManager.getInstance().selectQuery("SELECT friend_o_id, friend_name FROM dbnl_friends WHERE friend_fb_id = ?", new String[]{"900000000000002"});
        assertTrue(stored.moveToFirst());
        assertEquals("2 Tobin Marsh", stored.getInt(0) + " " + stored.getString(1));
        stored.close();
        // the chosen ids are registered at the address given as the user id
        waitFor(() -> prefs.getString("pzAppHash", null) != null);
        assertTrue(prefs.contains("pzAppHash"));
    }

    @Test
    public void friendDialogListsAHandedListInTheOtherModes() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // In GOING mode the handed list is shown as given, and no backend is started for this
        // test.
        pzFacebookFriendDialog dialog = friends(activity, pzFacebookFriendDialog.PZ_DIALOG.GOING, 9);
        dialog.setAlreadyLoadedFriendList(new ArrayList<HashMap<String, ?>>(Arrays.asList(row("name", "Pell Arden", "pic_square", ""))));
        dialog.show();
        idle();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        assertEquals("Pell Arden", ((TextView) list.getChildAt(0).findViewById(R.id.social_name)).getText().toString());
        // Outside STORE mode both the confirm button and the activity indicator are hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.friends_selected).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.friend_dialog_activity).getVisibility());
    }
}
