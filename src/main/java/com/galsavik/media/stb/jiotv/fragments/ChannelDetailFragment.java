/*
 * Plays a channel's live stream, or a past program the user picks, in an ExoPlayer view, and shows
 * the program's name, time slot, category, language and description beside two lists. loadChannel
 * starts an EPG fetch. onEpgLoaded fills the past list, picks the current program, asks
 * ChannelUrlLoader for its URL and schedules an episode fetch. onUrlLoaded stores the URL and
 * calls preparePlayer. onProgramSelected logs the session so far and requests a catchup URL for
 * the chosen item. The player is released and rebuilt from streamUrl and the saved resume fields
 * across lifecycle callbacks, and analytics events read the same shared fields.
 */
package com.galsavik.media.stb.jiotv.fragments;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Util;
import com.galsavik.media.stb.jiotv.JioTvApplication;
import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.analytics.AnalyticsKeys;
import com.galsavik.media.stb.jiotv.analytics.AnalyticsParams;
import com.galsavik.media.stb.jiotv.analytics.DeviceInfo;
import com.galsavik.media.stb.jiotv.base.BaseFragment;
import com.galsavik.media.stb.jiotv.channel.ChannelUrlLoader;
import com.galsavik.media.stb.jiotv.channel.EpgLoader;
import com.galsavik.media.stb.jiotv.channel.EpisodeLoader;
import com.galsavik.media.stb.jiotv.custom.MediaRecyclerView;
import com.galsavik.media.stb.jiotv.custom.adapter.EpisodeAdapter;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.font.JioTextView;
import com.galsavik.media.stb.jiotv.listener.ProgramSelectListener;
import com.galsavik.media.stb.jiotv.model.Channel;
import com.galsavik.media.stb.jiotv.model.ProgramInfo;
import com.galsavik.media.stb.jiotv.player.PlayerEventLogger;
import com.galsavik.media.stb.jiotv.session.SessionPrefs;
import com.galsavik.media.stb.jiotv.util.DeviceUtils;
import com.galsavik.media.stb.jiotv.util.NetworkUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;

/**
 * Fragment for the video player to play LIVE and RECORDED TV
 */

