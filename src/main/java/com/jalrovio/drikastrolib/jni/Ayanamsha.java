/*
 * Lists five ayanamsha choices, each carrying a fixed integer code from 0 to 4 in its public code
 * field.
 */
package com.jalrovio.drikastrolib.jni;

public enum Ayanamsha {
    kAyanamshaNone(0),
    kAyanamshaChitraPaksha(1),
    kAyanamshaBVRamana(2),
    kAyanamshaKrishnamurtiPaddhati(3),
    kAyanamshaTropical(4);

    public int code;

    Ayanamsha(int code) {
        this.code = code;
    }

}
