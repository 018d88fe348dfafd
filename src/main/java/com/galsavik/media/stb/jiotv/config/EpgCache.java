/*
 * Sorts channels into ChannelGroup buckets held in two maps, one keyed by category id and one
 * keyed by language id. Each addChannel call files the channel into one group in each map,
 * creating a group the first time an id is seen. Group labels come from the two name lookups
 * captured at construction. addDefaultGroups places a selected "All" group at key 0 in both maps;
 * a channel whose category or language id is 0 is then added to that same group, and its label is
 * replaced by the lookup value.
 */
package com.galsavik.media.stb.jiotv.config;

import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import com.galsavik.media.stb.jiotv.model.Channel;

/**
 * Groups channels two ways, by category and by language. Each map takes its group labels
 * from its own lookup.
 */
public class EpgCache {
    /**
     * Keyed by category id; key 0 holds the "All" group once addDefaultGroups has run.
     */
    HashMap<Integer, ChannelGroup> byCategory = new HashMap<>();
    HashMap<Integer, ChannelGroup> byLanguage = new HashMap<>();
    /**
     * Both lookups are read once, at construction. SessionManager.getLocalizedStrings() must be
     * non-null at that point or construction throws.
     */
    private ArrayMap<Integer, String> categoryNames = SessionManager.getInstance().getLocalizedStrings().getChannelCategoryMapping();
    private ArrayMap<Integer, String> languageNames = SessionManager.getInstance().getLocalizedStrings().getLanguageIdMapping();

    public HashMap<Integer, ChannelGroup> getCategories() {
        return byCategory;
    }

    /**
     * One bucket of channels. The channel list keeps duplicates while channelIds and
     * channelNumbers are sets, so adding the same channel twice gives getCount() 2 but a
     * channelIds size of 1.
     */
    public static class ChannelGroup {
        String label;
        ArrayList<Integer> ids = new ArrayList<>();
        Set<Integer> channelNumbers = new HashSet<>();
        Set<Integer> channelIds = new HashSet<>();
        boolean selected = false;
        ArrayList<Channel> channels = new ArrayList<>();
        int id;
        int fallbackCount;

        public ArrayList<Integer> getIds() {
            return ids;
        }

        public void setFallbackCount(int fallbackCount) {
            this.fallbackCount = fallbackCount;
        }

        /**
         * Every call overwrites id and label, so a group reports the id and name passed by the
         * most recent add.
         */
        public void addChannel(Channel x, String name, int categoryId) {
            this.id = categoryId;
            this.label = name;
            channels.add(x);
            channelIds.add(x.getChannelId());
            channelNumbers.add(x.getChannelNumber());
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Clears the list first and then narrows each long to int by cast, so a value above the
         * int range keeps only its low 32 bits; for example, 4294967301 becomes 5.
         */
        public void setIds(Long... ids) {
            this.ids.clear();
            for (long id : ids) {
                this.ids.add((int) id);
            }
        }

        public long getId() {
            return id;
        }

        // Falls back to the preset count while no channels have been added.
        public int getCount() {
            // Example: with fallbackCount 120 and no channels this returns 120; after one channel
            // is added it returns 1.
            return channels.size() == 0 ? fallbackCount : channels.size();
        }

        public String getLabel() {
            return label;
        }

        public boolean isSelected() {
            return selected;
        }

        public ArrayList<Channel> getChannels() {
            return channels;
        }
    }

    /**
     * Two separate group objects are built so that selecting or relabelling one does not touch the
     * other; any group already stored at key 0 is replaced.
     */
    public void addDefaultGroups(int count) {
        final ChannelGroup categoryGroup = new ChannelGroup();
        categoryGroup.setSelected(true);
        categoryGroup.setLabel("All");
        categoryGroup.setFallbackCount(count);
        ChannelGroup languageGroup = new ChannelGroup();
        languageGroup.setSelected(true);
        languageGroup.setLabel("All");
        languageGroup.setFallbackCount(count);
        byCategory.put(0, categoryGroup);
        byLanguage.put(0, languageGroup);
    }

    /**
     * Example: a channel with category 5 and language 2 creates byCategory[5] labelled
     * categoryNames.get(5) and byLanguage[2] labelled languageNames.get(2). ArrayMap.get returns
     * null for an id missing from a lookup, which leaves that group with a null label.
     */
    public void addChannel(Channel x) {
        final int categoryId = x.getCategoryId();
        int languageId = x.getLanguageId();
        if (byCategory.containsKey(categoryId)) {
            byCategory.get(categoryId).addChannel(x, categoryNames.get(categoryId), categoryId);
        } else {
            ChannelGroup categoryGroup = new ChannelGroup();
            categoryGroup.addChannel(x, categoryNames.get(categoryId), categoryId);
            byCategory.put(categoryId, categoryGroup);
        }
        if (byLanguage.containsKey(languageId)) {
            byLanguage.get(languageId).addChannel(x, languageNames.get(languageId), languageId);
        } else {
            ChannelGroup languageGroup = new ChannelGroup();
            languageGroup.addChannel(x, languageNames.get(languageId), languageId);
            byLanguage.put(languageId, languageGroup);
        }
    }

    public HashMap<Integer, ChannelGroup> getLanguages() {
        return byLanguage;
    }
}
