package com.jalrovio.drikastrolib.kundali.model;

import java.util.HashMap;
import java.util.Map;

/**
 * This is to maintain a collection (table) of the already matched Kundali pairs with score.
 * This is used to represent a single data in that table.
 */
public final class MatchedKundali {

    // Properties.
    public long rowId;
    /**
     * The rowId, matchScore and maxScore values are -1 until assigned; see the constructor.
     */
    public String label;
    public int matchScore;
    public int maxScore;
    public boolean isMatched;

    // The Map that holds the two Kundalis.
    private Map<Integer, KundaliData> kundalis;

    // Getter for the first Kundali.
    public final KundaliData getFirstKundali() {
        // Key 1 holds the first Kundali and key 2 the second. Each getter returns null until its
        // setter has run.
        return kundalis.get(1);
    }

    // Setter for the first Kundali.
    public final void setFirstKundali(final KundaliData firstKundali) {
        this.kundalis.put(1, firstKundali);
    }

    // Getter for the second Kundali.
    public final KundaliData getSecondKundali() {
        return kundalis.get(2);
    }

    // Setter for the second Kundali.
    public final void setSecondKundali(final KundaliData secondKundali) {
        this.kundalis.put(2, secondKundali);
    }

    // Constructor
    public MatchedKundali() {
        rowId = -1;
        matchScore = -1;
        maxScore = -1;
        // Mark as not yet matched.
        isMatched = false;
        // Initialize the Map.
        kundalis = new HashMap<>();
    }
}
