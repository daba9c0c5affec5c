// Stand-in for Dexter (MultiplePermissionsReport) written for this project.
package com.karumi.dexter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MultiplePermissionsReport {
    private final List<String> denied;

    public MultiplePermissionsReport(List<String> granted, List<String> denied) {
        // The granted list is discarded; only denied is kept.
        this.denied = Collections.unmodifiableList(new ArrayList<>(denied));
    }

    public boolean areAllPermissionsGranted() {
        return denied.isEmpty();
    }
}
