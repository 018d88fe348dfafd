/*
 * Shows a list of programs as RecyclerView episode rows: each row inflates episode_recycler_row
 * into an EpisodeViewHolder that shares the selection listener, and binding passes the program at
 * that position plus one display flag for the whole list.
 */
package com.galsavik.media.stb.jiotv.custom.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.custom.holder.EpisodeViewHolder;
import com.galsavik.media.stb.jiotv.listener.ProgramSelectListener;
import com.galsavik.media.stb.jiotv.model.ProgramInfo;

import java.util.ArrayList;

public class EpisodeAdapter extends RecyclerView.Adapter {

    private ArrayList<ProgramInfo> episodes;
    private ProgramSelectListener listener;
    /**
     * One flag for every row: true shows the show name and start time, false shows the episode
     * number and the date with the start time.
     */
    private boolean showProgramName;

    public EpisodeAdapter(ArrayList<ProgramInfo> episodes, ProgramSelectListener listener, boolean showProgramName) {
        this.listener = listener;
        this.episodes = episodes;
        this.showProgramName = showProgramName;
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    public EpisodeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false; RecyclerView adds the row itself, and the parent only supplies
        // layout parameters.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.episode_recycler_row, parent, false);
        EpisodeViewHolder vh = new EpisodeViewHolder(v,listener);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns EpisodeViewHolder.
        bindItem((EpisodeViewHolder) holder, position);
    }

    public void bindItem(EpisodeViewHolder holder, int position) {
        holder.bind(episodes.get(position), showProgramName);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

}
