/*
 * Lists three genders, each carrying a fixed integer code from 0 to 2.
 */
package com.jalrovio.drikastrolib.jni;

public enum Gender {
    kNone(0),
    kMale(1),
    kFemale(2);

    public int code;

    Gender(int code) {
        this.code = code;
    }
}
