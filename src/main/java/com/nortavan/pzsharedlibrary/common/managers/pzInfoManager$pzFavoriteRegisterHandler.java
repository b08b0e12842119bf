package com.nortavan.pzsharedlibrary.common.managers;

/**
 * Receives whether the favorite exists and its current like count.
 */
public interface pzInfoManager$pzFavoriteRegisterHandler
{
    public void favoriteRegisterCompleted(boolean exists, int count);
}
