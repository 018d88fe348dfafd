/*
 * Shows a vertical list of channels and reports a chosen channel to the hosting activity. Once the
 * view exists, setupRecyclerView builds an empty map and hands that same map to the adapter.
 * loadChannels then asks ChannelListLoader for the list, using the device id and the saved
 * language. The loader answers through onResponse or onError. On a non-empty result the shared map
 * is refilled in place and the adapter redrawn, and updateChannels does the same for a list passed
 * in from outside.
 */
package com.galsavik.media.stb.jiotv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.base.BaseFragment;
import com.galsavik.media.stb.jiotv.channel.ChannelListLoader;
import com.galsavik.media.stb.jiotv.channel.ChannelListParser;
import com.galsavik.media.stb.jiotv.custom.MediaRecyclerView;
import com.galsavik.media.stb.jiotv.custom.adapter.ChannelAdapter;
import com.galsavik.media.stb.jiotv.model.Channel;
import com.galsavik.media.stb.jiotv.session.SessionPrefs;
import com.galsavik.media.stb.jiotv.util.DeviceInfo;

import java.util.HashMap;

public class ChannelFragment extends BaseFragment implements
        ChannelListLoader.ChannelListCallback {

    private MediaRecyclerView recyclerView;
    private ChannelAdapter adapter;
    private HashMap<Integer, Channel> channels;
    private OnChannelSelectedListener listener;
    private ChannelListLoader loader;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The listener is taken from the activity being attached. It is set here, before
            // onViewCreated, so setupRecyclerView can hand it to the adapter.
            listener = (OnChannelSelectedListener) context;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.channel_fragment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView(view);
        loadChannels();
    }

    @Override
    public void onResponse(ResponseValidator response) {
        ChannelListParser parser = (ChannelListParser) response;
        // A null or empty result leaves the current list untouched. After refilling, the channel
        // stored under key 0 is reported as selected, so the map is read by key, not by position.
        if (parser != null && parser.getChannels().size() > 0) {
            channels.clear();
            channels.putAll(parser.getChannels());
            adapter.notifyDataSetChanged();
            listener.onChannelSelected(parser.getChannels().get(0));
        }
    }

    @Override
    public void onError(Exception exception) {

    }

    private void setupRecyclerView(View view) {
        channels = new HashMap<>();
        recyclerView = view.findViewById(R.id.mediaRecyclerView);
        recyclerView.useLinearLayout(LinearLayoutManager.VERTICAL);
        // The adapter keeps this map instance, which is why later updates clear and refill it
        // instead of assigning a new map.
        adapter = new ChannelAdapter(channels, listener);
        recyclerView.setAdapter(adapter);
    }

    private void loadChannels() {
        String deviceId = DeviceInfo.getDeviceId(getActivity());
        String language = SessionPrefs.getInstance(getActivity()).getLanguage();
        loader = new ChannelListLoader(this);
        loader.loadChannels(deviceId, language);
    }

    /**
     * Works only after onViewCreated, since the map and the adapter are built there.
     */
    public void updateChannels(HashMap<Integer, Channel> channelList) {
        channels.clear();
        channels.putAll(channelList);
        adapter.notifyDataSetChanged();
    }

    public interface OnChannelSelectedListener {
        void onChannelSelected(Channel channel);
    }
}
