// Stand-in for the player library's codec renderer (com.google.android.exoplayer2.mediacodec.MediaCodecRenderer), holding its decoder-init error.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecRenderer {

    /**
     * A decoder could not be initialized.
     */
    public static class DecoderInitializationException extends Exception {

        /** The MIME type asked for. */
        public final String mimeType;
        /** Whether a secure decoder was required. */
        public final boolean secureDecoderRequired;
        /** The decoder's name, or null if none was found. */
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
            // Only the cause is passed up, so the message is the cause's; the library writes its
            // own message from the format and decoder.
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
