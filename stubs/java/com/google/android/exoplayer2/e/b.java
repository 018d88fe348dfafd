// Stand-in for the player library's codec renderer (shrunk name com.google.android.exoplayer2.e.b), holding its decoder-init error.
package com.google.android.exoplayer2.e;

public final class b {

    /**
     * A decoder could not be initialized.
     */
    public static class a_2 extends Exception {

        /** The MIME type asked for. */
        public final String a;
        /** Whether a secure decoder was required. */
        public final boolean b;
        /** The decoder's name, or null if none was found. */
        public final String c;

        public a_2(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
            super(cause);
            a = mimeType;
            b = secureDecoderRequired;
            c = decoderName;
        }
    }
}
