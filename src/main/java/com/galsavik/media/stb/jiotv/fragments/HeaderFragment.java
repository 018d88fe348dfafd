/*
 * Shows a header with a languages button and a categories button, and turns presses on them into
 * screen changes on the host. Both buttons are looked up and wired in onViewCreated, so the
 * selection setters work only after the view exists.
 */
package com.galsavik.media.stb.jiotv.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.base.BaseFragment;

public class HeaderFragment extends BaseFragment implements View.OnClickListener {

    private Button languagesButton, categoriesButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutId(R.layout.header_view);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        languagesButton = view.findViewById(R.id.btnLanguages);
        categoriesButton = view.findViewById(R.id.btnCategories);
        languagesButton.setOnClickListener(this);
        categoriesButton.setOnClickListener(this);
    }

    /**
     * Copies the flag straight into the button's selected state; setCategoriesSelected does the
     * same for the other button.
     */
    public void setLanguagesSelected(boolean select) {
        if (select) languagesButton.setSelected(true);
        else languagesButton.setSelected(false);
    }

    public void setCategoriesSelected(boolean select) {
        if (select) categoriesButton.setSelected(true);
        else categoriesButton.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Ask the host to show the screen for the pressed button
        switch (v.getId()) {
            // Categories asks for position 3 and languages for position 4; a click from any other
            // view id does nothing.
            case R.id.btnCategories:
                host.setPosition(3);
                break;
            case R.id.btnLanguages:
                host.setPosition(4);
                break;
        }
    }
}
