package com.prinotro.colgate.activities.healthtracker.lung;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a lung function result: FEV1 and FVC. */
public class LungActivity extends AddReadingActivity {
    public LungActivity() {
        super(new int[][]{{R.string.health_fev1, R.string.health_fvc}},
                new int[]{R.string.health_unit_litres});
    }
}
