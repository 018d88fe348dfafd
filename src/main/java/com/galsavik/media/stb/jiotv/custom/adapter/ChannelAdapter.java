/*
 * Shows channels from a position-keyed map as RecyclerView rows: each row inflates
 * media_recycler_row into a ChannelViewHolder that shares the selection listener, and binding
 * gives the holder the channel for that position.
 */
package com.galsavik.media.stb.jiotv.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.custom.holder.ChannelViewHolder;
import com.galsavik.media.stb.jiotv.fragments.ChannelFragment;
import com.galsavik.media.stb.jiotv.model.Channel;

import java.util.HashMap;

public class ChannelAdapter extends RecyclerView.Adapter {

    /**
     * Keyed by adapter position: getItemCount uses the map size, and bindItem looks up each
     * position from 0 to size-1 as a key.
     */
    private HashMap<Integer, Channel> channels;
    private ChannelFragment.OnChannelSelectedListener listener;

    public ChannelAdapter(HashMap<Integer, Channel> channels, ChannelFragment.OnChannelSelectedListener listener) {
        this.listener = listener;
        this.channels = channels;

    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public ChannelViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is used
        // only for layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_recycler_row, parent, false);
        ChannelViewHolder vh = new ChannelViewHolder(v,listener);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ChannelViewHolder instances.
        bindItem((ChannelViewHolder) holder, position);
    }

    public void bindItem(ChannelViewHolder holder, int position) {
        holder.bind(channels.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

}
