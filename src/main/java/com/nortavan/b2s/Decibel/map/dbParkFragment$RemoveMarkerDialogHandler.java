/*
 * Answers the delete-marker confirmation opened by showRemoveAlert. Cancel only closes the dialog.
 * Submit drops a saved point of interest from the fragment's list and from shared preferences,
 * then takes the marker off the map.
 */
package com.nortavan.b2s.Decibel.map;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.nortavan.pzsharedlibrary.common.dialogs.pzAlertDialog;

class dbParkFragment$RemoveMarkerDialogHandler implements pzAlertDialog.pzAlertDialogClickHandler
{
    final dbParkFragment fragment;
    final Marker marker;

    dbParkFragment$RemoveMarkerDialogHandler(dbParkFragment fragment, Marker marker)
    {
        this.fragment = fragment;
        this.marker = marker;
    }

    @Override
    public void onCancelClicked(pzAlertDialog dialog)
    {
        dialog.dismiss();
    }

    @Override
    public void onSubmitClicked(pzAlertDialog dialog)
    {
        // The stored JSON entry is looked up only for markers tracked in poiMarkers, but the map
        // marker is removed either way.
        if(fragment.poiMarkers.contains(this.marker))
        {
            fragment.poiMarkers.remove(this.marker);
            fragment.removePOIfromJSON(this.marker);
        }
        this.marker.remove();
        dialog.dismiss();
    }

    @Override
    public void onButtonClicked(pzAlertDialog dialog, View v) {}

}
