/*
 * Configures the shared reading form with two one-field rows that share a unit string.
 */
package com.prinotro.colgate.activities.healthtracker.bone;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a calcium (TypeId 1) or phosphorus (2) result. */
public class CAndPActivity extends AddReadingActivity {
    /**
     * Each row holds one label, so every save posts only Value1.
     */
    public CAndPActivity() {
        super(new int[][]{{R.string.health_calcium}, {R.string.health_phosphorus}},
                new int[]{R.string.mg_dL, R.string.mg_dL});
    }
}
