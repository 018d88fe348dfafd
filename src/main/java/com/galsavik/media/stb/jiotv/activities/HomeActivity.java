/*
 * Drives a TV home screen whose channel list can be narrowed by category or by language.
 * setPosition maps header positions to actions: 2 toggles the list and header panes, 3 opens a
 * single-choice category dialog and 4 a language dialog with an OK button. The dialog answers
 * through applySelection, which sets selection flags on the shared cache groups, picks the
 * channels to show, and rebuilds the cross-filter map: languages inside the chosen category, or
 * categories inside the chosen languages. categoryGroups and languageGroups keep those derived
 * maps between calls, and each filter pass clears the map it is about to rebuild. Picking a
 * channel schedules a delayed detail load while the progress bar shows.
 */
package com.galsavik.media.stb.jiotv.activities;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ProgressBar;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.base.FragmentHostActivity;
import com.galsavik.media.stb.jiotv.channelfilter.ChannelFilterDialog;
import com.galsavik.media.stb.jiotv.config.ChannelCacheHolder;
import com.galsavik.media.stb.jiotv.config.EpgCache;
import com.galsavik.media.stb.jiotv.config.EpgCache.ChannelGroup;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.fragments.ChannelDetailFragment;
import com.galsavik.media.stb.jiotv.fragments.ChannelFragment;
import com.galsavik.media.stb.jiotv.fragments.HeaderFragment;
import com.galsavik.media.stb.jiotv.model.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * Hosts the header, channel list and channel detail views. It receives filter-dialog results
 * through applySelection and channel picks through onChannelSelected.
 */
public class HomeActivity extends FragmentHostActivity implements ChannelFilterDialog.OnApplyListener, ChannelFragment.OnChannelSelectedListener {

    /**
     * Categories found among the channels of the chosen languages, keyed by category id with 0 as
     * the "All" entry; while it is empty, the category dialog and applySelection fall back to the
     * cache's full category map.
     */
    HashMap<Integer, EpgCache.ChannelGroup> categoryGroups = new HashMap<>();
    /**
     * Languages found among the channels of the chosen category, keyed by language id with 0 as
     * the "All" entry; while it is empty, the language dialog and applySelection use the cache's
     * full language map.
     */
    HashMap<Integer, EpgCache.ChannelGroup> languageGroups = new HashMap<>();
    private ProgressBar progressBar;
    /**
     * Set by swapFragments; when true, onBackPressed hands the back key to the detail fragment
     * instead of leaving the activity.
     */
    private boolean detailVisible;
    /**
     * Replaced by a new dialog on every showListDialog call.
     */
    private ChannelFilterDialog channelListDialog;

    // Regroups the channels of the given group by language, with an "All" entry under id 0.
    private void populateLanguageGroup(EpgCache.ChannelGroup optionsGroup, int count) {
        // Adds to whatever languageGroups already holds; callers clear it first when a fresh
        // grouping is wanted.
        final ArrayList<Channel> channels = optionsGroup.getChannels();
        ArrayMap<Integer, String> languageNames = SessionManager.getInstance().getLocalizedStrings().getLanguageIdMapping();
        for (Channel channel : channels) {
            int languageId = channel.getLanguageId();
            if (languageGroups.containsKey(languageId)) {
                languageGroups.get(languageId).addChannel(channel, languageNames.get(languageId), languageId);
            } else {
                // defaultGroup is dereferenced, so every language id found on a channel needs an
                // entry in the cache; the new group copies that entry's selected flag.
                ChannelGroup defaultGroup = ChannelCacheHolder.getInstance().getCache().getLanguages().get(languageId);
                EpgCache.ChannelGroup langGroup = new EpgCache.ChannelGroup();
                langGroup.addChannel(channel, languageNames.get(languageId), languageId);
                langGroup.setSelected(defaultGroup.isSelected());
                languageGroups.put(languageId, langGroup);
            }
        }
        // The "All" entry gets no channels of its own: it carries only a label, the cache's id-0
        // selected flag and the fallback count, and it overwrites any earlier id-0 entry.
        EpgCache.ChannelGroup defaultGroup = ChannelCacheHolder.getInstance().getCache().getLanguages().get(0);
        EpgCache.ChannelGroup langGroup = new EpgCache.ChannelGroup();
        langGroup.setLabel("All");
        langGroup.setSelected(defaultGroup.isSelected());
        langGroup.setFallbackCount(count);
        languageGroups.put(0, langGroup);
    }

