/*
 * Drives the home screen after a real login against the local server. Each test waits until
 * channel 101 plays, then clicks channels, past programs and tabs, or hands the detail fragment
 * data directly. It checks the text views, the two lists and the URI of the player's HLS source.
 * Playback is read through the player view's current player, so a rebuilt player is picked up on
 * the next read. Expected strings, row counts and stream paths are the ones the server returns,
 * and stream URLs are built from its base with the API path removed.
 */
package com.galsavik.media.stb.jiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsavik.media.stb.jiotv.activities.HomeActivity;
import com.galsavik.media.stb.jiotv.custom.holder.ChannelViewHolder;
import com.galsavik.media.stb.jiotv.custom.holder.EpisodeViewHolder;
import com.galsavik.media.stb.jiotv.fragments.ChannelDetailFragment;
import com.galsavik.media.stb.jiotv.model.Channel;
import com.galsavik.media.stb.jiotv.model.ProgramInfo;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

/** Home screen: channel list, live and catch-up playback, tabs, full screen. */
public class HomeTest extends AppTestBase {

    private HomeActivity home;

    /** Logs in and waits until the auto-selected first channel (101) is playing. */
    private void openHome() throws Exception {
        home = logInToHome();
        // Each condition calls streamUri afresh; the null check must come first, because contains
        // would throw on null.
        waitUntil(() -> streamUri() != null && streamUri().contains("/stream/101/"));
    }

    private SimpleExoPlayer player() {
        return ((SimpleExoPlayerView) home.findViewById(R.id.player_view)).getPlayer();
    }

