package com.prinotro.colgate.activities.healthtracker.kidney;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a urea nitrogen (TypeId 1), uric acid (2), eGFR (3), urine albumin (4) or cystatin C (5) result. */
public class KidneyActivity extends AddReadingActivity {
    public KidneyActivity() {
        super(new int[][]{{R.string.health_urea_nitrogen}, {R.string.health_uric_acid}, {R.string.health_egfr}, {R.string.health_urine_albumin}, {R.string.health_cystatin_c}},
                new int[]{R.string.mg_dL, R.string.mg_dL, R.string.health_unit_egfr, R.string.health_unit_mg_l, R.string.health_unit_mg_l});
    }
}
