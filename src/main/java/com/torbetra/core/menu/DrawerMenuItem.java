/*
 * Names three drawer entries, each tied to a fixed integer code; fromCode maps a code back to its
 * entry.
 */
package com.torbetra.core.menu;

/**
 * Collection of enumerations to represent individual items in
 * containing menu.
 */
public enum DrawerMenuItem {

    kKundaliMatch(0),
    kAppAbout(1),
    kGotoDpDotCom(2);

    public int code;

    DrawerMenuItem(int code) {
        this.code = code;
    }

    public static DrawerMenuItem fromCode(int code) {
        switch(code) {
            case 0:
                return kKundaliMatch;
            case 1:
                return kAppAbout;
            case 2:
                return kGotoDpDotCom;
            // Codes outside 0 to 2 return null, so callers must check the result.
            default:
                return null;
        }
    }
}
