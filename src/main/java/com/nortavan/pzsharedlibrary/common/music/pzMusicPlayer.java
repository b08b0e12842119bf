package com.nortavan.pzsharedlibrary.common.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.android.exoplayer.ExoPlaybackException;
import com.nortavan.pzsharedlibrary.common.utils.pzUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * pzMusicPlayer
 * Singleton player that controls playback, the attached UI controls and audio focus.
 */
public class pzMusicPlayer implements View.OnClickListener, pzExoPlayer.OnBufferingUpdateListener, pzExoPlayer.OnCompletionListener, pzExoPlayer.OnErrorListener, pzExoPlayer.OnPreparedListener, pzMusicFocusable
{
  //region Static Vars
  private static pzMusicPlayer instance;
  private static AQuery query;
  private static Bitmap alternateCoverArt;
  private static String userAgentName;
  private static boolean debugEnabled = false;
  private static String defaultClass;
  private static String defaultRadioUrl = null;
  //endregion

  //region Events
  protected pzMusicPlayerHandler mPlayerHandler;
  protected ArrayList<pzMusicPlayerListener> mPlayerListeners = new ArrayList<>();
  //endregion
  //region Musicservice
  // Service state.
  Boolean serviceStarted = false;
  private Boolean radioStream = false;
  private Boolean paused = false;
  String currentUrl = null;

  // Action templates, formatted with the value passed to initInstance.
  public static String ACTION_TOGGLE_PLAYBACK = "%s.music.action.TOGGLE_PLAYBACK";
  public static String ACTION_PLAY = "%s.music.action.PLAY";
  public static String ACTION_PAUSE = "%s.music.action.PAUSE";
  public static String ACTION_STOP = "%s.music.action.STOP";
  public static String ACTION_SKIP = "%s.music.action.SKIP";
  public static String ACTION_REWIND = "%s.music.action.REWIND";
  public static String ACTION_URL = "%s.music.action.URL";
  public static String ACTION_LOCAL = "%s.music.action.LOCAL";
  public static String ACTION_PLAYLIST = "%s.music.action.PLAYLIST";
  public static String ACTION_SEEKTO = "%s.music.action.SEEKTO";
  public static String ACTION_STARTING = "%s.music.action.PLAYER_STARTING";
  public static String ACTION_STOPPING = "%s.music.action.PLAYER_STOPPING";
  public static String ACTION_SET_ID3 = "%s.music.action.ID3";
  //endregion

  //region Runnables
  ScheduledExecutorService metadataExecutor;
  private ScheduledExecutorService seekExecutor;
  //endregion

  //region Music Player
  // Wifi lock.
  private WifiManager.WifiLock wifiLock;
  // What media is loaded start/loading/ready options.
  private pzMusicState playerState = pzMusicState.Disabled;
  // Track where the audio focus is a playable.
  private pzAudioFocus audioFocusState = pzAudioFocus.NoFocusNoDuck;
  // The media player for local/remote files.
  pzExoPlayer player;
  // The info of what is currently loaded in the player
  // artwork, artist name, album, album art artist, track title
  pzMusicRetriever.ID3Item nowPlayingItem;
  // A reference to the activity that started this.
  private Activity activity;
  // Context used for the player and its service.
  protected Context mContext;
  protected pzAudioFocusHelper mAudioFocusHelper;
  //endregion

  //region UI
  public Boolean isMusicControlsAdded = false;
  public Boolean isActivityAttached = false;
  HashMap<String, View> controlViews = new HashMap<>();
  //endregion

  //region Helper Vars
  Boolean seekTracking = false;
  Integer seekTarget = 0;
  //endregion

  //region Singleton Constructor / Init
  private pzMusicPlayer(Context context)
  {
    // Setup so we can reset the current state of the player and listen for audio focus
    mContext = context;
    mAudioFocusHelper = new pzAudioFocusHelper(mContext, this);
  }

  public static void initInstance(Context context, String stringValueToAppend, Bitmap altCoverArt)
  {
    initInstance(context, stringValueToAppend, altCoverArt, null);
  }

  public static void initInstance(Context context, String stringValueToAppend, Bitmap altCoverArt, String defaultURL)
  {
    initInstance(context, stringValueToAppend, altCoverArt, defaultURL, "");
  }

  public static void initInstance(Context context, String stringValueToAppend, Bitmap altCoverArt, String defaultURL, String userAgent)
  {
    initInstance(context, stringValueToAppend, altCoverArt, defaultURL, userAgent, false);
  }

  public static void initInstance(Context context, String stringValueToAppend, Bitmap altCoverArt, String defaultURL, String userAgent, boolean isDebug)
  {
    initInstance(context, stringValueToAppend, altCoverArt, defaultURL, userAgent, isDebug, null);
  }