public class ChannelDetailFragment extends BaseFragment implements View.OnClickListener,
        Player.EventListener,
        PlaybackControlView.VisibilityListener,
        ChannelUrlLoader.ChannelUrlCallback, EpisodeLoader.EpisodeCallback,
        EpgLoader.EpgCallback, ProgramSelectListener {

    /**
     * One cookie manager shared by every instance; initPlayer installs it as the process-wide
     * default CookieHandler, so it affects all java.net cookie handling, not only this player.
     */
    private static final CookieManager cookieManager = new CookieManager();

    static {
        // With this policy, cookies are accepted only when their domain matches the server that
        // sent them.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * The same meter feeds both the adaptive track selection in preparePlayer and the data source
     * factory, so both work from one bandwidth estimate.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Starts empty; onStart and onResume rebuild the player only for a non-empty URL, so nothing
     * plays before onUrlLoaded stores one. Analytics also reports this value.
     */
    private String streamUrl = "";
    private EpisodeAdapter pastEpisodeAdapter;
    private EpisodeAdapter programAdapter;
    private Button pastProgramButton;
    private Button pastEpisodeButton;
    private LinearLayout pastEpisodeLayout;
    /**
     * Toggled only by onClick; true while the player fills its parent and the list layout is
     * hidden.
     */
    private boolean fullScreen;
    /**
     * Reset to 0 in preparePlayer and incremented on each buffering state while playing, so it
     * counts stalls for the current stream only; buildEvent reports it.
     */
    private int bufferingCount;
    private SimpleExoPlayerView playerView;
    private SimpleExoPlayer player;
    private JioTextView showNameText;
    private JioTextView channelNameText;
    private JioTextView durationText;
    private JioTextView categoryText;
    private JioTextView descriptionText;
    /**
     * Set true on every player error and false after a successful prepare; while true,
     * onPositionDiscontinuity saves the position.
     */
    private boolean playbackPending;
    private DefaultTrackSelector trackSelector;
    private ImageButton fullScreenButton;
    private Handler mainHandler;
    private DataSource.Factory dataSourceFactory;
    private PlayerEventLogger eventLogger;
    /**
     * The track groups last checked in onTracksChanged, kept so the unsupported-track toasts
     * appear once per new set rather than on every callback.
     */
    private TrackGroupArray lastTrackGroups;
    /**
     * Replaced by a new loader for each URL request; results come back through onUrlLoaded or
     * onUrlError.
     */
    private ChannelUrlLoader channelUrlLoader;
    // Channel or program data container
    private int categoryIndex;
    /**
     * languageIndex and categoryIndex are used as keys into the session's localized mappings when
     * filling text and analytics fields.
     */
    private int languageIndex;
    private long channelId;
    private String channelName;
    /**
     * Null until onEpgLoaded finds a current item or the user selects one; the analytics builders
     * catch the exception thrown when it is still null.
     */
    private ProgramInfo currentProgram;
    private String sourceType;
    /**
     * Set alongside sourceType, by loadChannel for live and by onProgramSelected for catchup, and
     * reported in analytics.
     */
    private String epgSource;
    private MediaRecyclerView episodeRecycler;
    /**
     * 0 means playback has not become ready since the last prepare; the first ready state stamps
     * it, and elapsedSeconds reports 0 while it stays 0.
     */
    private long playbackStartTime = 0;
    private long playbackEndTime = 0;
    private ArrayList<ProgramInfo> pastEpisodes;
    private ArrayList<ProgramInfo> programs;

    // for resumption
    private boolean playWhenReady;
    /**
     * -1 means no saved position; preparePlayer checks only this field, so resumePosition is
     * ignored while it is -1.
     */
    private int resumeWindow;
    private long resumePosition;

    /**
     * Builds a media source for the given uri
     *
     * @param uri             uri of the stream
     * @param extensionString file extension of the video if available
     * @return {@link MediaSource} an instance of the media type
     */
    private MediaSource buildMediaSource(Uri uri, String extensionString) {
        // An empty extension makes the library infer the type from the URI; otherwise the
        // extension is prefixed with a dot and inferred as a file name. preparePlayer always
        // passes "", so the URI decides.
        int type;
        if (TextUtils.isEmpty(extensionString)) {
            type = Util.inferContentType(uri);
        } else {
            type = Util.inferContentType("." + extensionString);
        }
        // Only HLS builds a source; any other type throws IllegalStateException, which nothing in
        // this class catches.
        switch (type) {
            // HLS stream
            case 2:
                // Uses the dataSourceFactory and mainHandler that initPlayer creates, so
                // initPlayer must have run first; source events go to eventLogger on that handler.
                return new HlsMediaSource(uri, dataSourceFactory, mainHandler, eventLogger);
            default:
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    /**
     * Sets a fullscreen layout to the Media player
     */
    private void setFullScreenLayout() {
        // The player view fills its parent in both directions; onClick switches between this and
        // setDefaultLayout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the pre-defined size to the media player
     */
    private void setDefaultLayout() {
        // The default box is 340 by 210 dp converted to pixels for the current screen density.
        int width = DeviceUtils.dpToPx(getActivity(), 340);
        int height = DeviceUtils.dpToPx(getActivity(), 210);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        playerView.setLayoutParams(layoutParams);
    }

    /**
     * Releases an active session for the player if created
     */
    private void releasePlayer() {
        // A no-op when no player exists, so a second release from another lifecycle path sends no
        // duplicate event.
        if (player != null) {
            // Kept so the rebuilt player starts in the same play or pause state.
            playWhenReady = player.getPlayWhenReady();
            // Must run before release, since it reads the window index and position from the live
            // player.
            savePosition();
            player.release();
            // Nulling these makes the next preparePlayer build a fresh player, track selector and
            // logger.
            player = null;
            trackSelector = null;
            eventLogger = null;
            // The end time is stamped before buildEvent so elapsedSeconds covers this session;
            // buildEvent may return null if a field is missing.
            playbackEndTime = System.currentTimeMillis();
            AnalyticsKeys.getInstance().trackEvent(buildEvent());
        }

    }

    /**
     * Saves user's last position for future resumption
     */
    private void savePosition() {
        resumeWindow = player.getCurrentWindowIndex();
        // A negative position is clamped to 0 before it is stored for the next seekTo.
        resumePosition = Math.max(0, player.getCurrentPosition());
    }

    /**
     * Clears the saved resume position
     */
    private void clearPosition() {
        resumeWindow = -1;
        resumePosition = -9223372036854775807L;
    }

    /**
     * Returns the elapsed time for user's playback session
     */
    private long elapsedSeconds() {
        // Whole seconds, truncated; a zero or negative span, or no start stamped yet, gives 0. For
        // example, start 10000 ms and end 73500 ms give 63.
        long seconds = playbackEndTime - playbackStartTime;
        if (playbackStartTime > 0 && seconds > 0)
            seconds = seconds / 1000;
        else
            seconds = 0;
        return seconds;
    }

    /**
     * Sends the watch details of the current program to analytics
     */
    private void sendWatchLog() {
        // Any exception, such as a null currentProgram or a detached fragment in getString, is
        // swallowed and no device record is sent.
        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            // Session values go into these DeviceInfo fields exactly as paired here; changing a
            // pairing changes what trackDevice receives.
            deviceInfo.setManufacturer(streamUrl);
            deviceInfo.setModel(channelName);
            deviceInfo.setResolution(currentProgram.getShowName());
            deviceInfo.setBatteryLevel(String.valueOf(currentProgram.getProgramId()));
            deviceInfo.setStreamType(sourceType);
            deviceInfo.setBitrate(String.valueOf(elapsedSeconds()));
            // The network field gets one of two localized strings, depending on whether a network
            // is available right now.
            if (NetworkUtils.isNetworkAvailable(getActivity()))
                deviceInfo.setVideoCodec(getString(R.string.str_nw_Available));
            else
                deviceInfo.setVideoCodec(getString(R.string.str_nw_unavailable));
            // The start time is sent in whole seconds; it is 0 when playback never became ready.
            deviceInfo.setDuration(String.valueOf(playbackStartTime / 1000));
            AnalyticsKeys.getInstance().trackDevice(deviceInfo);
        } catch (Exception e) {
        }
    }

    /**
     * Creates an instance of {@link AnalyticsParams} with pre configured values
     *
     * @return {@link AnalyticsParams} constructs an event for analytics
     */
    private AnalyticsParams buildEvent() {
        // Returns null if any step throws, for example with a null currentProgram or a missing
        // mapping; callers pass the result straight to trackEvent.
        AnalyticsParams params = null;
        try {
            params = new AnalyticsParams();
            params.setDeviceId(streamUrl);
            params.setQuality(channelName);
            params.setDeviceModel(currentProgram.getShowName());
            params.setOsVersion(String.valueOf(currentProgram.getProgramId()));
            params.setAppVersion(sourceType);
            // Relies on playbackEndTime having been stamped just before; releasePlayer and
            // onProgramSelected both stamp it first.
            params.setHostName(String.valueOf(elapsedSeconds()));
            params.setIpAddress(String.valueOf(bufferingCount));
            params.setJavaVersion(getString(R.string.str_player));
            params.setKernelVersion("0");
            params.setNetworkOperator("0");
            params.setRamSize(epgSource);
            params.setPlayerName("0");
            params.setGeoCode(String.valueOf(playbackStartTime));
            params.setLocale("H1");
            params.setManufacturer(getString(R.string.str_profiles));
            params.setUserId(String.valueOf(channelId));
            // languageIndex and categoryIndex are map keys here; an absent key yields null rather
            // than an exception.
            params.setSessionId(SessionManager.getInstance().getLocalizedStrings().getLanguageIdMapping().get(languageIndex));
            params.setTokenId(SessionManager.getInstance().getLocalizedStrings().getChannelCategoryMapping().get(categoryIndex));
            params.setExtraInfo(String.valueOf(currentProgram.getTimestamp()));
            params.setExtraData(currentProgram.getExtraData());

        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        return params;
    }

    /**
     * Method to build a datasource factory for the player
     *
     * @param useBandwidthMeter if bandwidth meter is useful to determine the playback quality
     * @return {@link DataSource.Factory}
     */
    private DataSource.Factory getDataSourceFactory(boolean useBandwidthMeter) {
        // Requires the activity's Application to be JioTvApplication, or the cast throws; the
        // shared meter is passed only when requested, and initPlayer always requests it.
        return ((JioTvApplication) getActivity().getApplication())
                .buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

    /**
     * Method to allocate or allot resources for views
     *
     * @param rootView inflated view
     */
    private void initViews(View rootView) {
        // The adapters are given these list objects, and later callbacks clear and refill the same
        // lists in place before notifyDataSetChanged instead of replacing them.
        pastEpisodes = new ArrayList<>();
        programs = new ArrayList<>();
        episodeRecycler = rootView.findViewById(R.id.recyclerEpisode);
        episodeRecycler.useLinearLayout(LinearLayoutManager.HORIZONTAL);
        pastEpisodeLayout = rootView.findViewById(R.id.rLayoutPastEpisode);
        pastEpisodeLayout.setVisibility(View.VISIBLE);
        // The past-list adapter is attached first; programAdapter is only attached when the second
        // button is clicked.
        pastEpisodeAdapter = new EpisodeAdapter(pastEpisodes, this, true);
        episodeRecycler.setAdapter(pastEpisodeAdapter);
        programAdapter = new EpisodeAdapter(programs, this, false);
        playerView = rootView.findViewById(R.id.player_view);
        // Needs playerView assigned on the line above, since it sets that view's layout params.
        setDefaultLayout();
        // Controller show and hide events drive onVisibilityChange, which shows or hides the
        // full-screen button.
        playerView.setControllerVisibilityListener(this);
        showNameText = rootView.findViewById(R.id.txtShowName);
        channelNameText = rootView.findViewById(R.id.txtChannelName);
        durationText = rootView.findViewById(R.id.txtChannelDuration);
        categoryText = rootView.findViewById(R.id.txtChannelCategory);
        fullScreenButton = rootView.findViewById(R.id.btnFullScreenClick);
        descriptionText = rootView.findViewById(R.id.txtChannelDescription);
        fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
        fullScreenButton.setOnClickListener(this);
        pastProgramButton = rootView.findViewById(R.id.btnPastProgram);
        pastEpisodeButton = rootView.findViewById(R.id.btnPastEpisode);
        // Starts selected to match the adapter attached above.
        pastProgramButton.setSelected(true);
        // The two buttons swap adapters on the single recycler and keep exactly one button
        // selected.
        pastProgramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pastProgramButton.setSelected(true);
                pastEpisodeButton.setSelected(false);
                episodeRecycler.setAdapter(pastEpisodeAdapter);
                pastEpisodeAdapter.notifyDataSetChanged();
            }
        });
        pastEpisodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pastProgramButton.setSelected(false);
                pastEpisodeButton.setSelected(true);
                episodeRecycler.setAdapter(programAdapter);
                programAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Method initializes an instance of new player or re-initializes the existing player object.
     *
     * @param url stream url to play
     */
    private void preparePlayer(String url) {
        // Both are reset per prepare, so buffering counts and the start stamp refer to this stream
        // only.
        bufferingCount = 0;
        playbackStartTime = 0;

        // An existing player is reused and only its media source is replaced; a new one is built
        // after release or on first use.
        boolean needNewPlayer = player == null;
        if (needNewPlayer) {
            AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
            // Cleared so onTracksChanged checks the new player's tracks for support again.
            lastTrackGroups = null;
            eventLogger = new PlayerEventLogger(trackSelector);
            player = ExoPlayerFactory.newSimpleInstance(getActivity(), trackSelector);
            // The fragment and the logger are registered; the logger once for each listener type
            // it serves.
            player.addListener(this);
            player.addListener(eventLogger);
            player.setMetadataOutput(eventLogger);
            player.setAudioDebugListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            playerView.setPlayer(player);
            // True after initPlayer, or whatever releasePlayer saved from the previous player.
            player.setPlayWhenReady(playWhenReady);
            playerView.showController();

        }
        // Always exactly one URI, so the single source is used directly and the concatenating
        // branch below is never taken.
        Uri[] uris = new Uri[]{Uri.parse(url)};

        boolean haveResumePosition = resumeWindow != -1;
        // The library helper returns true when it has asked for storage permission for a
        // local-file URI; preparation is then skipped and redone from onRequestPermissionsResult.
        if (!Util.maybeRequestReadExternalStoragePermission(getActivity(), uris)) {
            MediaSource[] mediaSources = new MediaSource[uris.length];
            for (int i = 0; i < uris.length; i++) {
                mediaSources[i] = buildMediaSource(uris[i], "");
            }
            MediaSource mediaSource = mediaSources.length == 1 ? mediaSources[0]
                    : new ConcatenatingMediaSource(mediaSources);
            if (haveResumePosition) {
                // The seek comes before prepare, and prepare is told not to reset the position
                // when one was saved, so playback resumes there; otherwise it starts from the
                // default position.
                player.seekTo(resumeWindow, resumePosition);
            }
            player.prepare(mediaSource, !haveResumePosition, false);
            playbackPending = false;
        }
    }

    /**
     * Create a toast to print message.
     * The input string will be displayed here.
     *
     * @param message text to show
     */
    private void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Intial setup for the playback to start
     */
    private void initPlayer() {
        // Sets the starting state that preparePlayer reads: play on ready, no resume position, the
        // data source factory and the handler that buildMediaSource needs.
        playWhenReady = true;
        clearPosition();
        dataSourceFactory = getDataSourceFactory(true);
        // Created on the calling thread's looper, which is the main thread when called from
        // onViewCreated.
        mainHandler = new Handler();
        // The shared cookie manager is installed process-wide only if it is not already the
        // default.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    /**
     * Looks up the string resource by id and shows it as a long toast.
     */
    private void showError(int id) {
        showToast(getString(id));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                          int[] grantResults) {
        // A granted first result re-prepares the stored URL; denial or an empty result calls
        // finish() on getActivity().
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            preparePlayer(streamUrl);
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.channel_detail_fragment);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // No stream plays yet; preparePlayer first runs only once onUrlLoaded receives a URL.
        initViews(rootView);
        initPlayer();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Stamped first so the watch log below reports elapsed time up to the error.
        playbackEndTime = System.currentTimeMillis();
        String errorString = null;
        // renderer error
        if (error.type == 1) {
            Exception cause = error.getRendererException();
            if (cause instanceof DecoderInitializationException) {
                DecoderInitializationException decoderInitializationException =
                        (DecoderInitializationException) cause;
                // When decoderName is null, the cause decides between the decoder-query,
                // secure-decoder and plain-decoder messages; otherwise decoderName goes into the
                // instantiation message.
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof DecoderQueryException) {
                        errorString = getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            showToast(errorString);
            if (currentProgram != null)
                sendWatchLog();
        }
        // Set on every error, so a later onPositionDiscontinuity() saves the position.
        playbackPending = true;
        // Falling behind the live window drops the saved position and prepares the same URL again
        // on the existing player; any other error keeps the current position for a later resume.
        if (isBehindLiveWindow(error)) {
            clearPosition();
            preparePlayer(streamUrl);
        } else {
            savePosition();
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Compared by reference, so only a new array object triggers the support checks.
        if (trackGroups != lastTrackGroups) {
            MappedTrackInfo mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            if (mappedTrackInfo != null) {
                // video renderer with unsupported tracks only
                if (mappedTrackInfo.getTrackTypeRendererSupport(2) == 1) {
                    showError(R.string.error_unsupported_video);
                }
                // audio renderer with unsupported tracks only
                if (mappedTrackInfo.getTrackTypeRendererSupport(1) == 1) {
                    showError(R.string.error_unsupported_audio);
                }
            }
            lastTrackGroups = trackGroups;
        }
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {

    }

    /**
     * Marks the session as live and stores the channel fields that the labels and analytics read,
     * then requests the EPG; the result arrives in onEpgLoaded or onError.
     */
    public void loadChannel(Channel channel) {
        sourceType = "Live";
        epgSource = "EPG_LIST_CHANNEL";
        channelId = channel.getChannelId();
        channelName = channel.getChannelName();
        languageIndex = channel.getLanguageId();
        categoryIndex = channel.getCategoryId();
        String deviceId = DeviceUtils.getDeviceId(getActivity());
        String languageId = SessionPrefs.getInstance(getActivity()).getLanguage();
        EpgLoader.getInstance().fetchEpg(0, channel.getChannelId(), deviceId, languageId, this);
    }

    public void loadProgramSchedule(final ProgramInfo program) {
        // new Handler() uses the calling thread's looper; the fetch runs 2000 ms later and reads
        // getActivity() only then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                String deviceId = DeviceUtils.getDeviceId(getActivity());
                String languageId = SessionPrefs.getInstance(getActivity()).getLanguage();
                // The episode list arrives in onEpisodesLoaded, or onEpisodeError clears it.
                EpisodeLoader.getInstance().fetchEpisode(program.getShowId(), deviceId, languageId, ChannelDetailFragment.this);
            }
        }, 2000);
    }

    @Override
    public void onUrlError(Exception e) {
        // Only hides progress; streamUrl and any running player stay as they were.
        host.showProgress(false);
    }

    @Override
    public void onEpisodesLoaded(ArrayList<ProgramInfo> object) {
        // Replaces the list contents in place so programAdapter sees the new items.
        programs.clear();
        programs.addAll(object);
        programAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // 3: ready, 2: buffering
        if (playWhenReady && playbackState == 3) {
            // Only the first ready state after a prepare stamps the start and sends the start
            // event; later pauses and resumes do not restamp it.
            if (playbackStartTime == 0) {
                playbackStartTime = System.currentTimeMillis();
                AnalyticsKeys.getInstance().trackPlayback(buildEndEvent());
            }
        } else if (playWhenReady && playbackState == 2) {
            // Counts each report of buffering while the player wants to play, including the first
            // load before ready.
            bufferingCount++;
        }

    }

    @Override
    public void onUrlLoaded(String url) {
        host.showProgress(false);
        // A null or empty URL is ignored after hiding progress, so the previous stream keeps
        // playing.
        if (!TextUtils.isEmpty(url)) {
            this.streamUrl = url;
            preparePlayer(streamUrl);
        }
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE) {
            fullScreenButton.setVisibility(View.VISIBLE);
            fullScreenButton.setFocusable(true);
            fullScreenButton.setFocusableInTouchMode(true);
            // Focus is requested 300 ms after the controller appears rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fullScreenButton.requestFocus();
                }
            }, 300);
        } else {
            // Making the button unfocusable while hidden keeps focus navigation from landing on
            // it.
            fullScreenButton.setVisibility(View.GONE);
            fullScreenButton.setFocusable(false);
            fullScreenButton.setFocusableInTouchMode(false);
        }

    }

    @Override
    public void onProgramSelected(ProgramInfo info) {
        // Selections are ignored when getActivity() returns null.
        if (getActivity() != null) {
            host.showProgress(true);
            // The previous session is closed with the old fields before sourceType and
            // currentProgram are overwritten below.
            playbackEndTime = System.currentTimeMillis();
            AnalyticsKeys.getInstance().trackEvent(buildEvent());
            sourceType = "Catchup";
            epgSource = "EPG_LIST_PROGRAM";
            currentProgram = info;
            showNameText.setText("Current Program: " + info.getShowName());
            durationText.setText(currentProgram.getDate() + " " + currentProgram.getStartTime()
                    + " - " + currentProgram.getEndTime());
            String categoryName = SessionManager.getInstance().getLocalizedStrings().getChannelCategoryMapping().get(categoryIndex);
            String languageName = SessionManager.getInstance().getLocalizedStrings().getLanguageIdMapping().get(languageIndex);
            categoryText.setText(categoryName + " | " + languageName);
            descriptionText.setText(info.getDescription());
            loadProgramSchedule(info);
            String languageId = SessionPrefs.getInstance(getActivity()).getLanguage();
            String deviceId = DeviceUtils.getDeviceId(getActivity());
            String date = info.getStartTime();
            // Colons are stripped from the start time, for example "14:30" becomes "1430".
            String time = date.replaceAll(":", "");
            // Takes the first six digits of the start date-time and prefixes "20"; a value whose
            // digits begin 123456 gives 20123456. Fewer than six digits make substring throw.
            String dateTime = "20" + String.valueOf(info.getStartDateTime()).substring(0, 6);
            long timeStamp = Long.valueOf(dateTime);
            // A new loader per request; the catchup URL comes back through onUrlLoaded, which
            // prepares it on the existing player.
            channelUrlLoader = new ChannelUrlLoader(this);
            channelUrlLoader.fetchCatchupUrl(deviceId, languageId, channelId, info.getStartDateTime(),
                    false, timeStamp, time);
        }
    }

    @Override
    public void onEpisodeError(Exception e) {
        // On failure the episode list is emptied rather than left showing the previous program's
        // items.
        programs.clear();
        programAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEpgLoaded(ArrayList<ProgramInfo> list) {
        // The list is walked backward, so pastEpisodes holds the earlier-timestamped items in
        // reverse of the received order.
        pastEpisodes.clear();
        // The loop walks downward to index 0; every item flagged current overwrites
        // currentProgram, so the lowest-index match wins.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getTimestamp() < System.currentTimeMillis()) {
                pastEpisodes.add(list.get(i));
            }
            if (list.get(i).isCurrent()) {
                currentProgram = list.get(i);
            }
        }
        pastEpisodeAdapter.notifyDataSetChanged();

        // currentProgram is not reset before the loop, so a value from an earlier load or
        // selection is kept when the new list has no current item.
        if (currentProgram != null) {
            if (!TextUtils.isEmpty(channelName)) {
                channelNameText.setText(channelName);
            }
            showNameText.setText("Current Program: " + currentProgram.getShowName());
            durationText.setText(currentProgram.getDate() + " " + currentProgram.getStartTime()
                    + " - " + currentProgram.getEndTime());
            String categoryName = SessionManager.getInstance().getLocalizedStrings().getChannelCategoryMapping().get(categoryIndex);
            String languageName = SessionManager.getInstance().getLocalizedStrings().getLanguageIdMapping().get(languageIndex);
            categoryText.setText(categoryName + " | " + languageName);
            descriptionText.setText(currentProgram.getDescription());
            // Only the URL fetch needs the activity; the episode fetch below is scheduled either
            // way.
            if (getActivity() != null) {
                String languageId = SessionPrefs.getInstance(getActivity()).getLanguage();
                String deviceId = DeviceUtils.getDeviceId(getActivity());
                channelUrlLoader = new ChannelUrlLoader(this);
                channelUrlLoader.fetchChannelUrl(deviceId, languageId, channelId,
                        currentProgram.getStartDateTime(), true);
            }
            loadProgramSchedule(currentProgram);
        }
    }

    @Override
    public void onError(Exception e) {
        // An EPG failure only hides progress; the lists and labels keep their previous contents.
        host.showProgress(false);
    }

    /**
     * Built when playback first becomes ready; it carries the same identity fields as buildEvent,
     * without elapsed time, buffering count or start time, and returns null on any exception.
     */
    public AnalyticsParams buildEndEvent() {
        AnalyticsParams params = null;
        try {
            params = new AnalyticsParams();
            params.setDeviceId(streamUrl);
            params.setQuality(channelName);
            params.setDeviceModel(currentProgram.getShowName());
            params.setOsVersion(String.valueOf(currentProgram.getProgramId()));
            params.setAppVersion(sourceType);
            params.setJavaVersion(getString(R.string.str_player));
            params.setKernelVersion("0");
            params.setNetworkOperator("0");
            params.setRamSize(epgSource);
            params.setPlayerName("0");
            params.setOsName("U");
            params.setLocale("H1");
            params.setManufacturer(getString(R.string.str_profiles));
            params.setUserId(String.valueOf(channelId));
            params.setSessionId(SessionManager.getInstance().getLocalizedStrings().getLanguageIdMapping().get(languageIndex));
            params.setTokenId(SessionManager.getInstance().getLocalizedStrings().getChannelCategoryMapping().get(categoryIndex));
            params.setExtraInfo(String.valueOf(currentProgram.getTimestamp()));
            params.setExtraData(currentProgram.getExtraData());

        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }
        return params;
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity() {
        // Positions are saved here only after an error has left playback pending.
        if (playbackPending) {
            savePosition();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the player that onStop() released, at the saved position and play flag.
        if (Util.SDK_INT > Build.VERSION_CODES.M && player == null && !TextUtils.isEmpty(streamUrl)) {
            preparePlayer(streamUrl);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The release happens here when Util.SDK_INT > Build.VERSION_CODES.M and in onPause()
        // otherwise, so exactly one of the two paths releases.
        if (Util.SDK_INT > Build.VERSION_CODES.M) {
            releasePlayer();
        }

    }

    @Override
    public void onClick(View v) {
        // The host is told on every toggle, in both directions.
        host.setPosition(2);
        // Full screen hides the list layout and enlarges the player; the second press restores
        // both and the icon.
        if (!fullScreen) {
            pastEpisodeLayout.setVisibility(View.GONE);
            fullScreen = true;
            setFullScreenLayout();
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen_exit);
        } else {
            pastEpisodeLayout.setVisibility(View.VISIBLE);
            fullScreen = false;
            setDefaultLayout();
            fullScreenButton.setImageResource(R.drawable.ic_fullscreen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On SDK M and lower this is the rebuild path, paired with the release in onPause.
        if (Util.SDK_INT <= Build.VERSION_CODES.M && player == null && !TextUtils.isEmpty(streamUrl)) {
            preparePlayer(streamUrl);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= Build.VERSION_CODES.M) {
            releasePlayer();
        }

    }

    /**
     * Checks whether a source error was caused by playback falling behind the live window
     *
     * @param error player error
     * @return true if the error chain contains a behind-live-window exception
     */
    private static boolean isBehindLiveWindow(ExoPlaybackException error) {
        // source error
        if (error.type != 0) {
            // Only source errors, where type is 0, are inspected; the whole cause chain is walked.
            return false;
        }
        Throwable cause = error.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }
        return false;
    }
}
