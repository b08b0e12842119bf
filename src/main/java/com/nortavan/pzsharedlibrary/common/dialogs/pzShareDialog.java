/*
 * Shows a full-screen, white-backed dialog where the user types a message for a share target and
 * hands the text to a listener. newInstance stores the layout, theme, animation and an attribute
 * map in static fields shared by every instance. The lifecycle methods read them: onCreate applies
 * the theme, onCreateDialog the animation, and onCreateView the layout, title and attributes.
 * Layout, theme and animation ids are saved to the instance state and restored when the statics
 * are empty; the attribute map is not. Submission and dismissal report through the optional
 * pzShareDialogListener.
 */
package com.nortavan.pzsharedlibrary.common.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.nortavan.pzsharedlibrary.common.R;
import com.nortavan.pzsharedlibrary.common.extended.pzDialogFragment;

import java.util.Map;

public class pzShareDialog extends pzDialogFragment {
  private TextView titleView;
  private Button submitButton;
  private RelativeLayout navBar;
  private RelativeLayout toolbarLayout;
  private ProgressBar progressBar;
  private pzShareType shareType;
  private String hintText;
  /**
   * Static, so the last newInstance call configures every instance created after it.
   */
  private static Integer themeStyle;
  private static Integer animationStyle;
  private static Integer layoutId;
  /**
   * Styling overrides applied by processAttributes. Depending on the key, a value is a color
   * resource id or color int, a Typeface or a String.
   */
  private static Map<pzAttributeType, Object> attributes;
  private pzShareDialogListener listener;
  private boolean dialogShown = false;
  EditText inputText;

  /**
   * onShareSubmitCalled receives the resolved message; onShareDialogCancelled fires from dismiss()
   * and from dismiss(true).
   */
  public static interface pzShareDialogListener {
      void onShareDialogCancelled();
      void onShareSubmitCalled(String message);
  }

  /**
   * SHARE_TEXT_COLOR and SHARE_TYPEFACE also act as fallbacks for the title and submit button when
   * those views' own keys are absent.
   */
  public enum pzAttributeType {
    SHARE_DEFAULT_TEXT,
    SHARE_TITLE_TEXT,
    SHARE_SUBMIT_TEXT,
    SHARE_TITLE_TEXT_COLOR,
    SHARE_SUBMIT_COLOR,
    SHARE_TEXT_COLOR,
    SHARE_TITLE_TYPEFACE,
    SHARE_TYPEFACE,
    SHARE_SUBMIT_TYPEFACE,
  }

  /**
   * Only FACEBOOK and TWITTER set a title in onCreateView; INSTAGRAM or no type keeps the layout's
   * title unless SHARE_TITLE_TEXT is given.
   */
  public enum pzShareType {
    FACEBOOK,
    TWITTER,
    INSTAGRAM,
  }

  /**
   * Uses the library's default share layout.
   */
  public static pzShareDialog newInstance(Integer themeStyle, Integer animationStyle, Map<pzAttributeType, Object> attributes) {
      return newInstance(R.layout.dialog_share_view, themeStyle, animationStyle, attributes);
  }

