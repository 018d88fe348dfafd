/*
 * Holds one channel card row. The constructor reads the card size once; bind re-wires a possibly
 * recycled row for a channel by setting the click handler, the image size and the image loaded
 * through Glide. Focus changes on the card switch its background between orange and black.
 */
package com.galsavik.media.stb.jiotv.custom.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.fragments.ChannelFragment;
import com.galsavik.media.stb.jiotv.model.Channel;

public class ChannelViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {

    private int cardWidth;
    private int cardHeight;
    private ChannelFragment.OnChannelSelectedListener listener;

    public ChannelViewHolder(View v, ChannelFragment.OnChannelSelectedListener listener) {
        super(v);
        this.listener = listener;
        // getDimension returns pixels as a float and the cast truncates, e.g. 150.75 px becomes
        // 150.
        cardWidth=(int) v.getContext().getResources().getDimension(R.dimen.dimen_card_width);
        cardHeight=(int) v.getContext().getResources().getDimension(R.dimen.dimen_card_height);
    }

    public void bind(final Channel channel) {
        // New params on every bind force the image to the card size, whatever the row layout
        // declares.
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(cardWidth,cardHeight);
        CardView cardView = itemView.findViewById(R.id.iCardImageView);
        cardView.setOnFocusChangeListener(this);
        // Reset to black on each bind so a recycled card that was highlighted starts
        // unhighlighted.
        cardView.setCardBackgroundColor(itemView.getResources().getColor(R.color.color_000000));
        // Replaces the listener from any earlier bind, so a recycled card reports the channel
        // bound last.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                listener.onChannelSelected(channel);
            }
        });
        ImageView channelImage = itemView.findViewById(R.id.iViewChannelImage);
        channelImage.setLayoutParams(layoutParams);
        String imageUrl=channel.getImageUrl();
        // A null or empty URL skips the load and clears the recycled image view's previous
        // content.
        if(!TextUtils.isEmpty(imageUrl)){
            Glide.with(itemView.getContext())
                    .load(imageUrl)
                    .into(channelImage);
        }else{
            channelImage.setImageDrawable(null);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The gain branch checks the view type; the loss branch casts directly and relies on this
        // listener being set only on the CardView in bind.
        if(hasFocus){
            if (v instanceof CardView) {
                CardView card = (CardView) v;
                card.setCardBackgroundColor(itemView.getResources().getColor(R.color.color_orange));
            }
        }else{
            CardView card = (CardView) v;
            card.setCardBackgroundColor(itemView.getResources().getColor(R.color.color_000000));
        }
    }


}
