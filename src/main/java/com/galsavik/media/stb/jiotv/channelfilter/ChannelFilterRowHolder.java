/*
 * Holds one filter row and, on each bind, mirrors its group's selected flag onto the row's button,
 * labels it, and wires its click to report the bound position to the IndexListener.
 */
package com.galsavik.media.stb.jiotv.channelfilter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.listener.IndexListener;
import com.galsavik.media.stb.jiotv.config.EpgCache.ChannelGroup;

class ChannelFilterRowHolder extends RecyclerView.ViewHolder {

    private IndexListener listener;

    ChannelFilterRowHolder(View itemView, IndexListener listener) {
        super(itemView);
        this.listener = listener;
    }

    void bind(ChannelGroup channelGroup, final int position) {
        Button channelLabel = itemView.findViewById(R.id.filterDialogRowTitle);
        // A null group leaves the button's selection, text and click handler as set by the row's
        // previous bind.
        if (channelGroup != null) {

            if (channelGroup.isSelected()) channelLabel.setSelected(true);
            else channelLabel.setSelected(false);

            // Label then count in spaced parentheses, e.g. "News" with 12 gives "News ( 12 )".
            channelLabel.setText(channelGroup.getLabel() + " ( "+channelGroup.getCount() + " )");

            channelLabel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onIndexChanged(position);
                }
            });
        }
    }
}