    /**
     * With no ids given, it reads the ids stored on the id-0 entry by applySelection. Channels are
     * appended in the order of the groups, so a channel present in two listed groups appears
     * twice.
     */
    private void showChannels(HashMap<Integer, ChannelGroup> optionsGroup, Long ... groupIds) {
        HashMap<Integer, Channel> channels = new HashMap<>();
        ArrayList<Channel> tempChannels = new ArrayList<>();
        if(groupIds.length > 0) {
            for (Long groupId: groupIds) {
                // Every id must be a key of the map; the Long ids are narrowed to the map's int
                // keys.
                tempChannels.addAll(optionsGroup.get(groupId.intValue()).getChannels());
            }
        } else {
            // No explicit selection: use the ids stored on the "All" entry
            ArrayList<Integer> groups = optionsGroup.get(0).getIds();
            for(int i=0; i< groups.size(); i++) {
                tempChannels.addAll(optionsGroup.get(groups.get(i)).getChannels());
            }
        }
        // If no channels were collected, the full channel map from the cache is shown instead of
        // an empty list.
        if(tempChannels.size() > 0) {
            for (int i = 0; i < tempChannels.size(); i++) {
                // Keys are list positions: groups holding 3 and 2 channels give keys 0 to 4 in
                // that order.
                channels.put(i, tempChannels.get(i));
            }
        } else {
            channels.putAll(ChannelCacheHolder.getInstance().getChannelsById());
        }

        ChannelFragment channelFragment = (ChannelFragment) getFragmentManager().findFragmentById(R.id.channel_fragment);
        if (channelFragment != null) {
            channelFragment.updateChannels(channels);
        }
    }

    /**
     * multiSelectable only decides whether the OK button is shown; the activity itself is
     * registered as the apply listener.
     */
    private void showListDialog(boolean multiSelectable, ArrayList<ChannelGroup> filterChannels, final String title) {
        if (channelListDialog != null) {
            channelListDialog = null;
        }
        channelListDialog = new ChannelFilterDialog();
        channelListDialog.setShowOkButton(multiSelectable);
        channelListDialog.setChannels(filterChannels);
        channelListDialog.setTitle(title);
        String okLabel = SessionManager.getInstance().getLocalizedStrings().getOkLabel();
        channelListDialog.setOkLabel(okLabel);
        String cancelLabel = SessionManager.getInstance().getLocalizedStrings().getCancelLabel();
        channelListDialog.setHeaderText(cancelLabel);
        channelListDialog.setApplyListener(this);
        channelListDialog.show(getFragmentManager(), getString(R.string.app_name));
    }

    // Regroups the channels of the given group by category, with an "All" entry under id 0.
    private void populateCategoryGroup(ChannelGroup optionsGroup, int count) {
        // Same scheme as populateLanguageGroup, but keyed by category; results add to the entries
        // already in categoryGroups.
        final ArrayList<Channel> optionChannels = optionsGroup.getChannels();
        ArrayMap<Integer, String> categoryNames = SessionManager.getInstance().getLocalizedStrings().getChannelCategoryMapping();
        for (Channel channel: optionChannels) {
            int categoryId = channel.getCategoryId();
            if (categoryGroups.containsKey(categoryId)) {
                categoryGroups.get(categoryId).addChannel(channel, categoryNames.get(categoryId), categoryId);
            } else {
                // Every category id found on a channel needs an entry in the cache, since its
                // selected flag is copied.
                ChannelGroup defaultGroup = ChannelCacheHolder.getInstance().getCache().getCategories().get(categoryId);
                EpgCache.ChannelGroup catGroup = new EpgCache.ChannelGroup();
                catGroup.addChannel(channel, categoryNames.get(categoryId), categoryId);
                catGroup.setSelected(defaultGroup.isSelected());
                categoryGroups.put(categoryId, catGroup);
            }
        }
        // The "All" entry keeps the count passed by the caller, which in the language branch of
        // applySelection is a running total.
        EpgCache.ChannelGroup defaultGroup = ChannelCacheHolder.getInstance().getCache().getCategories().get(0);
        EpgCache.ChannelGroup catGroup = new EpgCache.ChannelGroup();
        catGroup.setLabel("All");
        catGroup.setSelected(defaultGroup.isSelected());
        catGroup.setFallbackCount(count);
        categoryGroups.put(0, catGroup);
    }

