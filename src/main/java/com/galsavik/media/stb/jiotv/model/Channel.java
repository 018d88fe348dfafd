/*
 * Reads one channel's fields out of a JSON object once, in the constructor, and exposes them
 * through getters; nothing writes to them later.
 */
package com.galsavik.media.stb.jiotv.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One channel of the channel list's "result" array.
 */
public class Channel {
    private int channelId;
    private int channelNumber;
    private String channelName;
    private int categoryId;
    private int languageId;
    private String imageUrl;

    /**
     * Throws JSONException when the item has no channel_id; the other keys are optional.
     */
    public Channel(JSONObject item) throws JSONException {
        channelId = item.getInt("channel_id");
        // optInt and optString fall back to 0 and the empty string when a key is absent, so an
        // item holding only channel_id yields number, category and language 0 and an empty name
        // and logo.
        channelNumber = item.optInt("channel_order");
        channelName = item.optString("channel_name");
        categoryId = item.optInt("channelCategoryId");
        languageId = item.optInt("channelLanguageId");
        imageUrl = item.optString("logoUrl");
    }

    public int getChannelId() {
        return channelId;
    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