    private String streamUri() {
        SimpleExoPlayer player = player();
        // Null when the view has no player yet or the player has no source; otherwise the source
        // is cast to HLS, so any other source type would throw ClassCastException.
        return player == null || player.getMediaSource() == null ? null
                : ((HlsMediaSource) player.getMediaSource()).getUri().toString();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private ViewGroup rows(int id) {
        return (ViewGroup) home.findViewById(id);
    }

    private void pick(int listId, int row) {
        // Uses the row's iCardImageView as the click target for both lists, so both row layouts
        // must contain that view.
        rows(listId).getChildAt(row).findViewById(R.id.iCardImageView).performClick();
    }

    private ChannelDetailFragment detail() {
        return (ChannelDetailFragment) home.getFragmentManager().findFragmentById(R.id.channel_detail_fragment);
    }

    private String origin() {
        // A base ending in apis/v1.3/ loses that suffix, so stream URLs are built from the server
        // root.
        return server.getBaseUrl().replace("apis/v1.3/", "");
    }

    /** Home: server's channels listed, header buttons present, first channel selected. */
    @Test
    public void homeListsChannelsAndSelectsFirst() throws Exception {
        openHome();
        // Seven rows match the full channel list the server returns.
        assertEquals(7, rows(R.id.mediaRecyclerView).getChildCount());
        assertTrue(visible(home.findViewById(R.id.btnCategories)));
        assertTrue(visible(home.findViewById(R.id.btnLanguages)));
        // the program on air is the newest of the past programs listed
        TextView newest = (TextView) rows(R.id.recyclerEpisode).getChildAt(0).findViewById(R.id.txtProgramName);
        assertEquals("Current Program: " + newest.getText(), text(R.id.txtShowName));
        assertEquals("Aakash News", text(R.id.txtChannelName));
        assertEquals("News | Hindi", text(R.id.txtChannelCategory));
        // the image loader fetches the row's logo from the server
        final ImageView logo = (ImageView) rows(R.id.mediaRecyclerView).getChildAt(0).findViewById(R.id.iViewChannelImage);
        // The logo is set only after the image loader finishes, so the test waits for it instead
        // of asserting at once.
        waitUntil(() -> logo.getDrawable() != null);
    }

    /**
     * Watching live, and the EPG rule that the first program of the day counts: channel 107's
     * one all-day program is shown as current and listed as past; the live URL is prepared and
     * the player's ready state reaches the fragment.
     */
    @Test
    public void pickingChannelPlaysLiveAndListsPast() throws Exception {
        openHome();
        // Row 6 is the last of the seven channels, which is 107.
        pick(R.id.mediaRecyclerView, 6);
        waitUntil(() -> streamUri().contains("/stream/107/"));
        // The live URL carries no date or time query, unlike a catch-up URL.
        assertEquals(origin() + "stream/107/index.m3u8", streamUri());
        assertEquals("Current Program: Bhajan Sandhya", text(R.id.txtShowName));
        assertEquals("Bhakti 24", text(R.id.txtChannelName));
        // One past entry: the program that started at midnight and runs all day counts as started.
        assertEquals(1, rows(R.id.recyclerEpisode).getChildCount());
        assertEquals("Bhajan Sandhya", ((TextView) rows(R.id.recyclerEpisode).getChildAt(0)
                .findViewById(R.id.txtProgramName)).getText().toString());
        // Reads the fragment's private playbackStartTime by reflection; a value above 0 is the
        // sign that the ready state reached the fragment.
        Field start = ChannelDetailFragment.class.getDeclaredField("playbackStartTime");
        start.setAccessible(true);
        waitUntil(() -> start.getLong(detail()) > 0);
    }

    private static ProgramInfo program(String name, long start, long end) throws Exception {
        // Builds a program from the two required keys plus a name; the offset 0, the date label
        // and the empty image base are fixed, so the image URL is empty.
        return new ProgramInfo(new JSONObject().put("showname", name).put("startEpoch", start)
                .put("endEpoch", end), 0, "today", "");
    }

    /** EPG rule: programs that started before now are listed as past, later ones are not. */
    @Test
    public void epgListsOnlyStartedPrograms() throws Exception {
        openHome();
        // Times are relative to now so the test holds at any hour: Early ended an hour ago, OnAir
        // spans now, and Later starts in an hour.
        long now = System.currentTimeMillis();
        long hr = 3_600_000L;
        ArrayList<ProgramInfo> day = new ArrayList<>();
        day.add(program("Early", now - 2 * hr, now - hr));
        day.add(program("OnAir", now - hr, now + hr));
        day.add(program("Later", now + hr, now + 2 * hr));
        // Calls the load callback directly, without the network, so only the fragment's handling
        // of the day's list is tested.
        detail().onEpgLoaded(day);
        assertEquals("Current Program: OnAir", text(R.id.txtShowName));
        ViewGroup past = rows(R.id.recyclerEpisode);
        // Later is left out, and the list runs newest first, so OnAir comes before Early.
        assertEquals(2, past.getChildCount());
        assertEquals("OnAir", ((TextView) past.getChildAt(0).findViewById(R.id.txtProgramName)).getText());
        assertEquals("Early", ((TextView) past.getChildAt(1).findViewById(R.id.txtProgramName)).getText());
    }

    /** The episodes tab lists the current show's past airings; past programs tab switches back. */
    @Test
    public void tabsSwitchBetweenPastProgramsAndEpisodes() throws Exception {
        openHome();
        final int pastPrograms = rows(R.id.recyclerEpisode).getChildCount();
        View programs = home.findViewById(R.id.btnPastProgram);
        View episodes = home.findViewById(R.id.btnPastEpisode);
        // The two tab buttons swap selected state, so only one is selected at a time.
        episodes.performClick();
        assertTrue(episodes.isSelected());
        assertFalse(programs.isSelected());
        // the current show aired once a day on each of the config's 7 past days
        waitUntil(() -> rows(R.id.recyclerEpisode).getChildCount() == 7);
        // Episodes are numbered by days since a fixed start day, with that day as episode 1. If
        // yesterday is nine days after it, the expected text is "Episode No. 10".
        long yesterday = LocalDate.parse("2024-01-01").until(LocalDate.now().minusDays(1),
                java.time.temporal.ChronoUnit.DAYS) + 1;
        assertEquals("Episode No. " + yesterday, ((TextView) rows(R.id.recyclerEpisode).getChildAt(0)
                .findViewById(R.id.txtProgramName)).getText().toString());
        programs.performClick();
        assertTrue(programs.isSelected());
        assertFalse(episodes.isSelected());
        // Switching back restores the same number of past-program rows counted before.
        assertEquals(pastPrograms, rows(R.id.recyclerEpisode).getChildCount());
    }

    /** Picking a past program shows it and plays its catch-up URL. */
    @Test
    public void pickingPastProgramPlaysCatchup() throws Exception {
        openHome();
        ViewGroup past = rows(R.id.recyclerEpisode);
        // oldest first program of the day: 101's 00:00 slot
        pick(R.id.recyclerEpisode, past.getChildCount() - 1);
        assertEquals("Current Program: Raat Ki Khabar", text(R.id.txtShowName));
        // Catch-up URLs add today's date as yyyyMMdd and the start time as HHmm, here 0000 for the
        // midnight slot.
        String date = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        final String url = origin() + "stream/101/index.m3u8?date=" + date + "&time=0000";
        waitUntil(() -> url.equals(streamUri()));
    }

    /** Rows rebound to an item without an image drop the image of the item shown before. */
    @Test
    public void reboundRowsWithoutImageClearIt() throws Exception {
        openHome();
        View channelRow = rows(R.id.mediaRecyclerView).getChildAt(0);
        View episodeRow = rows(R.id.recyclerEpisode).getChildAt(0);
        final ImageView logo = channelRow.findViewById(R.id.iViewChannelImage);
        final ImageView poster = episodeRow.findViewById(R.id.iViewChannelImage);
        waitUntil(() -> logo.getDrawable() != null && poster.getDrawable() != null);
        // A Channel holding only channel_id has an empty logo URL, and the program built below has
        // an empty image URL, so both binds have no image to load.
        new ChannelViewHolder(channelRow, null).bind(new Channel(new JSONObject().put("channel_id", 1)));
        new EpisodeViewHolder(episodeRow, null).bind(program("None", 0, 0), true);
        // Both drawables must be cleared rather than left over from the item shown before.
        assertNull(logo.getDrawable());
        assertNull(poster.getDrawable());
    }

    /** Stopping and starting home rebuilds the player; a recreated home shows its progress bar. */
    @Test
    public void stopStartAndRecreateKeepHomeWorking() throws Exception {
        openHome();
        final SimpleExoPlayer before = player();
        // The wait below checks the player by identity, so the stop and start must yield a new
        // player instance, not the old one.
        homeController.pause().stop().start().resume();
        waitUntil(() -> player() != before && streamUri() != null && streamUri().contains("/stream/101/"));
        // recreate destroys the activity and builds a new one, and the returned instance replaces
        // home for the checks that follow.
        home = homeController.recreate().get();
        home.showProgress(true);
        assertTrue(visible(home.findViewById(R.id.progressBarLoading)));
    }

    /** Full screen hides the panel and side fragments; Back leaves full screen, not Home. */
    @Test
    public void fullScreenTogglesAndBackLeavesIt() throws Exception {
        openHome();
        ImageButton button = home.findViewById(R.id.btnFullScreenClick);
        final Fragment header = home.getFragmentManager().findFragmentById(R.id.header_fragment);
        final Fragment channels = home.getFragmentManager().findFragmentById(R.id.channel_fragment);
        button.performClick();
        // Waits because the hiding only takes effect once the looper runs the fragment changes.
        waitUntil(() -> header.isHidden() && channels.isHidden());
        assertEquals(View.GONE, home.findViewById(R.id.rLayoutPastEpisode).getVisibility());
        // getCreatedFromResId tells which drawable resource the button shows: the exit icon while
        // in full screen.
        assertEquals(R.drawable.ic_fullscreen_exit, shadowOf(button.getDrawable()).getCreatedFromResId());
        home.onBackPressed();
        waitUntil(() -> !header.isHidden() && !channels.isHidden());
        assertTrue(visible(home.findViewById(R.id.rLayoutPastEpisode)));
        assertEquals(R.drawable.ic_fullscreen, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Back in full screen only leaves full screen, so the activity must not be finishing.
        assertFalse(home.isFinishing());
    }
}
