/*
 * Holds one episode or program card row. The constructor reads the card size once. bind re-wires a
 * possibly recycled row for a program by setting click handlers, the image size, the image loaded
 * through Glide, and one of two text layouts chosen by the adapter's flag. Focus changes switch
 * the card background between orange and black.
 */
package com.galsavik.media.stb.jiotv.custom.holder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.listener.ProgramSelectListener;
import com.galsavik.media.stb.jiotv.model.ProgramInfo;

public class EpisodeViewHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {

    private int cardWidth;
    private int cardHeight;
    private ProgramSelectListener listener;

    public EpisodeViewHolder(View v, ProgramSelectListener listener) {
        super(v);
        this.listener = listener;
        // The width comes from dimen_120, not the channel card width; the height shares
        // dimen_card_height, and the float-to-int cast truncates.
        cardWidth = (int) v.getContext().getResources().getDimension(R.dimen.dimen_120);
        cardHeight = (int) v.getContext().getResources().getDimension(R.dimen.dimen_card_height);
    }

    public void bind(final ProgramInfo program, boolean showProgramName) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cardWidth, cardHeight);
        CardView cardView = itemView.findViewById(R.id.iCardImageView);
        cardView.setOnFocusChangeListener(this);
        // Reset to black on each bind so a recycled card that was highlighted starts
        // unhighlighted.
        cardView.setCardBackgroundColor(itemView.getResources().getColor(R.color.color_000000));
        // The card and the image each get a click listener, so a click on either reports the
        // program, and each bind replaces the earlier program.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProgramSelected(program);
            }
        });
        ImageView channelImage = itemView.findViewById(R.id.iViewChannelImage);
        channelImage.setLayoutParams(layoutParams);
        channelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onProgramSelected(program);
            }
        });
        String imageUrl = program.getImageUrl();
        // A null or empty URL skips the load and clears what the image view last showed.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(itemView.getContext())
                    .load(imageUrl)
                    .into(channelImage);
        } else {
            channelImage.setImageDrawable(null);
        }
        // Both branches write the same two views, so recycled rows never keep text from another
        // program; e.g. for episode number 12 the name reads "Episode No. 12" and the time line is
        // the date, a space, then the start time.
        if (showProgramName) {
            TextView nameTextView = itemView.findViewById(R.id.txtProgramName);
            nameTextView.setText(program.getShowName());
            TextView showTimeTextView = itemView.findViewById(R.id.txtShowTime);
            showTimeTextView.setText(program.getStartTime());
        } else {
            TextView showTimeTextView = itemView.findViewById(R.id.txtShowTime);
            TextView nameTextView = itemView.findViewById(R.id.txtProgramName);
            nameTextView.setText("Episode No. " + program.getEpisodeNumber());
            showTimeTextView.setText(program.getDate() + " " + program.getStartTime());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus checks the type before highlighting; losing focus casts directly, relying
        // on bind having set this listener only on the CardView.
        if (hasFocus) {
            if (v instanceof CardView) {
                CardView card = (CardView) v;
                card.setCardBackgroundColor(itemView.getResources().getColor(R.color.color_orange));
            }
        } else {
            CardView card = (CardView) v;
            card.setCardBackgroundColor(itemView.getResources().getColor(R.color.color_000000));
        }
    }
}
