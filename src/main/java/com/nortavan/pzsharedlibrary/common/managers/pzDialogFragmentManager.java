/*
 * Tracks which dialog fragments are open by tag and lays a fading blurred image over the window
 * while any are open. displayDialog dismisses the current dialog before showing a new one and sets
 * a switching flag for one second, so removeDialog calls made during that time do not fade out the
 * blur. addBlurToBackground adds the blur view once, until one of the two removal paths fades it
 * out and detaches it. removeBlurIfNeeded additionally clears all dialog bookkeeping when its fade
 * ends. setFragmentManager must be called before displayDialog, which shows dialogs through that
 * manager.
 */
package com.nortavan.pzsharedlibrary.common.managers;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class pzDialogFragmentManager {
    private static pzDialogFragmentManager instance;
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * The dialog most recently shown successfully; displayDialog casts it to DialogFragment to
     * dismiss it.
     */
    Fragment currentFragment;
    /**
     * Tags map to their dialogs, while dialogTags is the list whose emptiness decides when
     * removeDialog fades the blur.
     */
    HashMap<String,DialogFragment> dialogs = new HashMap<>();
    ArrayList<String> dialogTags = new ArrayList<>();
    /**
     * True for one second after a dialog replaces another, so the blur stays up across the swap.
     */
    boolean switching = false;

    private boolean addingBlur = false;
    boolean blurAdded = false;
    ImageView blurView;

    private pzDialogFragmentManager(Context ctx) {
        this.context = ctx;
    }

    public static void initInstance(Context ctx) {
        if(instance==null)
            instance = new pzDialogFragmentManager(ctx);
    }

    public static pzDialogFragmentManager getInstance() {
        return instance;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * The Handler below binds to the calling thread's Looper, so this must be called on a thread
     * that has one, such as the main thread.
     */
    public void displayDialog(DialogFragment dialog, String tag) {
        if(currentFragment!=null) {
            ((DialogFragment) currentFragment).dismiss();
            // Set before the new dialog is shown, so a removeDialog call during the swap does not
            // fade out the blur.
            switching = true;
            currentFragment = null;
        }
        dialogs.put(tag, dialog);
        // Each tag is listed once and mapped once.
        if(!dialogTags.contains(tag))
            dialogTags.add(tag);
        try {
            dialog.show(fragmentManager, tag);
            // Recorded as current only once shown.
            currentFragment = dialog;
        } catch ( Exception e ) {
            e.printStackTrace();
            // A dialog that fails to show is dropped from the tag map and list, which can also
            // start the blur fade if no other tags remain.
            removeDialog(tag);
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                switching = false;
            }
        };
        Handler handler = new Handler();
        // Clears switching after 1000 ms whether or not the show succeeded.
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Unknown tags change nothing in the maps but can still start the fade when the list is
     * already empty and no switch is in progress.
     */
    public void removeDialog(String tag) {
        if(dialogs.containsKey(tag)) {
            dialogs.remove(tag);
            try {
                dialogTags.remove(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(!switching) {
            // Fades the blur over 350 ms, then detaches it and clears blurAdded, so a later
            // addBlurToBackground call can add it again.
            if(dialogTags.size()==0) {
                // Remove Blur
                if (blurView!=null && blurView.getParent() != null) {
                    blurView.animate().alpha(0f).setDuration(350).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Remove From View Once Invisible
                            try {
                                if(blurView!=null) {
                                    ((ViewGroup) blurView.getParent()).removeView(blurView);
                                    blurView = null;
                                }
                            } catch ( Exception e ) {
                                e.printStackTrace();
                            }
                            blurAdded = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).start();

                }
            }
        }
    }

    /**
     * Callers set this flag; apart from this setter, only a successful addBlurToBackground clears
     * it.
     */
    public void setIsAddingBlur(boolean adding) {
        addingBlur = adding;
    }

    public boolean isAddingBlur() {
        return addingBlur;
    }

    public void addBlurToBackground(Bitmap blurredBitmap, Window window) {
        // Runs only while no blur is present; with a null window nothing changes and addingBlur
        // stays set.
        if(!blurAdded) {

            if (window != null) {
                blurView = new ImageView(context);

                blurView.setImageBitmap(blurredBitmap);
                blurView.setAlpha(0f);

                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
                params.setMargins(0, 0, 0, 0);

                // Added with full-size layout parameters over the window's content and started at
                // alpha 0, so it fades in over 250 ms.
                window.addContentView(blurView, params);

                final ColorDrawable cd = new ColorDrawable(0x00000000);
                // Clears the window background with a fully transparent colour drawable.
                window.setBackgroundDrawable(cd);

                blurView.animate().alpha(1f).setDuration(250).setStartDelay(0).start();

                blurAdded = true;
                addingBlur = false;
            }
        }
    }

    /**
     * Waits 0 or 1000 ms, then fades the blur out over 250 ms if it is present; when blurAdded is
     * true but blurView is null, nothing is reset.
     */
    public void removeBlurIfNeeded(boolean withDelay) {
        long delayTime = 0;
        if(withDelay)
            delayTime = 1000;

        Handler delayBlurRemoval = new Handler();
        delayBlurRemoval.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Remove Blur Background
                if (blurAdded) {
                    if (blurView != null) {
                        blurView.animate().alpha(0f).setDuration(250).setStartDelay(0).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Remove From View Once Invisible
                                try {
                                    if(blurView!=null) {
                                        ((ViewGroup) blurView.getParent()).removeView(blurView);
                                        blurView = null;
                                    }
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                // Unlike removeDialog, this path also forgets every tracked dialog
                                // and the current fragment.
                                dialogs.clear();
                                dialogTags.clear();
                                currentFragment = null;
                                blurAdded = false;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
                    }
                }
            }
        }, delayTime);
    }

    public boolean isBlurrAdded() {
        return blurAdded;
    }
}
