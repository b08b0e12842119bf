/*
 * Shows a custom-layout alert dialog with optional title, message, cancel and destructive buttons
 * plus any number of extra buttons added at runtime. The constructors only store their arguments;
 * onCreate inflates the layout, binds the optional views through ButterKnife, fills in each text
 * whose view is present, and builds the extra buttons into the view whose id is named
 * "buttonArea". Clicks go to a pzAlertDialogClickHandler: cancel and destructive clicks report and
 * then dismiss, extra buttons only report. Dismissing drops the handler, so no callback arrives
 * afterwards.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

public class pzAlertDialog extends Dialog {

    private Context context;
    /**
     * Layout resource id; it is unboxed in setContentView, so it must not be null.
     */
    private Integer layoutResource;
    private String titleText, messageText, destructiveButtonText, cancelButtonText;
    /**
     * 0 means build plain buttons in code; any other value is a layout resource inflated for each
     * extra button.
     */
    private int buttonStyle;
    private String[] buttonTexts;
    /**
     * Package-visible so the extra-button listeners can read it; dismiss sets it to null.
     */
    pzAlertDialogClickHandler clickHandler;

    @Nullable
    @BindView(android.R.id.title)
    TextView alertTitleView;

    @Nullable
    @BindView(android.R.id.text1)
    TextView alertTextView;

    @Nullable
    @BindView(android.R.id.button1)
    Button cancelButton;

    @Nullable
    @BindView(android.R.id.button2)
    Button destructiveButton;

    public LinearLayout mMoreButtonDrawContainer;

    public Bundle extras;

    public pzAlertDialog(Context context, Integer themeResource, Integer layoutResource, String titleText, String messageText, String[] buttonTexts, String destructiveButtonText, String cancelButtonText, pzAlertDialogClickHandler clickHandler) {
        // Passes buttonStyle 0, so extra buttons are built in code.
        this(context, themeResource, layoutResource, titleText, messageText, buttonTexts, destructiveButtonText, cancelButtonText, 0, clickHandler);
    }

    public pzAlertDialog(Context context, Integer themeResource, Integer layoutResource, String titleText, String messageText, String[] buttonTexts, String destructiveButtonText, String cancelButtonText, int buttonStyle, pzAlertDialogClickHandler clickHandler) {
        // themeResource is unboxed here, so null throws.
        super(context, themeResource);

        this.context = context;
        this.layoutResource = layoutResource;
        this.clickHandler = clickHandler;
        this.titleText = titleText;
        this.messageText = messageText;
        this.buttonStyle = buttonStyle;
        this.buttonTexts = buttonTexts;
        this.destructiveButtonText = destructiveButtonText;
        this.cancelButtonText = cancelButtonText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResource);

        ButterKnife.bind(this);
        // Found by resource name in the context's package; when absent it is null and no extra
        // buttons are drawn.
        mMoreButtonDrawContainer = (LinearLayout) this.findViewById(context.getResources().getIdentifier("buttonArea", "id", context.getPackageName()));

        if(titleText != null && alertTitleView != null){
            alertTitleView.setText(titleText);
        }

        if(messageText != null && alertTextView != null){
            alertTextView.setText(messageText);
        }

        if(cancelButtonText != null && cancelButton != null){
            cancelButton.setText(cancelButtonText);
        }

        if(destructiveButtonText != null && destructiveButton != null){
            destructiveButton.setText(destructiveButtonText);
        }

        if(buttonTexts != null && mMoreButtonDrawContainer != null){
            // Tags start at 1 in array order: for {"A","B"}, A gets tag 1 and B tag 2, so a
            // handler can tell them apart with getTag.
            int i = 1;
            for (String buttonText : buttonTexts) {
                Button button = null;

                int marginTopBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

                if(buttonStyle == 0){
                    // Full width and 35dp tall, with 10dp margin on left, top and right and none
                    // at the bottom, so the buttons stack with 10dp gaps.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics()));
                    layoutParams.setMargins(marginTopBottom, marginTopBottom, marginTopBottom, 0);

                    button = new Button(context);
                    button.setLayoutParams(layoutParams);
                    button.setAllCaps(true);
                    button.setText(buttonText);
                    button.setTag(i);
                    button.setOnClickListener(new pzAlertDialogButtonClickListener(this));
                } else if (buttonStyle != 0){
                    // Inflated against the container without attaching, so the layout's own params
                    // are kept; its root must be a Button.
                    button = (Button) getLayoutInflater().inflate(buttonStyle, mMoreButtonDrawContainer, false);
                    button.setText(buttonText);
                    button.setTag(i);
                    button.setOnClickListener(new pzAlertDialogMoreButtonClickListener(this));
                }

                i++;

                if (mMoreButtonDrawContainer != null && button != null) {
                    mMoreButtonDrawContainer.addView(button);
                }
            }
        }
    }

    public View getDialogContentView() {
        return this.findViewById(android.R.id.content);
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void show() {
        // A fully transparent window background, set before showing, leaves only the layout's own
        // background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.show();
    }

    @Override
    public void dismiss() {
        // Cleared first so later listener clicks no longer reach the handler.
        clickHandler = null;
        super.dismiss();
    }

    @Optional
    @OnClick(android.R.id.button1)
    public void onCancelClick(View view){
        // The handler runs while the dialog is still showing; dismiss follows even when no handler
        // is set.
        if(clickHandler != null) {
            clickHandler.onCancelClicked(this);
        }
        dismiss();
    }

    @Optional
    @OnClick(android.R.id.button2)
    public void onDestructiveClick(View view){
        if(clickHandler != null) {
            clickHandler.onSubmitClicked(this);
        }
        dismiss();
    }

    public interface pzAlertDialogClickHandler {

        /**
         * @param alertDialog: the dialog which opened this click event
         */
        void onSubmitClicked(pzAlertDialog alertDialog);

        /**
         * @param alertDialog: the dialog which opened this click event
         */
        void onCancelClicked(pzAlertDialog alertDialog);

        /**
         * @param alertDialog: the dialog which opened this click event
         *
         * @param button: the button view tapped
         */
        void onButtonClicked(pzAlertDialog alertDialog, View button);
    }
}
