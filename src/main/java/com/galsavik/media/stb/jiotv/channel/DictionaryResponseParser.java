package com.galsavik.media.stb.jiotv.channel;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.galsavik.media.net.request.LenientResponseValidator;
import com.galsavik.media.stb.jiotv.config.SessionManager;
import com.galsavik.media.stb.jiotv.model.localization.LocalizedStrings;

import java.io.IOException;

/**
 * Stores the parsed localized strings in SessionManager while validating.
 */
public class DictionaryResponseParser implements LenientResponseValidator {


    @Override
    public boolean validate(String response) {
        // Both the strict and quiet paths report invalid when mapping fails and nothing is stored.
        return storeDictionary(response);
    }

    @Override
    public boolean validateQuiet(String response) {
        return storeDictionary(response);
    }


    /**
     * @param response
     *  parse the dictionary response from JSON format  to POJO LocalizedStrings;
     *  a mapping failure is logged and gives false
     */

    private boolean storeDictionary(String response) {
        try {
            LocalizedStrings localizedStrings = new ObjectMapper().readValue(response, LocalizedStrings.class);
            SessionManager.getInstance().setLocalizedStrings(localizedStrings);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
