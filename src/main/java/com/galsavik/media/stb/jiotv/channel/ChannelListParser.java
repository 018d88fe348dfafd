/*
 * Parses the channel list response into the shared ChannelCacheHolder singleton rather than into
 * its own fields. Each entry becomes a Channel stored under its array index and added to the
 * cache; getChannels returns the singleton map, so it reflects whatever parse ran last.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.stb.jiotv.config.ChannelCacheHolder;
import com.galsavik.media.stb.jiotv.model.Channel;
import com.galsavik.media.net.request.LenientResponseValidator;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelListParser implements LenientResponseValidator {

    // set once validateQuiet has parsed a response; validate then skips parsing
    private boolean loading;
    private ChannelCacheHolder channelRepository = ChannelCacheHolder.getInstance();

    private void parseChannels(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.getInt("code");
            // A code other than 200 returns before anything is written to the cache.
            if (errorCode != 200) return;
            JSONArray channelList = jsonObject.getJSONArray("result");
            if (channelList == null) return;
            channelRepository.getCache().addDefaultGroups(channelList.length());
            for (int i = 0; i < channelList.length(); i++) {
                JSONObject item = channelList.getJSONObject(i);
                Channel c = new Channel(item);
                // Keys are array positions, 0 to length minus 1; an exception partway leaves the
                // channels added so far.
                channelRepository.getChannelsById().put(i, c);
                channelRepository.getCache().addChannel(c);
            }
        } catch (Exception e) {

        }
    }

    public HashMap<Integer,Channel> getChannels(){
        return ChannelCacheHolder.getInstance().getChannelsById();
    }

    @Override
    public boolean validate(String response){
        if(!loading)
            parseChannels(response);
        // Always returns true, whether or not parsing succeeded.
        return true;
    }

    @Override
    public boolean validateQuiet(String response) {
        loading = true;
        parseChannels(response);
        return true;
    }
}
