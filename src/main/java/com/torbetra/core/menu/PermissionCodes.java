package com.torbetra.core.menu;

/**
 * Codes of the permissions the app asks for. A request is made with a code's position in
 * {@link #getCodes()} (the code less one) and answered with that position.
 */
public final class PermissionCodes {

    public static final int STORAGE = 1;
    public static final int LOCATION = 2;

    private PermissionCodes() {
    }

    public static int[] getCodes() {
        return new int[]{STORAGE, LOCATION};
    }
}
