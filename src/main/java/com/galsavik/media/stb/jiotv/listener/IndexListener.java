/*
 * Callback that passes a changed integer index to its implementer.
 */
package com.galsavik.media.stb.jiotv.listener;

public interface IndexListener {

    public void onIndexChanged(int index);
}
