/*
 * Shows a full-screen dialog that lists grocery and marketplace rows as plain text with a computed
 * total, and lets the user draw a random name from a friends table named by a prefix. Callers
 * configure it through the setters before it is shown, because onViewCreated reads printObject,
 * databasePrefix, shouldShowBottomBar, titleTypeface and printDialogTitle once, when the view is
 * built. onViewCreated wires the two buttons, renders the rows and total, and sets toolbar
 * visibility from the friends table. Friend selection and the add-friends button report back
 * through the optional pzPrintDialogHandler.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.nortavan.pzsharedlibrary.common.R;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class pzPrintDialog extends DialogFragment {
    private TextView printText;
    private View rootView;
    private TextView titleView;
    /**
     * Expected to be an ArrayList of HashMap<String, Object> rows; null or any other type leaves
     * the text and total views as the layout sets them.
     */
    private Object printObject = null;
    private Button selectFriendButton;
    private RelativeLayout toolbarLayout;
    private Typeface titleTypeface;
    private TextView totalView;
    private TextView friendNameView;
    private boolean dialogShown = false;
    /**
     * Prefix for the friends table name: with prefix "shop" both queries read shop_friends.
     */
    private String databasePrefix = "";
    /**
     * When false the toolbar is hidden with GONE and the friends table is not queried in
     * onViewCreated.
     */
    private boolean shouldShowBottomBar = true;
    private String printDialogTitle = null;
    private boolean unusedFlag = false;
    private ImageButton addFriendsButton;
    RelativeLayout friendNameContainer;
    /**
     * Optional; each callback is skipped while it is null.
     */
    private pzPrintDialogHandler handler;

    /**
     * Raised by onFriendClick when the friends table has no rows, and by the add-friends button.
     */
    public static interface pzPrintDialogHandler {
        void onSelectFriendEmpty();
        void onAddMoreFriends();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Frameless full-screen style; onStart also stretches the window to MATCH_PARENT in both
        // directions.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.pzFullScreenDialog);
    }

    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.pzDialogAnimationUpDown;
        dialogShown = true;
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // safety check
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_print, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleView = (TextView) rootView.findViewById(R.id.print_dialog_title);
        printText = (TextView) rootView.findViewById(R.id.print_dialog_text);
        selectFriendButton = (Button) rootView.findViewById(R.id.print_dialog_select_friend);
        addFriendsButton = (ImageButton) rootView.findViewById(R.id.print_add_more_friends);
        toolbarLayout = (RelativeLayout) rootView.findViewById(R.id.share_dialog_toolbar);
        friendNameContainer = (RelativeLayout) rootView.findViewById(R.id.friend_name_container);
        friendNameView = (TextView) rootView.findViewById(R.id.friend_get_name);
        totalView = (TextView) rootView.findViewById(R.id.print_dialog_total);

        // findViewById returns null when the layout lacks an id, so listeners are attached only to
        // views that exist.
        if (selectFriendButton != null) {
            selectFriendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFriendClick(view);
                }
            });
        }

        if (addFriendsButton != null) {
            addFriendsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddFriendsClick(view);
                }
            });
        }

        // Rows with a groc_unit key are grocery lines; every other row is treated as a marketplace
        // line.
        if (printObject != null && printObject instanceof ArrayList) {
            String toPrint = "";
            String priceText="";
            String sizeText="";
            float totalPrice = 0;
            String itemName = "";
            String currency = "";
            Boolean euroTextSet = false;
            String mar_o_id = "";
            float marPrice = 0;
            float toAdd = 0;

            // Dutch number format used only for euro amounts: 1234.5 becomes "1.234,5". The € sign
            // itself comes from the format string and the string resources.
            NumberFormat currencyFormat = NumberFormat.getInstance(new Locale("nl", "NL"));
            Currency euroCurrency = Currency.getInstance("EUR");
            currencyFormat.setCurrency(euroCurrency);

            for (HashMap<String, Object> item : (ArrayList<HashMap<String, Object>>)printObject) {
                // Reset per row so a row that adds nothing, such as a marketplace row with no
                // sizes, does not re-add the previous row's amount.
                toAdd = 0;
                // Grocery section
                if (item.containsKey("groc_unit")) {
                    // An empty unit drops the parenthesised suffix. Example: count 3, price
                    // "1.50", name Milk gives "3x 1.5 | Milk" and adds 4.5 to the total. The
                    // decimal separator follows the device locale.
                    if (((String)item.get("groc_unit")).equalsIgnoreCase("")) {
                        toPrint += String.format("%dx %.01f | %s\n", (int)item.get("groc_count"), Float.parseFloat((String)item.get("groc_price")), (String)item.get("groc_name"));
                    } else {
                        toPrint += String.format("%dx %.01f | %s (%s)\n", (int)item.get("groc_count"), Float.parseFloat((String)item.get("groc_price")), (String)item.get("groc_name"), (String)item.get("groc_unit"));
                    }
                    toAdd = ((int)item.get("groc_count") * Float.parseFloat((String)item.get("groc_price")));
                // Marketplace section
                } else {
                    // mar_price and mar_o_id may arrive either as strings or as typed values, so
                    // both forms are accepted.
                    if (item.get("mar_price") instanceof String) {
                        marPrice = Float.parseFloat((String) item.get("mar_price"));
                    } else {
                        marPrice = (float) item.get("mar_price");
                    }
                    if (item.get("mar_o_id") instanceof String) {
                        mar_o_id = (String) item.get("mar_o_id");
                    } else {
                        mar_o_id = String.valueOf(item.get("mar_o_id"));
                    }
                    itemName = (String) item.get("mar_name");
                    currency = (String) item.get("mar_currency");
                    // Once any row uses €, euroTextSet stays true for the rest of the loop, so
                    // later rows and the total are printed in the euro style too.
                    if (currency.equalsIgnoreCase("€")) {
                        euroTextSet = true;
                    }

                    sizeText = "";
                    JsonArray sizes;
                    // size is either a parsed JsonArray or its JSON text; each element carries a
                    // quantity q and a label s.
                    if (item.get("size") instanceof JsonArray) {
                        sizes = (JsonArray)item.get("size");
                    } else {
                        sizes = JsonArray.readFrom((String) item.get("size"));
                    }

                    if (sizes != null && sizes.size() > 0) {
                        for (JsonValue oo : sizes) {
                            JsonObject o = oo.asObject();
                            sizeText += String.format("\n   - %d x %s", o.get("q").asInt(), o.get("s").asString());
                            // The row's amount is quantity times unit price, summed over sizes.
                            // Price 10 with sizes [{q:2,s:M},{q:1,s:L}] adds 30 and appends "\n
                            // - 2 x M\n   - 1 x L".
                            toAdd = (o.get("q").asInt() * marPrice) + toAdd;
                        }
                    }

                    if (euroTextSet) {
                        priceText = currencyFormat.format(marPrice);
                        // A formatting failure here drops only this row's text; its amount is
                        // still added to the total below.
                        try {
                            toPrint += String.format("#%s %s (€%s%s) %s\n", mar_o_id, itemName, priceText, getString(R.string.print_per_piece), sizeText);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Non-euro rows print the raw currency text and the price with one
                        // decimal.
                        toPrint += String.format("#%s %s %s %.01f %s\n", mar_o_id, itemName, currency, marPrice, sizeText);
                    }
                }
                totalPrice += toAdd;
            }

            // The token text is formatted with the float total and is replaced by the euro text
            // when any euro row was seen.
            String totalString = getString(R.string.print_total_token_text, totalPrice);
            if (euroTextSet) {
                priceText = currencyFormat.format(totalPrice);
                totalString = getString(R.string.print_total_euro_text, priceText);
            }

            SpannableString text = new SpannableString(toPrint);
            printText.setText(text);
            totalView.setText(totalString);
        }

        if (titleTypeface != null) {
            titleView.setTypeface(titleTypeface);
        }

        if (toolbarLayout != null) {
            if (shouldShowBottomBar) {
                // The row count is read before the cursor is closed, and a null cursor counts as
                // no friends. INVISIBLE keeps the add-friends button's space in the toolbar.
                Cursor result = pzDatabaseManager.getInstance().selectQuery(String.format("SELECT * FROM %s_friends", databasePrefix), null);
                boolean hasFriends = result != null && result.getCount() > 0;
                if (result != null) {
                    result.close();
                }
                if (hasFriends) {
                    addFriendsButton.setVisibility(View.VISIBLE);
                } else {
                    addFriendsButton.setVisibility(View.INVISIBLE);
                }
                toolbarLayout.setVisibility(View.VISIBLE);
            } else {
                toolbarLayout.setVisibility(View.GONE);
            }
        }

        // Applied last, so a caller-supplied title replaces the text the layout provides.
        if (printDialogTitle != null) {
            titleView.setText(printDialogTitle);
        }
    }

    /**
     * Read only in onViewCreated, so it has to be set before the dialog is shown.
     */
    public void setPrintObject(Object o) {
        printObject = o;
    }

    public void setDatabasePrefix(String s) {
        databasePrefix = s;
    }

    public void setShouldShowBottomBar(boolean b) {
        shouldShowBottomBar = b;
    }

    public void setPrintDialogTitle(String text) {
        printDialogTitle = text;
    }

    public void setTitleTypeface(Typeface titleTypeface) {
        this.titleTypeface = titleTypeface;
    }

    public void setHandler(pzPrintDialogHandler handler) {
        this.handler = handler;
    }

    /**
     * Picks a random name from the friends table plus the localized "you" entry, shows it and
     * animates its container into place. With no rows or a null cursor, it calls the handler
     * instead.
     */
    public void onFriendClick(View view) {
        Cursor result = pzDatabaseManager.getInstance().selectQuery(String.format("SELECT * FROM %s_friends", databasePrefix), null);
        if (result != null && result.getCount() > 0) {
            ArrayList<String> friends = new ArrayList<String>();
            while (result.moveToNext()) {
                HashMap<String, Object> hashResult = pzUtil.cursorToHashMap(result);
                // Rows without friend_name are skipped.
                if (hashResult.containsKey("friend_name")) {
                    friends.add((String) hashResult.get("friend_name"));
                }
            }
            result.close();

            friends.add(getString(R.string.print_grocery_friend_you));
            String friend;
            try {
                // friends always holds at least the added "you" entry, so nextInt gets a positive
                // bound.
                friend = friends.get(new Random().nextInt(friends.size()));
                friendNameView.setText(friend);

                // reverse() on a fresh animator runs it from 70 down to 0 over 150 ms, so the
                // container's top margin shrinks to 0. Margins are in pixels, while the fallback
                // height below is 70 dp.
                ValueAnimator linearValueAnimator = ValueAnimator.ofInt(0, 70);
                linearValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int animatedValue = (int) animation.getAnimatedValue();
                        try {
                            if (friendNameContainer.getLayoutParams() != null) {
                                ((RelativeLayout.LayoutParams) friendNameContainer.getLayoutParams()).setMargins(0, animatedValue, 0, 0);
                                friendNameContainer.requestLayout();
                            } else {
                                // When the container has no layout params, it gets full width and
                                // a 70 dp height before the margin is applied.
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics()));
                                params.setMargins(0, animatedValue, 0, 0);
                                friendNameContainer.setLayoutParams(params);
                                friendNameContainer.requestLayout();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                linearValueAnimator.setDuration(150);
                linearValueAnimator.reverse();
            } catch (Exception e) {

            }
        } else {
            if (result != null) {
                result.close();
            }
            if (handler != null) {
                handler.onSelectFriendEmpty();
            }
        }
    }

    public void onAddFriendsClick(View view) {
        startFriendSelect();
    }

    /**
     * Public so callers can trigger the add-friends callback without a click.
     */
    public void startFriendSelect() {
        if (handler != null) {
            handler.onAddMoreFriends();
        }
    }
}
