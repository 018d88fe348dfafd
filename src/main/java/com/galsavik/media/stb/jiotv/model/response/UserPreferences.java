/*
 * Wraps the user's favourites, recordings, recents and promotional ids as Jackson reads them, and
 * turns them into fresh lists for callers. The maps are looked up by the keys "channels" and
 * "shows"; channel ids arrive as strings and are parsed to Long, while show ids are copied as they
 * are. A missing map or key gives an empty list rather than null.
 */
package com.galsavik.media.stb.jiotv.model.response;

import android.databinding.ObservableArrayList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPreferences {

    @JsonProperty("favourites")
    private HashMap<String, ArrayList<String>> favourites;

    @JsonProperty("recordings")
    private HashMap<String, ArrayList<Long>> recordings;

    @JsonProperty("recents")
    private HashMap<String, ArrayList<String>> recents;

    @JsonProperty("promotional")
    private ArrayList<Long> promotionalChannelIds;

    /**
     * Unlike the other getters, returns the field itself, which is null when the JSON has no
     * promotional key.
     */
    public ArrayList<Long> getPromotionalChannelIds() {
        return promotionalChannelIds;
    }

    public ObservableArrayList<Long> getFavouriteChannelIds() {
        ObservableArrayList<Long> ids = new ObservableArrayList<>();
        // Channel ids arrive as strings under the "channels" key. A non-numeric id throws
        // NumberFormatException; a missing map or key gives no ids.
        if (favourites != null && favourites.get("channels") != null) {
            for (String channelId : favourites.get("channels")) {
                ids.add(Long.parseLong(channelId));
            }
        }
        return ids;
    }

    /**
     * Same parsing as getFavouriteChannelIds, but returns a plain list.
     */
    public ArrayList<Long> getRecentChannelIds() {
        ArrayList<Long> ids = new ArrayList<>();
        if (recents != null && recents.get("channels") != null) {
            for (String channelId : recents.get("channels")) {
                ids.add(Long.parseLong(channelId));
            }
        }
        return ids;
    }

    /**
     * A copy: adding to the returned list does not change favourites.
     */
    public ObservableArrayList<String> getFavouriteShowIds() {
        ObservableArrayList<String> ids = new ObservableArrayList<>();
        List<String> list = favourites == null ? null : favourites.get("shows");
        if (list != null)
            ids.addAll(list);
        return ids;
    }

    public ObservableArrayList<Long> getRecordedShowIds() {
        ObservableArrayList<Long> ids = new ObservableArrayList<>();
        List<Long> list = recordings == null ? null : recordings.get("shows");
        if (list != null)
            ids.addAll(list);
        return ids;
    }

}
