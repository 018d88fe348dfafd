/*
 * Parses a past-programs response from its pastData array into ProgramInfo objects, each built
 * with its own serverDate and the program URL passed at construction.
 */
package com.galsavik.media.stb.jiotv.channel;

import com.galsavik.media.stb.jiotv.model.ProgramInfo;
import com.galsavik.media.net.request.ResponseValidator;
import com.galsavik.media.net.request.ValidationException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgramListResponse implements ResponseValidator {
    private int offset;
    private ArrayList<ProgramInfo> programs;
    private String programUrl;

    ProgramListResponse(String programUrl) {
        this.programUrl = programUrl;
    }
    private boolean parsePrograms(String inputStr) throws ValidationException {
        // Reset per call, so a repeated validate does not append to earlier results.
        programs = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(inputStr);
            JSONArray programList = jsonObject.getJSONArray("pastData");
            for (int i = 0; i < programList.length(); i++) {
                JSONObject item = programList.getJSONObject(i);
                try {
                    // Read per entry, defaulting to empty, whereas EpgResponse reads one top-level
                    // date and defaults to null.
                    String date = item.optString("serverDate", "");
                    ProgramInfo program = new ProgramInfo(item, offset, date, programUrl);
                    programs.add(program);
                } catch (Exception exception) {
                    // A failing entry is printed and dropped while the others are kept.
                    exception.printStackTrace();
                }
            }
            return true;
        } catch (JSONException e) {
            // Only a missing pastData array or unparsable JSON reaches here; the method otherwise
            // returns true.
            throw new ValidationException("Json parse exception while parsing program list for this channel", e);
        }
    }

    public ArrayList<ProgramInfo> getPrograms() {
        return programs;
    }

    @Override
    public boolean validate(String result) throws ValidationException {
        return parsePrograms(result);
    }
}
