/*
 * Configures the shared reading form with a single one-field row.
 */
package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a respiratory rate reading. */
public class RespiratoryActivity extends AddReadingActivity {
    /**
     * One row and one unit entry, so each save posts only Value1.
     */
    public RespiratoryActivity() {
        super(new int[][]{{R.string.vital_RespiratoryRates}},
                new int[]{R.string.vital_RespiratoryRatesBPM});
    }
}
