/*
 * Runs the startup chain. setPosition, when online, fetches the dictionary, and its onSuccess
 * shows the login fragment. setLoginUser pops that fragment, sets the service token and loads the
 * config. onConfigLoaded fetches personalized data, and onPersonalizedLoaded starts HomeActivity
 * and finishes this one. Each failure opens a retry dialog with a request code from 100 to 103,
 * and onRetry re-runs the matching step. Each request field holds its loader while it is running
 * and is set to null when it completes.
 */
package com.galsavik.media.stb.jiotv.activities;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;
import com.galsavik.media.config.ServiceConfig;
import com.galsavik.media.stb.jiotv.R;
import com.galsavik.media.stb.jiotv.base.FragmentHostActivity;
import com.galsavik.media.stb.jiotv.channel.ConfigLoader;
import com.galsavik.media.stb.jiotv.channel.DictionaryRequest;
import com.galsavik.media.stb.jiotv.channel.PersonalizedRequest;
import com.galsavik.media.stb.jiotv.fragments.SplashFragment;
import com.galsavik.media.stb.jiotv.login.LoginFragment;
import com.galsavik.media.stb.jiotv.session.SessionPrefs;
import com.galsavik.media.stb.jiotv.util.DeviceInfo;
import com.galsavik.media.stb.jiotv.util.NetworkUtils;
import com.galsavik.media.stb.jiotv.util.RetryDialog;
import com.galsavik.media.stb.login.LoginUser;

import io.fabric.sdk.android.Fabric;

public class IndexActivity extends FragmentHostActivity
    implements ConfigLoader.ConfigCallback, PersonalizedRequest.PersonalizedCallback, DictionaryRequest.DictionaryCallback,
        RetryDialog.RetryListener {

    private ConfigLoader configLoader;

    private PersonalizedRequest personalizedRequest;
    private DictionaryRequest dictionaryRequest;

    private void loadDictionary() {
        SessionPrefs sessionPrefs = SessionPrefs.getInstance(this);
        final String language = sessionPrefs.getLanguage();
        dictionaryRequest = new DictionaryRequest(this);
        dictionaryRequest.fetchDictionary(language);
    }

    @Override
    public void setLoginUser(LoginUser user) {
        super.setLoginUser(user);
        // Removes the login fragment from the back stack before loading moves on.
        getFragmentManager().popBackStack();
        // The token comes from a string resource, not from the logged-in user.
        ServiceConfig.getInstance().setToken(getString(R.string.sid));
        loadConfig();
    }

    private void loadConfig() {
        SessionPrefs sessionPrefs = SessionPrefs.getInstance(this);
        final String language = sessionPrefs.getLanguage();
        final String deviceId = DeviceInfo.getDeviceId(this);
        configLoader = new ConfigLoader(this);
        configLoader.loadConfig(language, deviceId);
    }

    @Override
    public void onError(Exception ex) {
        // Code 101 makes onRetry reload the dictionary.
        showMessageDialog(getResources().getString(R.string.retry), "Oop's, Something went wrong while getting resources", 101, false, this);
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        // When offline, code 100 makes a retry call setPosition again, which checks the network
        // once more.
        if(NetworkUtils.isConnected(this)) {
            loadDictionary();
        } else {
            showMessageDialog(getResources().getString(R.string.retry), getResources().getString(R.string.network_error), 100, false, this);
        }
    }

    @Override
    public void onRetry(int requestCode) {
        // Codes other than 100 to 103 are ignored.
        switch (requestCode) {
            case 100:
                setPosition(1);
                break;
            case 101:
                loadDictionary();
                break;
            case 102:
                loadConfig();
                break;
            case 103:
                // Code 103 calls onConfigLoaded again to refetch personalized data without
                // reloading the config.
                onConfigLoaded();
                break;
        }
    }

    @Override
    public void onConfigError(Exception ex) {
        showMessageDialog(getResources().getString(R.string.retry), "Oop's, Something went wrong while getting configs", 102, false, this);
    }

    @Override
    public void onPersonalizedError(Exception ex) {
        showMessageDialog(getResources().getString(R.string.retry), "Oop's, Something went wrong while getting personalized details", 103, false, this);
    }

    @Override
    public void onSuccess() {
        // onSuccess clears dictionaryRequest, so it is the completion of the request started in
        // loadDictionary.
        dictionaryRequest = null;
        showFragment(new LoginFragment(), true, false);
    }

    @Override
    public void onConfigLoaded() {
        configLoader = null;
        SessionPrefs sessionPrefs = SessionPrefs.getInstance(this);
        final String language = sessionPrefs.getLanguage();
        final String deviceId = DeviceInfo.getDeviceId(this);
        personalizedRequest = new PersonalizedRequest(this);
        personalizedRequest.fetchPersonalized(language, deviceId);
    }

    @Override
    public void onPersonalizedLoaded() {
        personalizedRequest = null;
        startActivity(new Intent(this, HomeActivity.class));
        // finish removes this activity, so pressing back in HomeActivity does not return to the
        // startup screens.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_index);
        setContainerId(R.id.layout_container);
        // A recreated activity has its fragments restored by the framework, so the splash is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(new SplashFragment(), false, true);
        }
    }

}
