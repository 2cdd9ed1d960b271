/*
 * Holds a labelled time string with a mode level and two flags, compared by value in equals and
 * hashCode; mode starts at Level.LEVEL_TWO.
 */
package com.jalrovio.drikastrolib.jni;

import java.io.Serializable;

public final class TimeSetting implements Serializable {
    boolean useSeconds = false, useDaylightSaving = false;
    int mode;
    public String title, label = "", time = "";

    public TimeSetting() {
        this.mode = Level.LEVEL_TWO;
    }

    public final void setTime(String str) {
        // Drops the last three characters and appends :00, so 10:30:45 becomes 10:30:00; a string
        // shorter than three characters throws StringIndexOutOfBoundsException.
        this.time = str.substring(0, str.length() - 3) + ":00";
    }

    @Override
    public final boolean equals(Object obj) {
        boolean ret = false;

        if (obj instanceof TimeSetting) {
            TimeSetting that = (TimeSetting) obj;
            if ((this.mode == that.mode) && this.label.equals(that.label) &&
                    this.time.equals(that.time) && (this.useSeconds == that.useSeconds) &&
                    (this.useDaylightSaving == that.useDaylightSaving)) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so equal settings hash alike; title is left out of both.
        return (this.mode - 1) + this.label.hashCode() + this.time.hashCode() +
                (this.useSeconds ? 0 : 1) + (this.useDaylightSaving ? 0 : 1) + 37;
    }

    public static final class Level {
        public static final int LEVEL_ONE = 1;
        public static final int LEVEL_TWO = 2;
        public static final int LEVEL_THREE = 3;
        public static final int LEVEL_FOUR = 4;

        private static final int[] levels = {LEVEL_ONE, LEVEL_TWO, LEVEL_THREE, LEVEL_FOUR};

        protected Level() {
        }

        public static int[] copyLevels() {
            // Returns a clone, so a caller that changes the array cannot alter the shared levels
            // table.
            return levels.clone();
        }

    }
}
