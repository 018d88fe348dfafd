/*
 * Fills SessionManager with a dictionary of category and language names, then gives EpgCache
 * default groups and channels, and checks the groups it builds. Each channel is built from JSON
 * that holds only its id, category and language. The two "All" groups under key 0 start with the
 * count passed to addDefaultGroups, and the test shows through their selected flags that they are
 * distinct objects.
 */
package com.galsavik.media.stb.jiotv.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galsavik.media.stb.jiotv.AppTestBase;
import com.galsavik.media.stb.jiotv.config.EpgCache.ChannelGroup;
import com.galsavik.media.stb.jiotv.model.Channel;
import com.galsavik.media.stb.jiotv.model.localization.LocalizedStrings;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

public class EpgCacheTest extends AppTestBase {

    /**
     * Only the id, category id and language id are set in the channel JSON.
     */
    private static Channel channel(int id, int category, int language) throws Exception {
        return new Channel(new JSONObject().put("channel_id", id)
                .put("channelCategoryId", category).put("channelLanguageId", language));
    }

    /**
     * Channels are grouped by category and by language, labelled from the dictionary; the two
     * "All" groups are separate, selected, and count n until a channel joins key 0.
     */
    @Test
    public void groupsChannelsByCategoryAndLanguage() throws Exception {
        // The dictionary is set first; group labels are looked up in these maps, keyed by id as a
        // string.
        SessionManager.getInstance().setLocalizedStrings(new ObjectMapper().readValue(
                "{\"channelCategoryMapping\":{\"2\":\"News\",\"3\":\"Movies\"},"
                        + "\"languageIdMapping\":{\"1\":\"Hindi\",\"2\":\"English\"}}",
                LocalizedStrings.class));
        EpgCache cache = new EpgCache();
        cache.addDefaultGroups(5);
        cache.addChannel(channel(101, 2, 1));
        cache.addChannel(channel(102, 2, 2));
        cache.addChannel(channel(103, 3, 1));
        HashMap<Integer, ChannelGroup> categories = cache.getCategories();
        HashMap<Integer, ChannelGroup> languages = cache.getLanguages();

        assertEquals("News", categories.get(2).getLabel());
        assertEquals(2, categories.get(2).getCount());
        // Index 1 holds the second channel added to category 2, which shows that channels keep the
        // order in which they were added.
        assertEquals(102, categories.get(2).getChannels().get(1).getChannelId());
        assertEquals("Movies", categories.get(3).getLabel());
        assertEquals("Hindi", languages.get(1).getLabel());
        assertEquals(2, languages.get(1).getCount());
        assertEquals("English", languages.get(2).getLabel());

        for (ChannelGroup all : new ChannelGroup[] {categories.get(0), languages.get(0)}) {
            assertEquals("All", all.getLabel());
            assertTrue(all.isSelected());
            // 5 is the count given to addDefaultGroups, not the three channels added so far.
            assertEquals(5, all.getCount());
        }
        // Clearing one All group leaves the other selected, so the two groups are separate
        // objects.
        categories.get(0).setSelected(false);
        assertTrue(languages.get(0).isSelected());

        // Category id 0 is the All key, so this channel joins the category All group, whose count
        // becomes 1. The language All group, keyed by language, stays at 5.
        cache.addChannel(channel(104, 0, 2));
        assertEquals(1, categories.get(0).getCount());
        assertEquals(5, languages.get(0).getCount());
    }
}
