/*
 * Holds one program read from JSON and formats its epoch-millisecond start and end on demand; the
 * date label and day offset come from the caller, not from the item. Each getter formats afresh,
 * so the shown time follows the default time zone at the moment of the call. isCurrent likewise
 * compares against the clock on every call, so its answer changes as time passes.
 */
package com.galsavik.media.stb.jiotv.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One program of an EPG day or of a show's past episodes. Times are read as epoch milliseconds and
 * shown in the device's time zone.
 */
public class ProgramInfo {
    private String showName;
    private String showId;
    private long programId;
    private int episodeNumber;
    private String description;
    private long startEpoch;
    private long endEpoch;
    private String date;
    private String imageUrl;
    private int offset;

    /**
     * Throws JSONException when the item has no startEpoch or endEpoch. programUrl is the image
     * base that the item's episodePoster is appended to.
     */
    public ProgramInfo(JSONObject item, int offset, String date, String programUrl) throws JSONException {
        showName = item.optString("showname");
        showId = item.optString("showId");
        programId = item.optLong("srno");
        episodeNumber = item.optInt("episode_num");
        description = item.optString("description");
        startEpoch = item.getLong("startEpoch");
        endEpoch = item.getLong("endEpoch");
        // optString gives the empty string when episodePoster is absent, so the image URL is then
        // just programUrl, and it is empty when programUrl is "" as well.
        imageUrl = programUrl + item.optString("episodePoster");
        this.date = date;
        this.offset = offset;
    }

    /**
     * Builds a new formatter on every call, so no formatter state is shared between calls;
     * Locale.US yields ASCII digits, which getStartDateTime relies on when it parses the result.
     */
    private static String format(String pattern, long epoch) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(epoch));
    }

    public String getShowName() {
        return showName;
    }

    public String getShowId() {
        return showId;
    }

    public long getProgramId() {
        return programId;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    /**
     * "HH:mm", for example "18:30".
     */
    public String getStartTime() {
        return format("HH:mm", startEpoch);
    }

    /**
     * Same HH:mm form as the start, for example "19:00" for a program that ends at seven in the
     * evening local time.
     */
    public String getEndTime() {
        return format("HH:mm", endEpoch);
    }

    public long getTimestamp() {
        return startEpoch;
    }

    /**
     * The start as yyMMddHHmm, for example 2612151830 for 15 December 2026 at 18:30.
     */
    public long getStartDateTime() {
        // At most ten digits, so the value fits a long, and within one century a later start
        // always gives a larger number, so callers can compare starts directly.
        return Long.parseLong(format("yyMMddHHmm", startEpoch));
    }

    /**
     * True while the program is on air: from its start up to, not including, its end.
     */
    public boolean isCurrent() {
        long now = System.currentTimeMillis();
        return startEpoch <= now && now < endEpoch;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The day offset the program was fetched with, for analytics.
     */
    public String getExtraData() {
        return String.valueOf(offset);
    }
}
