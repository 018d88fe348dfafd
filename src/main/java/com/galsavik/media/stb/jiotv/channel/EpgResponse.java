/*
 * Parses a guide response into ProgramInfo objects, giving each the request's day offset, the
 * top-level serverDate (null when absent) and the program URL.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.stb.jiotv.model.ProgramInfo;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ValidationException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpgResponse implements ResponseValidator {
    private ArrayList<ProgramInfo> programs;
    private int offset;
    private String programUrl;

    EpgResponse(int offset, String programUrl) {
        this.offset = offset;
        this.programUrl = programUrl;
    }

    private boolean parseEpg(String inputStr) throws ValidationException {
        // A fresh list per call, so a second validate discards earlier programs.
        programs = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(inputStr);
            String currentDate = jsonObject.optString("serverDate", null);
            // A missing or malformed epg array raises JSONException, turned into
            // ValidationException below; the method never returns false.
            JSONArray programList = jsonObject.getJSONArray("epg");
            for (int i = 0; i < programList.length(); i++) {
                JSONObject item = programList.getJSONObject(i);
                try {
                    ProgramInfo program = new ProgramInfo(item, offset, currentDate, programUrl);
                    programs.add(program);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            return true;
        } catch (JSONException e) {
            throw new ValidationException("Json parse exception while parsing program list for this channel", e);
        }
    }

    public ArrayList<ProgramInfo> getPrograms() {
        return programs;
    }

    @Override
    public boolean validate(String result) throws ValidationException {
        return parseEpg(result);
    }
}
