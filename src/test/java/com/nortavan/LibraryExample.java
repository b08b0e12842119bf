/*
 * Drives the shared libraries under Robolectric with native graphics, one test per area:
 * full-screen activities, dialogs, the friends dialog against a local backend, and plain calls
 * such as the pager adapter, the artist parser and the text helpers. Screens are built through
 * open or setup, and the main looper is advanced so that posted work runs. shot then draws the
 * window's decor view to a PNG and prints each visible, non-empty text in its view tree. Nothing
 * is asserted: results show up only as printed lines and image files.
 */
package com.nortavan;

import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.openDatabase;
import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.nortavan.backend.pzBackendStandIn;
import com.nortavan.generic.dialogs.pzImageWebviewDialog;
import com.nortavan.generic.utils.DialogClickSpan;
import com.nortavan.generic.utils.pzTextUtils;
import com.nortavan.pzAdvancedTextView.pzBasicFontTextView;
import com.nortavan.pzAdvancedTextView.pzEmojiTextView;
import com.nortavan.pzImageDialogs.pzImageDialogActivity;
import com.nortavan.pzImageDialogs.pzImageDialogsEnums;
import com.nortavan.pzsharedlibrary.common.R;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzPermissionActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzVideoStreamActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzWebViewActivity;
import com.nortavan.pzsharedlibrary.common.activities.pzWebViewEnums;
import com.nortavan.pzsharedlibrary.common.dialogs.pzAlertDialog;
import com.nortavan.pzsharedlibrary.common.dialogs.pzFacebookFriendDialog;
import com.nortavan.pzsharedlibrary.common.dialogs.pzPrintDialog;
import com.nortavan.pzsharedlibrary.common.dialogs.pzShareDialog;
import com.nortavan.pzsharedlibrary.common.dialogs.pzUpdateDialog;
import com.nortavan.pzsharedlibrary.common.dialogs.pzWebviewDialog;
import com.nortavan.pzsharedlibrary.common.managers.pzFacebookManagerV2;
import com.nortavan.pzsharedlibrary.common.managers.pzInfoManager;
import com.nortavan.pzsharedlibrary.common.parsers.pzArtistParser;
import com.nortavan.pzsharedlibrary.common.parsers.pzArtistParserTest;
import com.nortavan.pzsharedlibrary.common.utils.pzPagerAdapter;
import com.nortavan.pzsharedlibrary.common.utils.pzPagerAdapterTest;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The shared libraries' example: a few lines of calling code per library job, on input made here.
 * What comes back is printed; screens are drawn to target/example-*.png.
 * Run: mvn -B -q test -Dtest=LibraryExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryExample {
    /**
     * The Robolectric application, used as the context for intents and the cache directory.
     */
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screens() throws Exception {
        // A video from its address (VideoView with controls), and a YouTube id cued in the player (stand-in)
        shot("video", open(pzVideoStreamActivity.class, new Intent().putExtra(pzVideoStreamActivity.VIDEO_URL, "http://127.0.0.1:9/aftermovie.mp4")));
        // The YouTube path needs both the video id and the API key extras, and no VIDEO_URL.
        shot("youtube", open(pzVideoStreamActivity.class, new Intent().putExtra(pzVideoStreamActivity.YOUTUBE_ID, "abc123XYZ")
                .putExtra(pzVideoStreamActivity.GOOGLE_API_KEY, "key")));
        // The web view screen with its bar, once its page has loaded (this host draws no page content)
        Activity browser = open(pzWebViewActivity.class, new Intent().putExtra(pzWebViewEnums.LAYOUT_RESOURCE, R.layout.activity_webview_custom)
                .putExtra(pzWebViewEnums.URL_TO_OPEN, "http://127.0.0.1:9/tickets"));
        // The activity's WebView is found by android.R.id.tabcontent; the dialogs below use the
        // same id.
        WebView page = (WebView) browser.findViewById(android.R.id.tabcontent);
        // Robolectric never fetches a page, so the client's onPageFinished is called by hand. This
        // draws the bar in its after-load state, with the progress hidden and the buttons set from
        // history.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://127.0.0.1:9/tickets");
        shot("webview", browser);
        // The image viewer on an image file with a title and an HTML description
        String photo = app.getCacheDir() + "/photo.png";
        // A real PNG file is written to the cache directory so that the viewer has an actual image
        // to decode from IMAGE_FILE_PATH.
        Bitmap image = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(0xFF2E7D32);
        try (FileOutputStream out = new FileOutputStream(photo)) { image.compress(Bitmap.CompressFormat.PNG, 100, out); }
        Activity viewer = open(pzImageDialogActivity.class, new Intent().putExtra(pzImageDialogsEnums.IMAGE_FILE_PATH, photo)
                .putExtra(pzImageDialogsEnums.IMAGE_TITLE, "Meadow Stage").putExtra(pzImageDialogsEnums.IMAGE_DESC, "Sunset, <b>Friday</b>"));
        // Picasso hands the decoded image on after a batch delay and fades it in over 200 ms, both on the screen's clock
        for (int i = 0; i < 100 && viewer.findViewById(com.nortavan.pzImageDialogs.R.id.image_dialog_progress_bar).getVisibility() == View.VISIBLE; i++) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); }
        // The loop above sleeps 20 ms of real time and advances the looper by 20 ms each round,
        // because decoding runs off the main thread and delivery runs on it. It stops once the
        // progress bar is gone, or after 100 rounds (about 2 s). This extra 200 ms lets the
        // fade-in end before the shot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shot("image", viewer);
        // The permission screen, opened for each permission neither granted nor answered before
        pzBaseActivity base = Robolectric.setupActivity(pzBaseActivity.class);
        // Maps each permission to the text the permission screen shows for it.
        HashMap<String, String> why = new HashMap<>();
        why.put(Manifest.permission.CAMERA, "The camera takes your festival photos.");
        base.checkIfPermissionNeedsToBeAsked(new String[]{Manifest.permission.CAMERA}, "pzPermissions", why, null, "fonts/db_pz_font.ttf",
                null, null, null, null, null, null, null, null);
        // checkIfPermissionNeedsToBeAsked starts another activity rather than asking directly. Its
        // intent is taken from the shadow and built into the screen that gets drawn.
        shot("permission", Robolectric.buildActivity(pzPermissionActivity.class, shadowOf(base).getNextStartedActivity()).setup().get());
    }

    @Test
    public void dialogs() throws Exception {
        // The dbnl_ table prefix matches setDatabasePrefix("dbnl") on the print dialog below,
        // which gives the friend picker a stored name to show.
        openDatabase().performQuery("INSERT INTO dbnl_friends (friend_name) VALUES (?)", new String[]{"Tobin"});
        // A FragmentActivity is needed for the support fragment manager that the print and share
        // dialogs use.
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // Web view dialogs: each loads its address
        pzWebviewDialog web = new pzWebviewDialog(host, android.R.style.Theme_Black_NoTitleBar, R.layout.dialog_webview);
        web.setUrl("http://127.0.0.1:9/faq");
        web.show();
        pzImageWebviewDialog imageWeb = new pzImageWebviewDialog(host, android.R.style.Theme_Black_NoTitleBar, R.layout.dialog_webview);
        imageWeb.setUrl("http://127.0.0.1:9/photographer");
        imageWeb.show();
        // getLastLoadedUrl reports the address each dialog passed to its WebView, which proves the
        // setUrl value was loaded without any network.
        System.out.println("web view dialogs load " + shadowOf((WebView) web.findViewById(android.R.id.tabcontent)).getLastLoadedUrl()
                + " and " + shadowOf((WebView) imageWeb.findViewById(android.R.id.tabcontent)).getLastLoadedUrl());
        // An alert with an extra button; a tap reaches its handler
        pzAlertDialog alert = new pzAlertDialog(host, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, R.layout.map_alert_dialog_layout, "Leave the list?",
                "Your picks are kept.", new String[]{"Share it first", "Leave"}, null, "Stay", new pzAlertDialog.pzAlertDialogClickHandler() {
            public void onSubmitClicked(pzAlertDialog d) { System.out.println("alert: submit"); }
            public void onCancelClicked(pzAlertDialog d) { System.out.println("alert: cancel"); }
            // Prints whatever tag the dialog set on the tapped extra button. The click on child 0
            // of buttonArea below should reach this method.
            public void onButtonClicked(pzAlertDialog d, View b) { System.out.println("alert: button " + b.getTag()); }
        });
        alert.show();
        shot("alert", alert);
        ((ViewGroup) alert.findViewById(R.id.buttonArea)).getChildAt(0).performClick();
        // An order print-out with its total, and a friend picked from dbnl_friends (or "You")
        pzPrintDialog print = new pzPrintDialog();
        HashMap<String, Object> cola = new HashMap<>();
        // One order line: two units at a price of 2.5 each. The count is an Integer, while price
        // and unit are Strings.
        cola.put("groc_unit", "0.5 l"); cola.put("groc_count", 2); cola.put("groc_price", "2.5"); cola.put("groc_name", "Cola");
        print.setPrintObject(new ArrayList<>(Arrays.asList(cola)));
        print.setDatabasePrefix("dbnl");
        print.show(host.getSupportFragmentManager(), "print");
        // show on a DialogFragment only commits a transaction. The looper must run before
        // getView() returns a view.
        idle();
        // Opens the friend picker, so the shot shows the chosen friend, or "You".
        print.getView().findViewById(R.id.print_dialog_select_friend).performClick();
        shot("print", print.getDialog());
        // Sharing: the typed text reaches the listener
        pzShareDialog share = pzShareDialog.newInstance(R.style.pzFullScreenDialog, R.style.pzDialogAnimationUpDown, new HashMap<pzShareDialog.pzAttributeType, Object>());
        share.setShareType(pzShareDialog.pzShareType.FACEBOOK);
        share.setListener(new pzShareDialog.pzShareDialogListener() {
            public void onShareDialogCancelled() { }
            public void onShareSubmitCalled(String message) { System.out.println("share: " + message); }
        });
        share.show(host.getSupportFragmentManager(), "share");
        // Same reason as above: the share dialog's view exists only after the transaction runs.
        idle();
        ((EditText) share.getView().findViewById(R.id.share_dialog_text)).setText("Dancing at the Harbour Tent");
        // Submitting passes the typed text to onShareSubmitCalled, which prints it.
        share.getView().findViewById(R.id.share_dialog_submit).performClick();
        // Called after submit so the shot shows the sending state.
        share.showProgressBar();
        shot("share", share.getDialog());
        // Closed before the next dialog is built on the same host.
        share.dismiss();
        // The update dialog shows its layout full screen
        pzUpdateDialog update = new pzUpdateDialog(host, host, R.style.pzFullScreenDialog, android.R.layout.simple_list_item_1);
        // The update dialog gets its owner activity explicitly before show.
        update.setOwnerActivity(host);
        update.show();
        ((TextView) update.findViewById(android.R.id.text1)).setText("Updating the line-up…");
        shot("update", update);
    }

    @Test
    public void friends() throws Exception {
        openDatabase();
        // Port 0 lets the system pick a free port. The returned port is built into the friends and
        // register URLs below.
        int port = pzBackendStandIn.start(0);
        Activity host = Robolectric.setupActivity(Activity.class);
        // Both singletons are cleared so that initInstance builds fresh instances bound to this
        // test's host, not to an activity from an earlier test.
        ReflectionHelpers.setStaticField(pzFacebookManagerV2.class, "instance", null);
        ReflectionHelpers.setStaticField(pzInfoManager.class, "instance", null);
        FacebookSdk.setApplicationId("100000000000001");
        // Keeps the SDK from logging app events on its own during the test.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        pzFacebookManagerV2.initInstance(host);
        pzInfoManager.initInstance(host);
        // A current access token makes the SDK treat the user as logged in, and the dialog is
        // given the same token string.
        AccessToken.setCurrentAccessToken(new AccessToken("standin-token-juno", "100000000000001", "900000000000001", null, null, null, null, null));
        // STORE mode: the backend stand-in answers Juno's friends that use the app; then the SDK asks
        // Graph for me/friends, which it can't reach here (the dialog keeps waiting for that list)
        pzFacebookFriendDialog store = new pzFacebookFriendDialog(host, R.style.pzFullScreenDialog, R.layout.lib_dialog_friends, "standin-token-juno", "dbnl",
                "http://127.0.0.1:" + port + "/friends", "http://127.0.0.1:" + port + "/register", R.layout.lib_friend_row, R.layout.lib_friend_row_going);
        store.setOwnerActivity(host);
        store.setDialogAction(pzFacebookFriendDialog.PZ_DIALOG.STORE);
        store.show();
        // The manager's private requestHandler is read by reflection. Once it is set, the friend
        // request has started and its fbFriendIds can be printed.
        waitFor(() -> ReflectionHelpers.getField(pzFacebookManagerV2.getInstance(), "requestHandler") != null);
        System.out.println("app users among the friends: " + ReflectionHelpers.getField(ReflectionHelpers.getField(pzFacebookManagerV2.getInstance(), "requestHandler"), "fbFriendIds")
                + "; Graph's me/friends: can't be reached here");
        shot("friends-store", store);
        store.dismiss();
        // Other modes list the friends handed to them
        pzFacebookFriendDialog going = new pzFacebookFriendDialog(host, R.style.pzFullScreenDialog, R.layout.lib_dialog_friends, null, "dbnl",
                null, null, R.layout.lib_friend_row, R.layout.lib_friend_row_going);
        going.setOwnerActivity(host);
        // GOING mode is given null token and URLs and lists the friends handed to
        // setAlreadyLoadedFriendList, which are two maps, each with only a "name" key.
        going.setDialogAction(pzFacebookFriendDialog.PZ_DIALOG.GOING);
        HashMap<String, Object> tobin = new HashMap<>(), wren = new HashMap<>();
        tobin.put("name", "Tobin Marsh");
        wren.put("name", "Wren Hollis");
        going.setAlreadyLoadedFriendList(new ArrayList<HashMap<String, ?>>(Arrays.asList(tobin, wren)));
        going.show();
        shot("friends-going", going);
    }

    @Test
    public void calls() throws Exception {
        // Pager pages made by a fragment class's newInstance, in a given order
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        // Pages come from the named fragment class, with a count of 3, and the int array gives
        // their order. The printed "index" argument of item 0 shows which page comes first.
        pzPagerAdapter pages = new pzPagerAdapter(host.getSupportFragmentManager(), pzPagerAdapterTest.Page.class.getName(), 3, new int[]{2, 0, 1});
        System.out.println("pager: " + pages.getCount() + " pages, the first is page " + pages.getItem(0).getArguments().getInt("index"));
        // The older artist parser: rows of artists with their area and day, from the festival data of the backend stand-in
        ArrayList rows = pzArtistParserTest.festivalRows();
        // A one-element array lets the anonymous listener set a flag that waitFor polls from the
        // test thread. Both completion and failure set it, so the wait ends either way.
        final boolean[] parsed = {false};
        pzArtistParser parser = new pzArtistParser(app, "dbnl", "art", "Hosted by", false, false, false, "asc");
        // With the days array on, onParseCompleted gets a list of days, each a list of artist
        // maps, as the nested loop below expects.
        parser.setShouldCreateDaysArray(true);
        parser.setListener(new pzArtistParser.pzArtistParserHandler() {
            public void onParseCompleted(ArrayList days) {
                for (Object day : days) for (Object a : (ArrayList) day)
                    System.out.println("artist: " + ((HashMap) a).get("day_name") + " " + ((HashMap) a).get("playtime_string") + ", "
                            + ((HashMap) a).get("beacon_area_name") + ": " + ((HashMap) a).get("art_compiled_name"));
                parsed[0] = true;
            }
            public void onParseFailed(Error error) { parsed[0] = true; }
        });
        // Parsing runs asynchronously, so the results arrive through the listener after waitFor.
        parser.execute(rows);
        waitFor(() -> parsed[0]);
        // Emoji, fonts and links
        LinearLayout column = new LinearLayout(host);
        column.setOrientation(LinearLayout.VERTICAL);
        pzEmojiTextView emoji = new pzEmojiTextView(host);
        emoji.setText("Sunset \uD83D\uDE00");
        // The attribute set supplies the basicFontSrc asset path that pzBasicFontTextView reads at
        // construction.
        pzBasicFontTextView font = new pzBasicFontTextView(host, Robolectric.buildAttributeSet()
                .addAttribute(com.nortavan.pzAdvancedTextView.R.attr.basicFontSrc, "fonts/db_pz_font.ttf").build());
        font.setText("Decibel in its own font");
        column.addView(emoji);
        column.addView(font);
        // Replacing the host's content means the shot draws only this column.
        host.setContentView(column);
        shot("text", host);
        // replaceAll swaps each URLSpan in the HTML for the span that URLSpanConverter builds.
        // Each new span passes its URL to the listener given here.
        Spanned links = pzTextUtils.replaceAll((Spanned) Html.fromHtml("Tickets <a href=\"http://127.0.0.1:9/tickets\">here</a>"), URLSpan.class,
                new pzTextUtils.URLSpanConverter(new HashMap<String, Boolean>(), new DialogClickSpan.OnClickListener() {
                    public void onClick(String url) { System.out.println("link tapped: " + url); }
                }), new HashMap<String, Object>());
        // The first converted span is clicked directly with a null view, which prints the URL it
        // carries.
        links.getSpans(0, links.length(), DialogClickSpan.class)[0].onClick(null);
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running everything posted up to then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private Activity open(Class<? extends Activity> screen, Intent extras) {
        // setClass on the given intent keeps its extras. setup() runs create, start and resume
        // before the activity is returned.
        return Robolectric.buildActivity(screen, extras.setClass(app, screen)).setup().get();
    }

    private static void shot(String name, Activity screen) throws Exception {
        shot(name, screen.getWindow().getDecorView());
    }

    private static void shot(String name, Dialog dialog) throws Exception {
        shot(name, dialog.getWindow().getDecorView());
    }

    /** Draws the window to target/example-NAME.png and prints the texts it shows. */
    private static void shot(String name, View root) throws Exception {
        // The looper runs first so that pending layout and posts finish. The root must then have a
        // nonzero size, because createBitmap throws on a zero width or height.
        idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream does not create a
        // missing target directory.
        try (FileOutputStream out = new FileOutputStream("target/example-" + name + ".png")) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        System.out.println(name + " -> target/example-" + name + ".png:" + texts);
    }

    /**
     * Walks depth-first and records every shown TextView with text, which includes buttons and
     * edit fields. For the alert this gives output like " [Stay]" among the other texts.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }
}
