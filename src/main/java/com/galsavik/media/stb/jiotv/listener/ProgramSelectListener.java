package com.galsavik.media.stb.jiotv.listener;

import com.galsavik.media.stb.jiotv.model.ProgramInfo;

/**
 * Interface for program selection action
 */
public interface ProgramSelectListener {
    /**
     * Called with the chosen program; the fragment implementation dereferences info without a null
     * check.
     */
    public void onProgramSelected(ProgramInfo info);
}
