/*
 * Serves floor plan tiles for the park map. getTile reads the image bytes and wraps them in a
 * 256x256 Tile, or returns NO_TILE when the read fails. The path format and the asset manager both
 * come from the fragment, which must stay attached to its activity while tiles are requested.
 */
package com.nortavan.b2s.Decibel.map;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Serves the park's floor plan tiles from the app assets, 256x256 images at the fragment's
 * floorplanPathFormat (floorplan/park/<zoom>/<x>/<y>.png). A missing asset gives NO_TILE.
 */
class dbParkFragment$CustomMapTileProvider implements TileProvider
{
    /**
     * Source of floorplanPathFormat and, through getActivity(), of the assets; fixed at
     * construction.
     */
    final dbParkFragment fragment;

    dbParkFragment$CustomMapTileProvider(dbParkFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public Tile getTile(int x, int y, int zoom)
    {
        byte[] image = readTileImage(x, y, zoom);
        // A null result means the asset could not be read.
        return image == null ? NO_TILE : new Tile(256, 256, image);
    }

    private byte[] readTileImage(int x, int y, int zoom)
    {
        InputStream in = null;
        try
        {
            in = fragment.getActivity().getAssets().open(String.format(Locale.US, fragment.floorplanPathFormat, zoom, x, y));
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] data = new byte[16384];
            int read;
            // Copies the asset in 16 KB chunks until read() returns -1 at the end of the stream.
            while ((read = in.read(data)) != -1)
                buffer.write(data, 0, read);
            return buffer.toByteArray();
        }
        catch (IOException e)
        {
            // Any read failure, including a missing asset, becomes null, which getTile turns into
            // NO_TILE.
            return null;
        }
        finally
        {
            // The stream is closed on every path; a failed close is only logged.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