  public static void initInstance(Context context, String stringValueToAppend, Bitmap altCoverArt, String defaultURL, String userAgent, boolean isDebug, String clss)
  {
    if (instance == null)
    {
      // The context is held for the life of the singleton. Later initInstance calls are ignored,
      // including a different suffix.
      instance = new pzMusicPlayer(context);
      query = new AQuery(context);
      // coverartwork
      alternateCoverArt = altCoverArt;
      // useragent
      userAgentName = userAgent;
      // debug
      debugEnabled = isDebug;
      // debug tag
      defaultClass = clss;
      // default actions
      ACTION_TOGGLE_PLAYBACK = String.format(ACTION_TOGGLE_PLAYBACK, stringValueToAppend);
      // Each template is formatted once. Example: suffix "my.app" gives
      // "my.app.music.action.PLAY".
      ACTION_PLAY = String.format(ACTION_PLAY, stringValueToAppend);
      ACTION_PAUSE = String.format(ACTION_PAUSE, stringValueToAppend);
      ACTION_STOP = String.format(ACTION_STOP, stringValueToAppend);
      ACTION_SKIP = String.format(ACTION_SKIP, stringValueToAppend);
      ACTION_REWIND = String.format(ACTION_REWIND, stringValueToAppend);
      ACTION_URL = String.format(ACTION_URL, stringValueToAppend);
      ACTION_LOCAL = String.format(ACTION_LOCAL, stringValueToAppend);
      ACTION_PLAYLIST = String.format(ACTION_PLAYLIST, stringValueToAppend);
      ACTION_SEEKTO = String.format(ACTION_SEEKTO, stringValueToAppend);
      ACTION_STARTING = String.format(ACTION_STARTING, stringValueToAppend);
      ACTION_STOPPING = String.format(ACTION_STOPPING, stringValueToAppend);
      ACTION_SET_ID3 = String.format(ACTION_SET_ID3, stringValueToAppend);
      // Radio URL
      setDefaultRadioURL(defaultURL);
    }
  }

  /**
   * Null until initInstance has run.
   */
  public static pzMusicPlayer getInstance()
  {
    return instance;
  }

  public static Bitmap getAlternateCoverArt()
  {
    return alternateCoverArt;
  }

  public static boolean isDebug()
  {
    return debugEnabled;
  }

  public static String getDefaultClass()
  {
    return defaultClass;
  }
  //endregion

  //region Events
  // call this after creating it to implement the pzMusicPlayerHandler methods
  public void setEventHandler(pzMusicPlayerHandler handler)
  {
    mPlayerHandler = handler;
  }

  public void addEventListener(pzMusicPlayerListener mPlayerListener)
  {
    // Duplicates, as judged by equals, are not added.
    if (!mPlayerListeners.contains(mPlayerListener))
    {
      mPlayerListeners.add(mPlayerListener);
    }
  }

  public void removeEventListener(pzMusicPlayerListener mPlayerListener)
  {
    if (mPlayerListeners.contains(mPlayerListener))
    {
      mPlayerListeners.remove(mPlayerListener);
    }
    else
    {
      logDebug();
    }
  }
  //endregion

  //region Main Player
  public void setupMediaPlayerForResourceIfNeeded(Integer resource)
  {
    setupPlayer();
  }

  public void setupMediaPlayerIfNeeded()
  {
    setupPlayer();
  }