  /**
   * Writes the static configuration before constructing, so the returned dialog and any
   * later-created one read these values.
   */
  public static pzShareDialog newInstance(Integer layoutId, Integer themeStyle, Integer animationStyle, Map<pzAttributeType, Object> attributes) {
      pzShareDialog.layoutId = layoutId;
      pzShareDialog.themeStyle = themeStyle;
      pzShareDialog.animationStyle = animationStyle;
      pzShareDialog.attributes = attributes;

    return new pzShareDialog();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A null themeStyle means the statics were lost, for example after process recreation, so the
    // ids are read back from the saved bundle.
    if (themeStyle == null && savedInstanceState != null) {
        layoutId = (Integer) savedInstanceState.getSerializable("pzShareDialog.layoutId");
        themeStyle = (Integer) savedInstanceState.getSerializable("pzShareDialog.themeStyle");
        animationStyle = (Integer) savedInstanceState.getSerializable("pzShareDialog.animationStyle");
    }
    setStyle(DialogFragment.STYLE_NO_FRAME, themeStyle);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under fixed keys so onCreate can restore them.
    outState.putSerializable("pzShareDialog.layoutId", layoutId);
    outState.putSerializable("pzShareDialog.themeStyle", themeStyle);
    outState.putSerializable("pzShareDialog.animationStyle", animationStyle);
  }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // animationStyle is unboxed here, so it must have been set by newInstance or restored in
        // onCreate.
        dialog.getWindow().getAttributes().windowAnimations = animationStyle;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialogShown = true;
        return dialog;
    }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(layoutId, container, false);

    navBar = (RelativeLayout) view.findViewById(R.id.NavBar);
    toolbarLayout = (RelativeLayout) view.findViewById(R.id.share_dialog_toolbar);
    titleView = (TextView) view.findViewById(R.id.share_dialog_title);
    inputText = (EditText) view.findViewById(R.id.share_dialog_text);
    submitButton = (Button) view.findViewById(R.id.share_dialog_submit);
    progressBar = (ProgressBar) view.findViewById(R.id.share_dialog_activity);

    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSubmitClick(v);
      }
    });

      // Runs before processAttributes, so SHARE_TITLE_TEXT overrides these type-based titles.
      if (shareType == pzShareType.FACEBOOK) {
          titleView.setText(getString(R.string.modal_share_facebook));
      } else if (shareType == pzShareType.TWITTER) {
          titleView.setText(getString(R.string.modal_share_twitter));
      }

      processAttributes();
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // After a 500 ms delay the keyboard is requested and the input is focused. The activity
      // check skips this when the fragment was detached during the wait.
      new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
              if (getActivity() == null) {
                  return;
              }
              getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
              inputText.requestFocus();
          }
      },500);
  }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // safety check
        if (dialog != null) {
            // height is taken from getMetrics before getRealMetrics overwrites realMetrics, so the
            // window uses the getMetrics height rather than the real display height.
            DisplayMetrics realMetrics = new DisplayMetrics();
            getDialog().getWindow().getWindowManager().getDefaultDisplay().getMetrics(realMetrics);
            int height = realMetrics.heightPixels;
            getDialog().getWindow().getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
    }

    public void setListener(pzShareDialogListener listener) {
        this.listener = listener;
    }

  /**
   * Read in onCreateView, so it has to be set before the dialog is shown.
   */
  public void setShareType(pzShareType shareType) {
      this.shareType = shareType;
  }

  public pzShareType getShareType() {
      return shareType;
  }

  public void setHintText(String text) {
      this.hintText = text;
  }

    /**
     * Needs the view to exist, because progressBar is assigned in onCreateView.
     */
    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a long, multi-line snackbar on the hosting activity.
     */
    public void showNotice(String text) {
        SnackbarManager.show(
                Snackbar.with(getActivity())
                        .text(text)
                        .type(SnackbarType.MULTI_LINE)
                        .duration(Snackbar.SnackbarDuration.LENGTH_LONG)
        );
    }

  /**
   * Submits the typed text when non-empty, otherwise SHARE_DEFAULT_TEXT, otherwise "".
   * Whitespace-only input counts as typed.
   */
  public void onSubmitClick(View view) {
    String text = "";
    if (attributes != null && attributes.containsKey(pzAttributeType.SHARE_DEFAULT_TEXT)) {
      text = (String) attributes.get(pzAttributeType.SHARE_DEFAULT_TEXT);
    }
    if (inputText.getText() != null && !inputText.getText().toString().equalsIgnoreCase("")) {
      text = inputText.getText().toString();
    }
      // The button is disabled and dimmed to 0.6 alpha so further taps send nothing; nothing in
      // this class re-enables it.
      view.setEnabled(false);
      view.setAlpha(0.6f);

    if (listener != null) {
      listener.onShareSubmitCalled(text);
    }
  }

    /**
     * Applies overrides to the views assigned in onCreateView. Specific keys are handled first and
     * set flags, so the general SHARE_TEXT_COLOR and SHARE_TYPEFACE only fill the gaps, whatever
     * order the map holds.
     */
    public void processAttributes() {
        if (attributes != null) {
            Boolean colorSubmitApplied = false;
            Boolean typefaceSubmitApplied = false;
            Boolean colorTitleApplied = false;
            Boolean typefaceTitleApplied = false;

            if (attributes.containsKey(pzAttributeType.SHARE_SUBMIT_COLOR)) {
                try {
                    // The value is tried first as a color resource id; if that lookup throws, the
                    // value is used directly as an ARGB color int.
                    submitButton.setTextColor(getResources().getColor((Integer) attributes.get(pzAttributeType.SHARE_SUBMIT_COLOR)));
                } catch (Exception e) {
                    submitButton.setTextColor((Integer) attributes.get(pzAttributeType.SHARE_SUBMIT_COLOR));
                }
                colorSubmitApplied = true;
            }
            if (attributes.containsKey(pzAttributeType.SHARE_SUBMIT_TYPEFACE)) {
                submitButton.setTypeface((Typeface) attributes.get(pzAttributeType.SHARE_SUBMIT_TYPEFACE));
                typefaceSubmitApplied = true;
            }
            if (attributes.containsKey(pzAttributeType.SHARE_SUBMIT_TEXT)) {
                submitButton.setText((String) attributes.get(pzAttributeType.SHARE_SUBMIT_TEXT));
            }
            if (attributes.containsKey(pzAttributeType.SHARE_DEFAULT_TEXT)) {
                // The default text serves both as the hint and as the message submitted when the
                // input is left empty.
                inputText.setHint((String) attributes.get(pzAttributeType.SHARE_DEFAULT_TEXT));
            }
            if (attributes.containsKey(pzAttributeType.SHARE_TITLE_TEXT_COLOR)) {
                try {
                    titleView.setTextColor(getResources().getColor((Integer) attributes.get(pzAttributeType.SHARE_TITLE_TEXT_COLOR)));
                } catch (Exception e) {
                    titleView.setTextColor((Integer) attributes.get(pzAttributeType.SHARE_TITLE_TEXT_COLOR));
                }
                colorTitleApplied = true;
            }
            if (attributes.containsKey(pzAttributeType.SHARE_TITLE_TYPEFACE)) {
                titleView.setTypeface((Typeface) attributes.get(pzAttributeType.SHARE_TITLE_TYPEFACE));
                typefaceTitleApplied = true;
            }
            if (attributes.containsKey(pzAttributeType.SHARE_TITLE_TEXT)) {
                titleView.setText((String) attributes.get(pzAttributeType.SHARE_TITLE_TEXT));
            }
            // Example: with only SHARE_TEXT_COLOR and SHARE_SUBMIT_COLOR given, the input and
            // title take the general color while the submit button keeps its own.
            if (attributes.containsKey(pzAttributeType.SHARE_TEXT_COLOR)) {
                if (inputText != null) {
                    try {
                        inputText.setTextColor(getResources().getColor((Integer) attributes.get(pzAttributeType.SHARE_TEXT_COLOR)));
                    } catch (Exception e) {
                        inputText.setTextColor((Integer) attributes.get(pzAttributeType.SHARE_TEXT_COLOR));
                    }
                }
                if (!colorSubmitApplied) {
                    try {
                        submitButton.setTextColor(getResources().getColor((Integer) attributes.get(pzAttributeType.SHARE_TEXT_COLOR)));
                    } catch (Exception e) {
                        submitButton.setTextColor((Integer) attributes.get(pzAttributeType.SHARE_TEXT_COLOR));
                    }
                }
                if (!colorTitleApplied) {
                    try {
                        titleView.setTextColor(getResources().getColor((Integer) attributes.get(pzAttributeType.SHARE_TEXT_COLOR)));
                    } catch (Exception e) {
                        titleView.setTextColor((Integer) attributes.get(pzAttributeType.SHARE_TEXT_COLOR));
                    }
                }
            }

            if (attributes.containsKey(pzAttributeType.SHARE_TYPEFACE)) {
                if (inputText != null) {
                    inputText.setTypeface((Typeface) attributes.get(pzAttributeType.SHARE_TYPEFACE));
                }
                if (!typefaceSubmitApplied) {
                    submitButton.setTypeface((Typeface) attributes.get(pzAttributeType.SHARE_TYPEFACE));
                }
                if (!typefaceTitleApplied) {
                    titleView.setTypeface((Typeface) attributes.get(pzAttributeType.SHARE_TYPEFACE));
                }
            }
        }
    }

    @Override
    public void show(FragmentManager fragmentManager, String s) {
      super.show(fragmentManager, s);
    }

    /**
     * Hides the soft keyboard, optionally notifies, then calls super.dismiss() directly, so the
     * overridden dismiss() below does not send a second cancellation.
     */
    public void dismiss(boolean shouldNotifyListener) {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (shouldNotifyListener && listener != null) {
            listener.onShareDialogCancelled();
        }
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (listener != null) {
            listener.onShareDialogCancelled();
        }
        super.dismiss();
    }
}