    private void initProgressBar() {
        // Needs the layout already set, so onCreate calls this after setContentView.
        progressBar = findViewById(R.id.progressBarLoading);
        progressBar.setVisibility(View.INVISIBLE);
    }

    // Shows both fragments if the first one is hidden, otherwise hides both.
    public void swapFragments(Fragment toShow, Fragment toHide) {

        // detailVisible ends up false when the panes are shown and true when they are hidden. The
        // bar is INVISIBLE in the first case and GONE in the second.
        if (toShow.isHidden()) {
            detailVisible = false;
            progressBar.setVisibility(View.INVISIBLE);
            // Each setCustomAnimations call applies to the show or hide after it, so toShow slides
            // in from the left and toHide from the top.
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right).show(toShow)
                    .setCustomAnimations(R.anim.slide_in_top, 0, 0, R.anim.slide_out_top).show(toHide).commit();

        } else {
            detailVisible = true;
            progressBar.setVisibility(View.GONE);
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_left, 0, 0, R.anim.slide_out_right).hide(toShow)
                    .setCustomAnimations(R.anim.slide_in_top, 0, 0, R.anim.slide_out_top).hide(toHide).commit();
        }
    }

    @Override
    public void onChannelSelected(final Channel channel) {
        // The detail load runs 2000 ms later on this thread's looper. The fragment is looked up
        // only then, so if it is gone by that time nothing happens. showProgress(true) runs at
        // once, showing the progress bar during the wait.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelDetailFragment detailFragment = (ChannelDetailFragment) getFragmentManager().findFragmentById(R.id.channel_detail_fragment);
                if (detailFragment != null) {
                    detailFragment.loadChannel(channel);
                }
            }
        }, 2000);
        showProgress(true);
    }

    @Override
    public void applySelection(boolean multiSelect, Long ... groupIds) {
        final ChannelCacheHolder channelCacheHolder = ChannelCacheHolder.getInstance();
        if (!multiSelect) {
            // Cleared so that populateLanguageGroup rebuilds the language map from the new
            // category alone.
            languageGroups.clear();
            HashMap<Integer, ChannelGroup> categories = channelCacheHolder.getCache().getCategories();
            for (Map.Entry<Integer, ChannelGroup> category : categories.entrySet()) {
                ChannelGroup group = category.getValue();
                group.setSelected(false);
            }
            categories.get(groupIds[0].intValue()).setSelected(true);
            // These ids are what showChannels reads when it is called without ids.
            categories.get(0).setIds(groupIds);
            HeaderFragment header = (HeaderFragment) getFragmentManager().findFragmentById(R.id.header_fragment);
            if(header != null && groupIds[0].longValue() == 0) {
                header.setCategoriesSelected(false);
                HashMap<Integer, ChannelGroup> languages = ChannelCacheHolder.getInstance().getCache().getLanguages();
                // putAll copies references, so setSelected on these entries also changes the
                // cache's language groups.
                languageGroups.putAll(languages);
                showChannels(languages, new Long[0]);
            } else {
                header.setCategoriesSelected(true);
                if (!categoryGroups.isEmpty()) {
                    // Prefers the category map built by an earlier language filter, so the
                    // category is limited to those languages' channels.
                    showChannels(categoryGroups, groupIds);
                } else {
                    showChannels(categories, groupIds);
                }
                ChannelGroup selected = categories.get(groupIds[0].intValue());
                populateLanguageGroup(selected, selected.getChannels().size());
            }
        } else {
            // Cleared so that the loop below rebuilds categories only from the chosen languages.
            categoryGroups.clear();
            HashMap<Integer, ChannelGroup> languages = channelCacheHolder.getCache().getLanguages();
            languages.get(0).setIds(groupIds);
            HeaderFragment header = (HeaderFragment) getFragmentManager().findFragmentById(R.id.header_fragment);
            // Only the first id is checked for the "All" choice.
            if(header != null && groupIds[0].longValue() == 0) {
                header.setLanguagesSelected(false);
                for(Map.Entry<Integer, ChannelGroup> entry: languages.entrySet()) {
                    entry.getValue().setSelected(false);
                }
                languages.get(groupIds[0].intValue()).setSelected(true);
                HashMap<Integer, ChannelGroup> categories = ChannelCacheHolder.getInstance().getCache().getCategories();
                categoryGroups.putAll(categories);
                // Without ids, showChannels uses the ids stored on the cache's category id-0 entry
                // by an earlier category pick.
                showChannels(categories, new Long[0]);
            } else {
                header.setLanguagesSelected(true);
                if (!languageGroups.isEmpty()) {
                    showChannels(languageGroups, groupIds);
                } else {
                    showChannels(languages, groupIds);
                }
                // count is cumulative: languages with 4 and 6 channels lead to calls with 4 and
                // then 10, so the final "All" entry holds 10.
                int count = 0;
                for (Long groupId : groupIds) {
                    languages.get(groupId.intValue()).setSelected(true);
                    ChannelGroup selected = languages.get(groupId.intValue());
                    count += +selected.getChannels().size();
                    populateCategoryGroup(selected, count);
                }
            }
        }
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        if (position == 2) {
            Fragment headerFragment = getFragmentManager().findFragmentById(R.id.header_fragment);
            Fragment channelFragment = getFragmentManager().findFragmentById(R.id.channel_fragment);
            if (channelFragment != null && headerFragment != null) {
                swapFragments(channelFragment, headerFragment);
            }
        } else if (position == 3) {
            HashMap<Integer, ChannelGroup> categories = ChannelCacheHolder.getInstance().getCache().getCategories();
            ArrayList<ChannelGroup> channelGroups = new ArrayList<>();
            // The derived map from the last language filter is preferred over the full cache map.
            if (categoryGroups.size() > 0) {
                for (Map.Entry<Integer, ChannelGroup> groupEntry : categoryGroups.entrySet()) {
                    channelGroups.add(groupEntry.getValue());
                }
            } else {
                for (Map.Entry<Integer, ChannelGroup> groupEntry : categories.entrySet()) {
                    channelGroups.add(groupEntry.getValue());
                }
            }
            // Sorts labels ignoring case, so "All" falls among the names in alphabetical order;
            // every label must be non-null.
            Collections.sort(channelGroups, new Comparator<ChannelGroup>() {
                @Override
                public int compare(ChannelGroup lhs, ChannelGroup rhs) {
                    return lhs.getLabel().compareToIgnoreCase(rhs.getLabel());
                }
            });
            showListDialog(false, channelGroups, "Categories");
        } else if (position == 4) {
            HashMap<Integer, ChannelGroup> languages = ChannelCacheHolder.getInstance().getCache().getLanguages();
            ArrayList<ChannelGroup> channelGroups = new ArrayList<>();
            if (languageGroups.size() > 0) {
                for (Map.Entry<Integer, ChannelGroup> groupEntry : languageGroups.entrySet()) {
                    channelGroups.add(groupEntry.getValue());
                }
            } else {
                for (Map.Entry<Integer, EpgCache.ChannelGroup> groupEntry : languages.entrySet()) {
                    channelGroups.add(groupEntry.getValue());
                }
            }
            Collections.sort(channelGroups, new Comparator<ChannelGroup>() {
                @Override
                public int compare(ChannelGroup lhs, ChannelGroup rhs) {
                    return lhs.getLabel().compareToIgnoreCase(rhs.getLabel());
                }
            });
            showListDialog(true, channelGroups, "Languages");
        }
    }

    @Override
    public void showProgress(final boolean show) {
        super.showProgress(show);
        if(show) {
            // INVISIBLE keeps the bar's layout space, unlike the GONE set when swapFragments hides
            // the panes.
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (detailVisible) {
            ChannelDetailFragment detailFragment = (ChannelDetailFragment) getFragmentManager().findFragmentById(R.id.channel_detail_fragment);
            if (detailFragment != null) {
                // The detail fragment's click handler is called with a null view.
                detailFragment.onClick(null);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_view);
        initProgressBar();
    }
}
