/*
 * Exercises the header's category and language filters end to end. Each test logs in, waits for
 * all seven channels, opens a filter dialog through its header button, and checks the dialog's
 * rows, their selected flags and how many channel rows remain. The dialog field holds the last
 * dialog found, and open waits for a different instance, so a reopened dialog is not mistaken for
 * the old one. Category clicks apply at once; language choices apply only on OK.
 */
package com.galsavik.media.stb.jiotv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galsavik.media.stb.jiotv.activities.HomeActivity;

import org.junit.Test;

/** Filtering the channel list through the header's category and language dialogs. */
public class FilterTest extends AppTestBase {

    private HomeActivity home;
    private Fragment dialog;

    private int channelRows() {
        // Counts the child views the list has laid out, not the items in its adapter.
        return ((ViewGroup) home.findViewById(R.id.mediaRecyclerView)).getChildCount();
    }

    /** Clicks a header button and waits for the new filter dialog it opens. */
    private void open(int buttonId) throws Exception {
        final Fragment old = dialog;
        home.findViewById(buttonId).performClick();
        waitUntil(() -> {
            // Looked up by tag on each pass, because the dialog appears only after the looper
            // runs; the tag is the app name string.
            dialog = home.getFragmentManager().findFragmentByTag(home.getString(R.string.app_name));
            // The dialog also needs a view, because rows() and row() read from it.
            return dialog != null && dialog != old && dialog.getView() != null;
        });
    }

    private ViewGroup rows() {
        return (ViewGroup) dialog.getView().findViewById(R.id.filterDialogList);
    }

    private TextView row(int index) {
        return (TextView) rows().getChildAt(index).findViewById(R.id.filterDialogRowTitle);
    }

    /** The rows' selected flags as a string, e.g. "10000". */
    private String selection() {
        StringBuilder out = new StringBuilder();
        // One digit per row, in order, taken from each title view's selected flag; for example,
        // only the first row selected gives "10000".
        for (int i = 0; i < rows().getChildCount(); i++) out.append(row(i).isSelected() ? 1 : 0);
        return out.toString();
    }

    private void start() throws Exception {
        home = logInToHome();
        // Seven rows is the full, unfiltered list, and the counts checked in each test are
        // measured against it.
        waitUntil(() -> channelRows() == 7);
    }

    /**
     * The category filter and applySelection's single-select branches: a category narrows the
     * list and marks the header button; "All" shows every channel and unmarks it.
     */
    @Test
    public void categoryFilterNarrowsAndAllResets() throws Exception {
        start();
        View button = home.findViewById(R.id.btnCategories);
        open(R.id.btnCategories);
        // Six rows: All plus five categories, each label showing its channel count in parentheses.
        assertEquals(6, rows().getChildCount());
        assertEquals("All ( 7 )", row(0).getText().toString());
        assertEquals("News ( 2 )", row(5).getText().toString());
        // The category dialog has no OK button, because a row click applies the filter at once.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.filterDialogOk).getVisibility());
        row(5).performClick();
        // News lists 2 channels, matching its label, so the list drops from 7 rows to 2.
        waitUntil(() -> channelRows() == 2);
        assertTrue(button.isSelected());
        // Waits for the dialog to be removed before reopening it, so open finds a new instance.
        waitUntil(() -> !dialog.isAdded());
        open(R.id.btnCategories);
        // All brings back the 7 channels and clears the button's selected state.
        row(0).performClick();
        waitUntil(() -> channelRows() == 7);
        assertFalse(button.isSelected());
    }

    /**
     * The language filter, the multi-select rules (entry 0 exclusive, falls back to it when the
     * last is deselected) and applySelection's multi-select branches: languages narrow, 0 resets.
     */
    @Test
    public void languageFilterTogglesAndNarrows() throws Exception {
        start();
        View button = home.findViewById(R.id.btnLanguages);
        open(R.id.btnLanguages);
        // All, English, Hindi, Marathi, Tamil
        assertEquals("Hindi ( 3 )", row(2).getText().toString());
        // All starts out selected on its own.
        assertEquals("10000", selection());
        row(2).performClick();
        // Picking Hindi deselects All.
        assertEquals("00100", selection());
        row(4).performClick();
        // Multi-select: Tamil joins Hindi instead of replacing it.
        assertEquals("00101", selection());
        row(0).performClick();
        // All is exclusive and clears every other choice.
        assertEquals("10000", selection());
        // Selecting Hindi and then deselecting it leaves nothing chosen, so the dialog falls back
        // to All.
        row(2).performClick();
        row(2).performClick();
        assertEquals("10000", selection());
        row(2).performClick();
        row(4).performClick();
        // OK applies Hindi and Tamil, and the list narrows to their 4 channels.
        dialog.getView().findViewById(R.id.filterDialogOk).performClick();
        waitUntil(() -> channelRows() == 4);
        assertTrue(button.isSelected());
        open(R.id.btnLanguages);
        // Reopening shows the applied choice, so the selection is kept between dialogs.
        assertEquals("00101", selection());
        row(0).performClick();
        dialog.getView().findViewById(R.id.filterDialogOk).performClick();
        waitUntil(() -> channelRows() == 7);
        assertFalse(button.isSelected());
    }
}
