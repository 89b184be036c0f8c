/*
 * Configures the shared reading form with one row of two fields under one unit.
 */
package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a blood pressure reading: systolic and diastolic. */
public class BloodPressureActivity extends AddReadingActivity {
    /**
     * Label order sets the posted names: systolic as Value1, diastolic as Value2.
     */
    public BloodPressureActivity() {
        super(new int[][]{{R.string.vital_Systolic, R.string.vital_Diastolic}},
                new int[]{R.string.vital_BloodPressureMMHG});
    }
}
