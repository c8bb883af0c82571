package com.solvitro.app.view;

import java.util.HashSet;
import java.util.Set;

/**
 * Per-id busy lock for buttons: an id stays locked from {@link #waitInfinte(int)} until
 * {@link #cancel(int)}, so a second tap cannot start the same action while the first still runs.
 */
public class ButtonSlop {

    private static final Set<Integer> sLockedIds = new HashSet<>();

    /**
     * @return true if the id is already locked (the caller should do nothing); otherwise locks it
     * and returns false.
     */
    public static synchronized boolean waitInfinte(int id) {
        // Set.add returns false for an id already present, so checking and locking happen in one
        // synchronized step.
        return !sLockedIds.add(id);
    }

    /** Unlocks the id. */
    public static synchronized void cancel(int id) {
        sLockedIds.remove(id);
    }
}
