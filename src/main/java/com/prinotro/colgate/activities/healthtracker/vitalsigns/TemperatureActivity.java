/*
 * Configures the shared reading form with a single one-field row.
 */
package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a temperature reading. */
public class TemperatureActivity extends AddReadingActivity {
    /**
     * One row and one unit entry, so each save posts only Value1.
     */
    public TemperatureActivity() {
        super(new int[][]{{R.string.Temperature}},
                new int[]{R.string.vital_TemperatureF});
    }
}
