/*
 * Configures the shared reading form with a single one-field row.
 */
package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds an oxygen level reading. */
public class OxygenLevelActivity extends AddReadingActivity {
    /**
     * One unit entry suffices because mLabels has only one row; each save posts Value1.
     */
    public OxygenLevelActivity() {
        super(new int[][]{{R.string.vital_OxygenLevels}},
                new int[]{R.string.health_unit_percent});
    }
}
