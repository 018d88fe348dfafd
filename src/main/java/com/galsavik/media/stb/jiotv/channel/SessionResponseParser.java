/*
 * Turns the session response into an AppConfig and spreads it over SessionManager, ApiUrls and the
 * ServiceConfig singleton; both validate methods do the same work and always return true.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.config.ServiceConfig;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.config.model.AppConfig;
import com.galsavik.media.stb.jiotv.util.ApiUrls;
import com.galsavik.media.net.request.LenientResponseValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionResponseParser implements LenientResponseValidator {
    @Override
    public boolean validate(String response) {
        parseSession(response);
        return true;
    }

    @Override
    public boolean validateQuiet(String response) {
        parseSession(response);
        return true;
    }



    private void parseSession(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            AppConfig appConfig = new AppConfig(jsonObject.optJSONObject("data"));
            // Stored before epgDayCount below is computed, because that line reads the config back
            // from SessionManager.
            SessionManager.getInstance().setAppConfig(appConfig);
            SessionManager.getInstance().setApiBase(appConfig.getApiBase());
            // Counts past days, today and future days: 7 past and 2 future days give 10.
            ApiUrls.epgDayCount = SessionManager.getInstance().getAppConfig().getEpgConfig().getLimitPastDay() + 1 + SessionManager.getInstance().getAppConfig().getEpgConfig().getLimitFutureDay();
            // The config's tid becomes the API path, its CDN URL expiry the timeout, and its
            // encryption flag is copied as is.
            ServiceConfig.getInstance().setApiPath(appConfig.getTid());
            ServiceConfig.getInstance().setTimeout(appConfig.getCdnUrlExpiry());
            ServiceConfig.getInstance().setCdnEncrypted(appConfig.isCdnEncrypted());
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
