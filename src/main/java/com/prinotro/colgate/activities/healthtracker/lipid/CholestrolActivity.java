package com.prinotro.colgate.activities.healthtracker.lipid;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a lipid profile: total cholesterol, HDL, LDL and triglycerides. */
public class CholestrolActivity extends AddReadingActivity {
    public CholestrolActivity() {
        super(new int[][]{{R.string.health_total_cholesterol, R.string.health_hdl, R.string.health_ldl, R.string.health_triglycerides}},
                new int[]{R.string.mg_dL});
    }
}
