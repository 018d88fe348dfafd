/*
 * Feeds a list of channel groups into a RecyclerView of filter rows. The framework callbacks
 * onCreateViewHolder and onBindViewHolder only delegate to createRowViewHolder and bindRow, which
 * inflate a row and hand it the click listener. The list is held by reference, so selection
 * changes made elsewhere show up once the owner calls notifyDataSetChanged.
 */
package com.galsavik.media.stb.jiotv.channelfilter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.listener.IndexListener;
import com.galsavik.media.stb.jiotv.config.EpgCache.ChannelGroup;

import java.util.ArrayList;

class ChannelFilterAdapter extends RecyclerView.Adapter<ChannelFilterRowHolder> {
    private ArrayList<ChannelGroup> channels;
    private IndexListener listener;

    ChannelFilterAdapter(ArrayList<ChannelGroup> channels, IndexListener listener) {
        this.channels = channels;
        this.listener = listener;
    }

    public ChannelFilterRowHolder createRowViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_filter_dialog_row, parent, false);
        return new ChannelFilterRowHolder(view, listener);
    }

    public void bindRow(ChannelFilterRowHolder holder, int position) {
        holder.bind(channels.get(position), position);
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    @Override
    public ChannelFilterRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRowViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ChannelFilterRowHolder holder, int position) {
        bindRow(holder, position);
    }
}
