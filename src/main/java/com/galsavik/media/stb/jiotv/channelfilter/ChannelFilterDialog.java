/*
 * Shows the filter dialog as a translucent, untitled fragment whose rows come from a
 * ChannelFilterAdapter sharing this fragment's channel list. Row taps reach onIndexChanged through
 * IndexListener, which edits the selected flags on the shared ChannelGroup objects and refreshes
 * the list; the chosen ids leave through OnApplyListener. Dismissal clears every field, so each
 * showing needs fresh setter calls.
 */
package com.galsavik.media.stb.jiotv.channelfilter;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.font.JioTextView;
import com.galsavik.media.stb.jiotv.listener.IndexListener;
import com.galsavik.media.stb.jiotv.config.EpgCache.ChannelGroup;

import java.util.ArrayList;

/**
 * This lists channel groups in one of two modes. With the OK button, taps toggle groups and OK
 * sends every selected id with multiSelect true. Without it, a tap keeps only that group and sends
 * its id at once with multiSelect false. The setters must run before the view is built, because
 * initViews reads them only once.
 */
public class ChannelFilterDialog extends DialogFragment implements View.OnClickListener, IndexListener {

    /**
     * Created in initViews over the same list object as channels, so the selection flags set here
     * are what the rows draw.
     */
    private ChannelFilterAdapter adapter;
    private AppCompatButton okButton;

    private boolean showOkButton;
    private String headerText;
    private String title;
    private String okLabel;
    private ArrayList<ChannelGroup> channels;
    private OnApplyListener applyListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.channel_filter_dialog, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No system title bar; the title goes on the layout's own filterDialogTitle view in
        // initViews.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar);
    }

    /**
     * Adds the fragment with commitAllowingStateLoss so showing after the host has saved its state
     * does not throw; any IllegalStateException from the transaction is dropped and the dialog
     * simply does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    public void setApplyListener(OnApplyListener applyListener) {
        this.applyListener = applyListener;
    }

    public void setChannels(ArrayList<ChannelGroup> channels) {
        this.channels = channels;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOkLabel(String okLabel) {
        this.okLabel = okLabel;
    }

    @Override
    public void onIndexChanged(final int position) {
        if (showOkButton) toggleChannel(position);
        else {
            selectOnly(position);
            // Called before dismiss so it runs while applyListener and channels are still set;
            // resetState in onDismiss nulls both.
            applyListener.applySelection(false, channels.get(position).getId());
            dismiss();
        }
        // Rebinds every row so each holder reads its group's current selected flag.
        adapter.notifyDataSetChanged();
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setShowOkButton(boolean showOkButton) {
        this.showOkButton = showOkButton;
    }

    private void initViews(View view) {
        JioTextView titleView = view.findViewById(R.id.filterDialogTitle);
        RecyclerView recyclerView = view.findViewById(R.id.filterDialogList);
        okButton = view.findViewById(R.id.filterDialogOk);
        adapter = new ChannelFilterAdapter(channels, this);

        titleView.setText(title);
        okButton.setText(okLabel);

        okButton.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // Runs last, after okButton is found; in single-select mode the button is taken out of the
        // layout with GONE.
        updateOkButtonVisibility();
    }

    private void selectOnly(int position) {
        for (int i = 0; i < channels.size(); i++) {
            if (i == position) channels.get(i).setSelected(true);
            else channels.get(i).setSelected(false);
        }
    }

    /**
     * The first entry is exclusive: tapping it clears all others, and tapping any other row clears
     * it. Example with rows 0, 1, 2 and only 0 selected: tapping 2 leaves just 2 selected; tapping
     * 2 again leaves none, so the fallback reselects 0.
     */
    private void toggleChannel(int position) {
        if (position == 0) selectOnly(position);
        else {
            channels.get(0).setSelected(false);

            if (channels.get(position).isSelected()) channels.get(position).setSelected(false);
            else channels.get(position).setSelected(true);

            // Fall back to the first entry when nothing else is selected
            if (!hasSelection()) channels.get(0).setSelected(true);
        }
    }

    private boolean hasSelection() {
        boolean hasSelection = false;
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).isSelected()) {
                hasSelection = true;
                break;
            }
        }
        return hasSelection;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; initViews registers this listener on the OK button.
        switch (v.getId()) {
            case R.id.filterDialogCancel:
                dismiss();
                break;

            case R.id.filterDialogOk:
                applySelection();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        resetState();
    }

    private void applySelection() {
        ArrayList<Long> channelIds = getSelectedChannelIds();
        // Ids go out in list order as a varargs array, with multiSelect true even when only the
        // first entry is selected.
        applyListener.applySelection(true, channelIds.toArray(new Long[channelIds.size()]));
        dismiss();
    }

    private ArrayList<Long> getSelectedChannelIds() {
        ArrayList<Long> channelIds = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            if (channels.get(i).isSelected()) channelIds.add(channels.get(i).getId());
        }
        return channelIds;
    }

    private void updateOkButtonVisibility() {
        if (showOkButton) okButton.setVisibility(View.VISIBLE);
        else okButton.setVisibility(View.GONE);
    }

    /**
     * Drops every reference to the caller's list, listener and views, so a later show on this
     * instance needs setChannels, setApplyListener and the other setters again.
     */
    private void resetState() {
        showOkButton = false;
        headerText = null;
        title = null;
        okLabel = null;
        channels = null;
        applyListener = null;
        okButton = null;
        adapter = null;
    }

    public interface OnApplyListener {
        void applySelection(boolean multiSelect, Long... groupIds);
    }
}
