package com.galsavik.media.stb.jiotv.config;

import android.annotation.SuppressLint;

import java.util.HashMap;

import com.galsavik.media.stb.jiotv.model.Channel;

/**
 * Built eagerly when the class loads, which also builds an EpgCache. SessionManager's
 * LocalizedStrings must already be set by then.
 */
public class ChannelCacheHolder {
    private static final ChannelCacheHolder sharedInstance = new ChannelCacheHolder();
    private EpgCache cache = new EpgCache();
    private HashMap<Integer, Channel> channelsById = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    private ChannelCacheHolder() {

    }

    public static ChannelCacheHolder getInstance() {
        return sharedInstance;
    }

    public EpgCache getCache() {
        return cache;
    }

    public HashMap<Integer, Channel> getChannelsById() {
        return channelsById;
    }
}
