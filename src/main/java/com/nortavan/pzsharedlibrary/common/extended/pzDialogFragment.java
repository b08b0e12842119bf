package com.nortavan.pzsharedlibrary.common.extended;

import android.support.v4.app.DialogFragment;

/**
 * Base of the library's dialog fragments (pzShareDialog): a support DialogFragment.
 */
public class pzDialogFragment extends DialogFragment {
}
