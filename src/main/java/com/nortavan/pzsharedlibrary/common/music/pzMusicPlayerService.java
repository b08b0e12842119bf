package com.nortavan.pzsharedlibrary.common.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service pzMusicPlayer starts while it plays. Started with one of pzMusicPlayer's actions
 * (ACTION_PLAY, ACTION_PAUSE, ACTION_TOGGLE_PLAYBACK, ACTION_STOP, as formatted by initInstance),
 * it passes the action on to the player; stop also ends the service.
 */
public class pzMusicPlayerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        pzMusicPlayer player = pzMusicPlayer.getInstance();
        String action = intent != null ? intent.getAction() : null;
        if (player == null) {
            stopSelf();
        } else if (action != null) {
            if (action.equals(pzMusicPlayer.ACTION_PLAY)) {
                player.setPlay();
            } else if (action.equals(pzMusicPlayer.ACTION_PAUSE)) {
                player.setPause();
            } else if (action.equals(pzMusicPlayer.ACTION_TOGGLE_PLAYBACK)) {
                player.setPlayPause();
            } else if (action.equals(pzMusicPlayer.ACTION_STOP)) {
                player.stopMediaPlayer(true);
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
