package com.nortavan.pzsharedlibrary.common.dialogs;

import static com.nortavan.pzsharedlibrary.common.managers.ManagersTest.openDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.nispok.snackbar.SnackbarManager;
import com.nortavan.pzsharedlibrary.common.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void webviewDialogLoadsFollowsHistoryAndReloads() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        pzWebviewDialog dialog = new pzWebviewDialog(activity, android.R.style.Theme_Black_NoTitleBar, R.layout.dialog_webview);
        dialog.setUrl("http://127.0.0.1:9/faq");
        dialog.show();
        WebView web = (WebView) dialog.findViewById(android.R.id.tabcontent);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://127.0.0.1:9/faq", shadow.getLastLoadedUrl());
        View back = dialog.findViewById(android.R.id.button1);
        assertFalse(back.isEnabled());
        shadow.pushEntryToHistory("http://127.0.0.1:9/faq");
        shadow.pushEntryToHistory("http://127.0.0.1:9/faq/2");
        shadow.getWebViewClient().onPageFinished(web, "http://127.0.0.1:9/faq/2");
        assertTrue(back.isEnabled());
        back.performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        dialog.findViewById(android.R.id.button2).performClick();
        assertEquals(1, shadow.getGoForwardInvocations());
        int reloads = shadow.getReloadInvocations();
        dialog.onRefresh();
        assertEquals(reloads + 1, shadow.getReloadInvocations());
    }

    @Test
    public void alertDialogShowsItsTextsAndButtonsReachTheHandler() {
        final ArrayList<String> heard = new ArrayList<>();
        pzAlertDialog.pzAlertDialogClickHandler handler = new pzAlertDialog.pzAlertDialogClickHandler() {
            public void onSubmitClicked(pzAlertDialog d) { heard.add("submit"); }
            public void onCancelClicked(pzAlertDialog d) { heard.add("cancel"); }
            public void onButtonClicked(pzAlertDialog d, View button) { heard.add("button " + button.getTag()); }
        };
        Activity activity = Robolectric.setupActivity(Activity.class);
        pzAlertDialog dialog = new pzAlertDialog(activity, android.R.style.Theme_Dialog, R.layout.lib_dialog_alert, "Leave?",
                "Your list is kept.", new String[]{"Maybe", "Later"}, "Leave", "Stay", handler);
        dialog.show();
        idle();
        assertEquals("Leave?", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        assertEquals("Your list is kept.", ((TextView) dialog.findViewById(android.R.id.text1)).getText().toString());
        ViewGroup area = (ViewGroup) dialog.findViewById(R.id.buttonArea);
        assertEquals("Later", ((TextView) area.getChildAt(1)).getText().toString());
        area.getChildAt(1).performClick();
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        idle();
        pzAlertDialog other = new pzAlertDialog(activity, android.R.style.Theme_Dialog, R.layout.lib_dialog_alert, null, null, null, null, "Stay", handler);
        other.show();
        idle();
        other.findViewById(android.R.id.button1).performClick();
        assertEquals(Arrays.asList("button 2", "submit", "cancel"), heard);
    }

    private static HashMap<String, Object> row(Object... keyValues) {
        HashMap<String, Object> row = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) row.put((String) keyValues[i], keyValues[i + 1]);
        return row;
    }

    private static pzPrintDialog print(FragmentActivity activity, Object rows) {
        pzPrintDialog dialog = new pzPrintDialog();
        dialog.setPrintObject(rows);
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
        openDatabase().performQuery("INSERT INTO dbnl_friends (friend_name, friend_fb_id) VALUES (?,?)", new String[]{"Tobin", "2"});
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        pzPrintDialog groceries = print(activity, new ArrayList<>(Arrays.asList(
                row("groc_unit", "", "groc_count", 2, "groc_price", "2.5", "groc_name", "Cola"),
                row("groc_unit", "0.5 l", "groc_count", 1, "groc_price", "4", "groc_name", "Beer"))));
        assertEquals("2x 2.5 | Cola\n1x 4.0 | Beer (0.5 l)\n", text(groceries, R.id.print_dialog_text));
        assertEquals("Total: 9.00 tokens", text(groceries, R.id.print_dialog_total));
        assertEquals("Order", text(groceries, R.id.print_dialog_title));

        groceries.getView().findViewById(R.id.print_dialog_select_friend).performClick();
        idle();
        assertTrue(Arrays.asList("Tobin", "You").contains(text(groceries, R.id.friend_get_name)));

        pzPrintDialog tokens = print(activity, new ArrayList<>(Arrays.asList(
                row("mar_price", "3", "mar_o_id", 7, "mar_name", "Cap", "mar_currency", "T", "size", "[{\"q\":2,\"s\":\"M\"}]"))));
        assertEquals("#7 Cap T 3.0 \n   - 2 x M\n", text(tokens, R.id.print_dialog_text));
        assertEquals("Total: 6.00 tokens", text(tokens, R.id.print_dialog_total));

        pzPrintDialog euros = print(activity, new ArrayList<>(Arrays.asList(
                row("mar_price", 12.5f, "mar_o_id", "8", "mar_name", "Shirt", "mar_currency", "€", "size", "[{\"q\":1,\"s\":\"L\"},{\"q\":1,\"s\":\"S\"}]"))));
        assertEquals("#8 Shirt (€12,5 per piece) \n   - 1 x L\n   - 1 x S\n", text(euros, R.id.print_dialog_text));
        assertEquals("Total: €25", text(euros, R.id.print_dialog_total));
    }

    @Test
    public void shareDialogHandsTheTextToItsListener() {
        final ArrayList<String> shared = new ArrayList<>();
        HashMap<pzShareDialog.pzAttributeType, Object> attributes = new HashMap<>();
        attributes.put(pzShareDialog.pzAttributeType.SHARE_DEFAULT_TEXT, "At the festival!");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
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
        view.findViewById(R.id.share_dialog_submit).performClick();
        assertFalse(view.findViewById(R.id.share_dialog_submit).isEnabled());
        ((EditText) view.findViewById(R.id.share_dialog_text)).setText("Main stage now");
        dialog.onSubmitClick(view.findViewById(R.id.share_dialog_submit));
        assertEquals(Arrays.asList("At the festival!", "Main stage now"), shared);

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
        assertTrue((attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, attributes.width);
    }
}