  private void setupPlayer()
  {
    // The wifi lock is created once and kept across stops.
    if (wifiLock == null)
    {
      wifiLock = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "pzMusicServiceLock");
    }
    // Create the player if we need it
    if (player == null)
    {
      player = new pzExoPlayer(mContext); // initialize it here
      player.setWakeMode(mContext, PowerManager.PARTIAL_WAKE_LOCK);
      player.setAudioStreamType(AudioManager.STREAM_MUSIC);
      player.setOnPreparedListener(this);
      player.setOnErrorListener(this);
      player.setOnCompletionListener(this);
      player.setOnBufferingUpdateListener(this);
    }
    // The service is started at most once, until a stop clears serviceStarted.
    if (!serviceStarted)
    {
      // Start our service to get access to the actions and wake locks etc
      mContext.startService(new Intent(mContext, pzMusicPlayerService.class));
      serviceStarted = true;
    }
  }
  //endregion

  //region Setup
  public static void setDefaultRadioURL(String defRadioUrl)
  {
    defaultRadioUrl = defRadioUrl;
  }

  /* Call this with a link to the radio streaming service.
   * Url needs to be formatted correctly.
   */
  public void startPlayingRadioStream(String url) throws IOException
  {
    // Calling this again for a radio stream that is already set up stops it if it is playing. If
    // it is not playing, the stream is set up again.
    if (!radioStream || playerState != pzMusicState.Playing)
    {
      stopCurrentPlayback();
      // This must come after stopCurrentPlayback, because stopMediaPlayer resets radioStream to
      // false.
      radioStream = true;
      if (mPlayerHandler != null)
      {
        mPlayerHandler.onMusicLoading();
      }
      // Does the radio url link to a .pls file?
      if (url.endsWith(".pls"))
      {
        // If the fetch fails, html is null and the task's split throws inside its try block, so
        // the task hands on an empty URL.
        query.ajax(url, String.class, new AjaxCallback<String>()
        {
          @Override
          public void callback(String url, String html, AjaxStatus status)
          {
            // Try and retrieve the radio stream details from .pls data
            pzRadioStreamAsyncTask radioLoadTask = new pzRadioStreamAsyncTask();
            radioLoadTask.execute(html);
          }
        });
      }
      else
      {
        // just use URL.
        startPlayingRadioStream(url, "");
      }
      // For a .pls link this holds the playlist address until the parsed stream URL is started.
      // That URL differs, so startPlayingSource sets up a new player instead of toggling.
      currentUrl = url;
    }
    else if (isPlaying())
    {
      stopAndNotify();
    }
  }

  /* Call this for a generic radio stream, if you already know the name etc.
   * Again, make sure it is well formed.
   */
  public void startPlayingRadioStream(String url, String station) throws IOException
  {
    startPlayingStreamingItem(url, station, "");
  }

  public void startPlayingStreamingItem(String url, String artist, String title) throws IOException
  {
    stopCurrentPlayback();
    startPlaying(url, artist, "", title);
  }
  //endregion

  //region Player
  /**
   * Starts playback of a url or an asset file descriptor.
   */
  private void startPlaying(@NonNull Object resource, String artist, String album, String title) throws IOException
  {
    startPlayingSource(resource, artist, album, title, false);
  }

  private void startPlayingSource(@NonNull Object resource, String artist, String album, String title, boolean isAsset) throws IOException
  {
    // Try and cast resource to the correct type.
    String url = null;
    AssetFileDescriptor afd = null;
    if (resource instanceof String)
    {
      url = (String) resource;
    }
    else if (resource instanceof AssetFileDescriptor)
    {
      afd = (AssetFileDescriptor) resource;
      url = "";
    }
    if (url == null)
    {
      throw new IOException("Missing the URL, needed to continue!");
    }
    else
    {
      nowPlayingItem = new pzMusicRetriever.ID3Item(0L, artist, album, title, url);
      nowPlayingItem.setIsRadio(radioStream);
      // request audio focus to determine if this player can be played
      if (mAudioFocusHelper.requestFocus())
      {
        if (mPlayerHandler != null && !radioStream)
        {
          mPlayerHandler.onMusicLoading();
        }
        // check if this is the same url as the current one
        if (currentUrl != null && currentUrl.equalsIgnoreCase(url))
        {
          if (!isPlaying())
          {
            setPlayPause();
          }
          else
          {
            stopAndNotify();
          }
        }
        else
        {
          //region Setup Player
          // Make sure the media player is in a good state.
          setupMediaPlayerIfNeeded();
          if (afd != null)
          {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor is closed as soon as its offset and length are handed to the player.
            afd.close();
          }
          else if (isAsset)
          {
            player.setAssetDataSource(url);
          }
          else
          {
            // Check if we are request a file from online or something local.
            if (!url.startsWith("http"))
            {
              player.setDataSource(url);
            }
            else
            {
              // Dynamically create a header from given values
              String useragentheader = String.format("%s/%s CFNetwork/758.2.8 Darwin/14.5.0", userAgentName, 1);
              player.setDataSource(Uri.parse(url), useragentheader);
            }
          }
          //endregion
          // Start the player.
          player.prepareAsync();
          wifiLock.acquire();
        }
        // This is set even in the toggle branch and for descriptors, where url is "". A later
        // start with the same URL then toggles instead of reloading.
        currentUrl = url; // set the currently played back url, so we don't re-run if the user does a seek action.
      }
    }
  }

  // Pass in resource file descriptor
  public void startPlayingResourceItem(AssetFileDescriptor resourceFileDescriptor) throws IOException
  {
    stopCurrentPlayback();
    pzMusicRetriever.ID3Item item = new pzMusicRetriever.ID3Item(resourceFileDescriptor);
    startPlaying(resourceFileDescriptor, item.getArtist(), item.getAlbum(), item.getTitle());
  }

  // Pass file path of asset.
  public void startPlayingAssetItem(String pathToAsset) throws IOException
  {
    stopCurrentPlayback();
    // openFd throws for a missing asset or one stored compressed. The descriptor only feeds the
    // metadata read; playback opens the asset again by path.
    AssetFileDescriptor assetDescriptor = mContext.getAssets().openFd(pathToAsset);
    // Process the metadata.
    pzMusicRetriever.ID3Item item = new pzMusicRetriever.ID3Item(assetDescriptor);
    assetDescriptor.close();
    startPlayingSource(pathToAsset, item.getArtist(), item.getAlbum(), item.getTitle(), true);
  }

  private void stopCurrentPlayback()
  {
    if (player != null)
    {
      stopMediaPlayer(true);
    }
  }

  public void stopMediaPlayer()
  {
    stopMediaPlayer(false);
  }

  /**
   * isSwitch true also tells listeners and clears serviceStarted. False leaves both to the caller.
   */
  public void stopMediaPlayer(boolean isSwitch)
  {
    // stop audio player
    playerState = pzMusicState.Disabled;
    if (player != null)
    {
      player.stop();
      // Dropping the player makes setupPlayer build a fresh one. It also makes isPlaying and
      // isPaused report false.
      player = null;
    }
    // give up audio focus
    if (mAudioFocusHelper != null)
    {
      mAudioFocusHelper.abandonFocus();
    }
    if (wifiLock != null && wifiLock.isHeld())
    {
      wifiLock.release();
    }
    // Kill the seekbar updates
    if (seekExecutor != null)
    {
      seekExecutor.shutdownNow();
      seekExecutor = null;
    }
    // Remove the metadata updates
    stopMetadataUpdates();
    stopSeekBarUpdates();
    // Send out the notifications.
    if (isSwitch)
    {
      if (mPlayerListeners != null && mPlayerListeners.size() > 0)
      {
        // Listeners are called from a copy, so one can remove itself in onMusicStop without
        // breaking the loop.
        for (pzMusicPlayerListener listener : (ArrayList<pzMusicPlayerListener>) mPlayerListeners.clone())
        {
          listener.onMusicStop();
        }
      }
      serviceStarted = false;
    }
    // Reset vars
    currentUrl = null;
    nowPlayingItem = null;
    radioStream = false;
    paused = false;
  }

  /**
   * Stops the player, resets the current item and tells the listeners playback stopped.
   */
  private void stopAndNotify()
  {
    // stopMediaPlayer(false) neither notifies nor clears serviceStarted, so both are done here.
    // The service itself is not stopped.
    stopMediaPlayer();
    serviceStarted = false;
    nowPlayingItem = null;
    currentUrl = null;
    if (mPlayerListeners != null && mPlayerListeners.size() > 0)
    {
      // Listeners are called from a copy, so one can remove itself in onMusicStop without breaking
      // the loop.
      for (pzMusicPlayerListener listener : (ArrayList<pzMusicPlayerListener>) mPlayerListeners.clone())
      {
        listener.onMusicStop();
      }
    }
  }
  //endregion

  //region States/Getters
  public pzMusicRetriever.ID3Item getNowPlayingItem()
  {
    return nowPlayingItem;
  }

  public boolean isPlaying()
  {
    return player != null && player.isPlaying();
  }

  public boolean isPaused()
  {
    // paused is reset on stop; the player null check also makes this false after a stop.
    return player != null && paused;
  }
  //endregion

  //region Threaded Helpers
  final void startSeekBarUpdates()
  {
    // A running updater is shut down first, then a new one is started on the next pass.
    while (isPlaying() && controlViews != null && controlViews.get("seekBar") != null)
    {
      final SeekBar bar = (SeekBar) controlViews.get("seekBar");
      // The bar range is the duration cast to int, in the same unit as getCurrentPosition, so
      // seekTo can use progress directly.
      bar.setMax((int) player.getDuration());
      //region Thread Start
      if (seekExecutor == null)
      {
        seekExecutor = Executors.newSingleThreadScheduledExecutor();
        seekExecutor.scheduleAtFixedRate(new Runnable()
        {
          @Override
          public void run()
          {
            try
            {
              // Updates stop showing once serviceStarted is cleared by a stop.
              if (serviceStarted)
              {
                bar.setProgress((int) player.getCurrentPosition());
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }

        }, 0L, 1L, TimeUnit.SECONDS);
        //endregion
        break;
      }
      else
      {
        seekExecutor.shutdownNow();
        seekExecutor = null;
      }
    }

  }

  private void startMetadataUpdates()
  {
    // Only one metadata poller runs at a time, every 10 seconds. Callers start it only for radio
    // streams.
    if (isPlaying() && metadataExecutor == null)
    {
      metadataExecutor = Executors.newSingleThreadScheduledExecutor();

      metadataExecutor.scheduleAtFixedRate(new Runnable()
      {
        // run has no try block. An exception here, for example after nowPlayingItem is cleared by
        // a stop, ends the schedule.
        @Override
        public void run()
        {
          pzIcyTask task = new pzIcyTask();
          // The current artist is sent as the station title and written back as the artist. This
          // keeps the station name while the title follows StreamTitle.
          task.execute(currentUrl, nowPlayingItem.getArtist());
        }

      }, 0L, 10L, TimeUnit.SECONDS);
    }

  }

  final void stopSeekBarUpdates()
  {
    if (seekExecutor != null)
    {
      seekExecutor.shutdownNow();
      seekExecutor = null;
    }
  }

  private void stopMetadataUpdates()
  {
    if (metadataExecutor != null)
    {
      metadataExecutor.shutdownNow();
      metadataExecutor = null;
    }
  }

  /**
   * Fetches the ICY stream metadata in the background.
   */
  private class pzIcyTask extends AsyncTask<String, Void, HashMap>
  {

    @Override
    public HashMap<String, String> doInBackground(String... urls)
    {

      return startIcyRequestHandler(urls[0], urls[1]);
    }

    public HashMap<String, String> startIcyRequestHandler(String url, String stationTitle)
    {
      try
      {
        // Hack for SoundCloud.
        if (url.contains("soundcloud") && (url.endsWith(".qaf") || url.endsWith(".mp3")))
        {
          // Stop the metadata updates for this stream.
          metadataExecutor.shutdownNow();
          metadataExecutor = null;
          return null;
        }
        pzIcyMetaData icyHeaders = new pzIcyMetaData(new URL(url));
        icyHeaders.refreshMeta();
        HashMap result = new HashMap();
        // Title is null when the stream sends no StreamTitle. Any exception returns null, and
        // onPostExecute then changes nothing.
        result.put("title", icyHeaders.getMetadata().get("StreamTitle"));
        result.put("artist", stationTitle);
        return result;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return null;
    }

    @Override
    public void onPostExecute(HashMap metaData)
    {
      if (metaData != null)
      {

        if (nowPlayingItem != null && controlViews != null)
        {
          // Update the now playing item.
          nowPlayingItem.setArtist((String) metaData.get("artist"));
          nowPlayingItem.setTitle((String) metaData.get("title"));

          if (nowPlayingItem.getArtist() != null && controlViews.get("artist") != null)
          {
            ((TextView) controlViews.get("artist")).setText(nowPlayingItem.getArtist());
          }
          if (nowPlayingItem.getTitle() != null && controlViews.get("title") != null)
          {
            ((TextView) controlViews.get("title")).setText(nowPlayingItem.getTitle());
          }
        }
        if (mPlayerListeners != null && mPlayerListeners.size() > 0)
        {
          if (nowPlayingItem != null)
          {
            for (pzMusicPlayerListener listener : mPlayerListeners)
            {
              listener.onMusicMetadataUpdate(nowPlayingItem);
            }
          }
        }
      }
    }
  }
  //endregion

  //region Playback States
  /**
   * Pauses playback (call setPlay() to resume)
   */
  public void setPause()
  {
    // No-op when there is no player or it is already paused.
    if (player != null && !paused)
    {
      player.pause();
      paused = true;
      playerState = pzMusicState.Paused;
      // Clean up updates
      stopSeekBarUpdates();
      stopMetadataUpdates();
      // Listen to updated state
      if (mPlayerListeners != null && mPlayerListeners.size() > 0)
      {
        for (pzMusicPlayerListener listener : mPlayerListeners)
        {
          // Tell the listeners playback is paused.
          listener.onMusicPause();
        }
      }
    }
  }

  public void setPlay()
  {
    // Only resumes a player that this class paused.
    if (player != null && paused)
    {
      player.play();
      paused = false;
      playerState = pzMusicState.Playing;
      // Runs after play so that isPlaying lets the seek bar loop register.
      startSeekBarUpdates();
      if (radioStream)
      {
        startMetadataUpdates();
      }
      // Listen to updated state
      if (mPlayerListeners != null && mPlayerListeners.size() > 0)
      {
        for (pzMusicPlayerListener listener : mPlayerListeners)
        {
          // Tell the listeners to play an item.
          listener.onMusicPlay(nowPlayingItem);
        }
      }
    }
  }

  /**
   * The toggle follows the paused flag, not isPlaying, so it pauses while preparing too.
   */
  public void setPlayPause()
  {
    if (player != null)
    {
      if (!paused)
      {
        player.pause();
        paused = true;
        playerState = pzMusicState.Paused;
        // Clean up updates
        stopSeekBarUpdates();
        stopMetadataUpdates();
      }
      else
      {
        player.play();
        paused = false;
        playerState = pzMusicState.Playing;
        startSeekBarUpdates();
        if (radioStream)
        {
          startMetadataUpdates();
        }
      }
      if (mPlayerListeners != null && mPlayerListeners.size() > 0)
      {
        for (pzMusicPlayerListener listener : mPlayerListeners)
        {
          // Tell the listeners the new state.
          if (paused)
          {
            listener.onMusicPause();
          }
          else
          {
            listener.onMusicPlay(nowPlayingItem);
          }
        }
      }
    }
  }
  //endregion

  public Boolean isRadioStream()
  {
    return radioStream;
  }

  //region UI Controls
  public void setActivityToUse(@NonNull Activity activity)
  {
    this.activity = activity;
    isActivityAttached = true;
  }

  public void addControlsIfNeeded(View[] controls, boolean forceRegister)
  {
    addControlsIfNeeded(null, controls, forceRegister);
  }

  public void addControlsIfNeeded(Activity packedActivity, View[] controls, boolean forceRegister)
  {
    if (packedActivity != null)
    {
      activity = packedActivity;
    }
    if (forceRegister)
    {
      registerControls(controls);
    }
    else if (!isMusicControlsAdded)
    {
      registerControls(controls);
    }
  }

  private void registerControls(View[] controls)
  {
    // A null or empty array leaves isMusicControlsAdded false, so a later unforced call still
    // registers.
    if (controls != null && controls.length > 0)
    {
      // Indicate that we have added the controls
      isMusicControlsAdded = true;
      for (View ctrl : controls)
      {
        //region PlayPause
        if (ctrl instanceof ImageButton)
        {
          // Basic image as button, these will be used for playcontrols etc
          if (ctrl.getTag() != null && ctrl.getTag() instanceof String && ((String) ctrl.getTag()).equalsIgnoreCase("playPause"))
          {
            // Register the play pause control
            controlViews.put("playPause", ctrl);
          }
          else if (ctrl.getTag() != null && ctrl.getTag() instanceof String && ((String) ctrl.getTag()).equalsIgnoreCase("stop"))
          {
            // Register the stop control
            controlViews.put("stop", ctrl);
          }
          else if (ctrl.getTag() != null && ctrl.getTag() instanceof String && ((String) ctrl.getTag()).equalsIgnoreCase("skip"))
          {
            // Wire up for skip (not implemented)
            controlViews.put("skip", ctrl);
          }
          else if (ctrl.getTag() != null && ctrl.getTag() instanceof String && ((String) ctrl.getTag()).equalsIgnoreCase("rewind"))
          {
            // Wire up for rewind (not implemented)
            controlViews.put("rewind", ctrl);
          }
        }
        //endregion
        //region Seekbar
        // SeekBar widgets
        if (ctrl instanceof SeekBar)
        {
          ((SeekBar) ctrl).setOnTouchListener(new View.OnTouchListener()
          {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
              int action = event.getAction();

              switch (action)
              {
                case MotionEvent.ACTION_DOWN:
                  // Disallow ScrollView to intercept touch events.
                  v.getParent().requestDisallowInterceptTouchEvent(true);
                  break;
                case MotionEvent.ACTION_UP:
                  // Allow ScrollView to intercept touch events.
                  v.getParent().requestDisallowInterceptTouchEvent(false);
                  break;
              }

              // Handle seekbar touch events.
              v.onTouchEvent(event);
              return true;
            }
          });
          ((SeekBar) ctrl).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
          {
            //region Seek Bar
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
              // Only drags started by the user update the target; programmatic progress updates
              // are ignored.
              if (seekTracking)
              {
                seekTarget = progress;
              }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
              seekTracking = true;
              // A release without a move stays at the current position.
              seekTarget = seekBar.getProgress();
              // Stop the seekbar updates while the user drags.
              stopSeekBarUpdates();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
              // Tell the media player to seek to the requested time.
              seekTracking = false;
              if (player != null)
              {
                player.seekTo(seekTarget);
              }
              // Start it up again
              startSeekBarUpdates();
            }
            //endregion
          });
          controlViews.put("seekBar", ctrl);
        }
        //endregion
        //region Progress Bar
        // Progress Background
        if (ctrl instanceof ProgressBar)
        {
          controlViews.put("progressBar", ctrl);
        }
        //endregion
        //region Text Fields
        // Text fields
        if (ctrl instanceof TextView)
        {
          //For Artist fields
          if (ctrl.getTag() != null && ctrl.getTag() instanceof String && ((String) ctrl.getTag()).equalsIgnoreCase("artist"))
          {
            controlViews.put("artist", ctrl);
          }
          else if (ctrl.getTag() != null && ctrl.getTag() instanceof String && ((String) ctrl.getTag()).equalsIgnoreCase("title"))
          {
            controlViews.put("title", ctrl);
          }
        }
        //endregion
      }
      // Attach the new listeners.
      attachListeners();
    }
  }
  //endregion

  //region Listener Events
  public void attachListeners()
  {
    // Walks every stored control, including ones kept from earlier registrations.
    for (String ctrl : controlViews.keySet())
    {
      if (controlViews.get(ctrl) instanceof ImageButton)
      {
        ImageButton button = (ImageButton) controlViews.get(ctrl);
        // Each call wraps whatever listener the button holds other than the player itself,
        // including a wrapper set by an earlier call here. The player's handling runs before the previous listener.
        if (button.hasOnClickListeners() && pzUtil.getOnClickListenerForView(button) != this)
        {
          // add a new listener that also calls the existing one
          final View.OnClickListener hasListener = pzUtil.getOnClickListenerForView(button);
          button.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              // Handle the player events, then call the old listener
              pzMusicPlayer.this.onClick(v);
              hasListener.onClick(v);
            }
          });
        }
        else
        {
          // no listeners on it, just add it to the existing view.
          button.setOnClickListener(this);
        }
      }
    }
  }

  @Override
  public void onClick(View view)
  {
    if (view.getTag() instanceof String)
    {
      String tag = (String) view.getTag();
      if (tag.equalsIgnoreCase("playPause"))
      {
        logDebug();
        // Toggle play pause
        setPlayPause();
      }
      if (tag.equalsIgnoreCase("stop"))
      {
        logDebug();
        // Stop action
        stopAndNotify();
      }
      if (tag.equalsIgnoreCase("skip"))
      {
        logDebug();
        // Skip action
      }
      if (tag.equalsIgnoreCase("rewind"))
      {
        logDebug();
        // rewind action
      }
    }
  }
  //endregion

  //region Debug
  private void logDebug()
  {
    if (debugEnabled)
    {
      // The class name is looked up but nothing is logged.
      getClass().getSimpleName();
    }
  }
  //endregion

  //region Implementation of pzMusicFocusable (Focus for common/music/pzMusicFocusable/pzMusicFocusable.java)
  @Override
  public void onGainedAudioFocus()
  {
    audioFocusState = pzAudioFocus.Focused;
    // toggle playback
    if (playerState == pzMusicState.Playing || playerState == pzMusicState.Paused)
    {
      setPlayPause();
    }
  }

  @Override
  public void onLostAudioFocus(boolean canDuck)
  {
    audioFocusState = canDuck ? pzAudioFocus.NoFocusCanDuck : pzAudioFocus.NoFocusNoDuck;
    // Is it playing? Then pause it.
    if (player != null)
    {
      // Ducking is only recorded in audioFocusState; playback is paused either way.
      if (isPlaying())
      {
        setPlayPause();
      }
    }
  }
  //endregion

  //region Implementation of Mediaplayer Listeners
  @Override
  public void onCompletion(pzExoPlayer mediaPlayer)
  {
    playerState = pzMusicState.Stopped;
    if (wifiLock != null && wifiLock.isHeld())
    {
      wifiLock.release();
    }
    stopSeekBarUpdates();
    stopMetadataUpdates();
    if (mPlayerHandler != null)
    {
      // tell listener the song has finished playing;
      mPlayerHandler.onMusicFinished(nowPlayingItem);
    }
    if (mPlayerListeners != null && mPlayerListeners.size() > 0)
    {
      for (pzMusicPlayerListener listener : mPlayerListeners)
      {
        // Tell the listeners playback stopped.
        listener.onMusicStop();
      }
    }
  }

  @Override
  public boolean onError(pzExoPlayer mediaPlayer, ExoPlaybackException exception)
  {
    playerState = pzMusicState.Disabled;
    // Tell listener to handle error;
    if (mPlayerHandler != null)
    {
      mPlayerHandler.onMusicError(new Error("Can't play the media file"));
    }
    // Listeners get onMusicStop from this loop; the stop below does not notify again.
    if (mPlayerListeners != null && mPlayerListeners.size() > 0)
    {
      for (pzMusicPlayerListener listener : mPlayerListeners)
      {
        // Tell the listeners playback stopped.
        listener.onMusicStop();
      }
    }
    stopMediaPlayer();
    serviceStarted = false;
    return false;
  }

  /**
   * Called when MediaPlayer is ready.
   */
  @Override
  public void onPrepared(pzExoPlayer player)
  {
    // The parameter shadows the player field. Radio streams get the metadata poller but no seek
    // bar or text update; other items get both.
    if (!player.isPlaying())
    {
      player.start();
      if (radioStream)
      {
        startMetadataUpdates();
      }
      else
      {
        if (nowPlayingItem != null && controlViews != null)
        {
          // Update the now playing item
          if (nowPlayingItem.getArtist() != null && controlViews.get("artist") != null)
          {
            ((TextView) controlViews.get("artist")).setText(nowPlayingItem.getArtist());
          }
          if (nowPlayingItem.getTitle() != null && controlViews.get("title") != null)
          {
            ((TextView) controlViews.get("title")).setText(nowPlayingItem.getTitle());
          }
        }
        // Start the seekbar updates
        startSeekBarUpdates();
      }
      playerState = pzMusicState.Playing;
      if (mPlayerHandler != null)
      {
        // Tell listener to handle actions
        mPlayerHandler.onMusicPrepared(nowPlayingItem);
      }
      // Listen to updated state
      if (mPlayerListeners != null && mPlayerListeners.size() > 0)
      {
        for (pzMusicPlayerListener listener : mPlayerListeners)
        {
          // Tell the listeners to play an item.
          listener.onMusicPlay(nowPlayingItem);
        }
      }
    }
  }

  @Override
  public void onBufferingUpdate(pzExoPlayer exoPlayer, int percent)
  {
    if (mPlayerHandler != null)
    {
      // A duration is reported only for non-radio items while Playing or Paused; otherwise 0 is
      // sent.
      if (playerState == pzMusicState.Playing || playerState == pzMusicState.Paused)
      {
        if (!isRadioStream())
        {
          mPlayerHandler.onMusicBuffering(percent, (int) exoPlayer.getDuration());
        }
        else
        {
          mPlayerHandler.onMusicBuffering(percent, 0);
        }
      }
      else
      {
        mPlayerHandler.onMusicBuffering(percent, 0);
      }
    }
  }
  //endregion
  // Reads the stream url out of .pls data and starts playing it.
  private class pzRadioStreamAsyncTask extends AsyncTask<String, Void, Object>
  {
    @Override
    public Object doInBackground(String... params)
    {
      String pls = params[0];
      String listUrl = "";
      try
      {
        String[] splitArrayPLS = pls.split("=");
        if (splitArrayPLS != null && splitArrayPLS.length > 0)
        {
          for (int x = 0; x < splitArrayPLS.length; x++)
          {
            if (splitArrayPLS[x].contains("File"))
            {
              // The pre-increment moves the loop index onto the value piece. If "File" sits in the
              // last piece, this index runs past the end; the catch below then leaves listUrl as
              // it was.
              String retrievedURLPart2 = splitArrayPLS[++x];
              // Only the first File entry is kept; later entries are still stepped over.
              if (listUrl.equalsIgnoreCase(""))
              {
                listUrl = retrievedURLPart2;
              }
            }
            if (splitArrayPLS[x].contains("Title"))
            {
              // Skip the title value.
              x++;
            }
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      String[] splitURLArray = listUrl.split("\n");
      listUrl = splitURLArray[0]; // THIS IS THE RADIO URL

      HashMap<String, Object> result = new HashMap<>();
      result.put("url", listUrl);
      result.put("artist", "");
      // onPostExecute only starts playback when this flag is present and true.
      result.put("initial", true);

      return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onPostExecute(Object result)
    {
      if (result != null)
      {
        HashMap<String, Object> meta = (HashMap<String, Object>) result;
        // The cast assumes the flag was stored as a Boolean, as doInBackground does.
        if (meta.containsKey("initial") && (Boolean) meta.get("initial"))
        {
          try
          {
            startPlayingRadioStream((String) meta.get("url"), (String) meta.get("artist"));
          }
          catch (IOException e)
          {
            // Tell listener to handle error;
            if (mPlayerHandler != null)
            {
              mPlayerHandler.onMusicError(new Error(e));
            }
          }
        }
      }
    }
  }

  //region Enums
  private enum pzAudioFocus
  {
    NoFocusNoDuck,    // we don't have audio focus, and can't duck
    NoFocusCanDuck,   // we don't have focus, but can play at a low volume
    // ("ducking")
    Focused       // we have full audio focus
  }

  private enum pzMusicState
  {
    Disabled,        // player is stopped and not prepared to play
    Retrieving,      // the MediaRetriever is retrieving music
    Stopped,         // media item doesn't have to be null but player is stopped
    Preparing,       // player is preparing...
    Playing,         // playback active (media player ready!)
    Paused       // playback paused (media player ready!)
  }
  //endregion
}
