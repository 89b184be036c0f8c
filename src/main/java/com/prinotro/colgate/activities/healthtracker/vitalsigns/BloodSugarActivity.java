package com.prinotro.colgate.activities.healthtracker.vitalsigns;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a blood sugar reading: fasting, after food and random. */
public class BloodSugarActivity extends AddReadingActivity {
    public BloodSugarActivity() {
        super(new int[][]{{R.string.vital_Fasting, R.string.vital_AfterFood, R.string.vital_Random}},
                new int[]{R.string.mg_dL});
    }
}
