package com.galsavik.media.stb.jiotv.channel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galsavik.media.net.request.HeaderResponseValidator;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.model.response.UserPreferencesResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Parses the personalized response and copies its id lists into SessionManager as a side effect of
 * header validation.
 */
public class LoginResponseParser implements HeaderResponseValidator {
    private String date;

    @Override
    public boolean validate(String response) {
        return false;
    }

    @Override
    public boolean validateWithHeaders(String response, Map<String, List<String>> headers) {
        // Always reports valid. A body that fails to map is only logged, and the stored session
        // lists keep their previous values.
        parseResponse(response, headers);
        return true;
    }


    /**
     * @param response users personalised favourite, pinned, recent and selcted channels of users to parse from JSON
     *                 format to Instance of POJO UserPreferencesResponse
     *                 <p>
     *                 Mapping is used wth instance of ObjectMapper class; a mapping failure is only logged
     */

    private void parseResponse(String response, Map<String, List<String>> headers) {
        try {
            // keeps the last value of the date header
            List<String> dateData = headers.get("date");
            if (dateData != null && dateData.size() > 0) {
                for (int i = 0; i < dateData.size(); i++) {
                    date = dateData.get(i);
                }
            }
            // Only IOException is caught here, so a response without a data object throws out of
            // validateWithHeaders. The five setters run in order, so a failure stops the remaining
            // updates.
            UserPreferencesResponse userPreferencesResponse =
                    new ObjectMapper().readValue(response, UserPreferencesResponse.class);

            SessionManager.getInstance().setFavouriteChannelIds(userPreferencesResponse.getData().getFavouriteChannelIds());
            SessionManager.getInstance().setFavouriteShowIds(userPreferencesResponse.getData().getFavouriteShowIds());
            SessionManager.getInstance().setPromotionalChannelIds(userPreferencesResponse.getData().getPromotionalChannelIds());
            SessionManager.getInstance().setRecentChannelIds(userPreferencesResponse.getData().getRecentChannelIds());
            SessionManager.getInstance().setRecordedShowIds(userPreferencesResponse.getData().getRecordedShowIds());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
