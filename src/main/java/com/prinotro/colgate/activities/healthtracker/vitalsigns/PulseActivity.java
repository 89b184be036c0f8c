/*
 * Configures the shared reading form with a single one-field row.
 */
package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a pulse reading. */
public class PulseActivity extends AddReadingActivity {
    /**
     * Only row 0 exists, so each save posts just Value1.
     */
    public PulseActivity() {
        super(new int[][]{{R.string.vital_PulseRates}},
                new int[]{R.string.health_unit_bpm});
    }
}
