// Stand-in for the player library's codec utility (com.google.android.exoplayer2.mediacodec.MediaCodecUtil), holding its query error.
package com.google.android.exoplayer2.mediacodec;

/**
 * Has no decoder queries here, only this exception type.
 */
public final class MediaCodecUtil {

    /**
     * Querying the device's decoders failed.
     */
    public static class DecoderQueryException extends Exception {
    }
}
