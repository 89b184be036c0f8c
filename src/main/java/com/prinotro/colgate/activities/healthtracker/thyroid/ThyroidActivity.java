/*
 * Configures the shared reading form with a single one-field row.
 */
package com.prinotro.colgate.activities.healthtracker.thyroid;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a thyroid result (TSH). */
public class ThyroidActivity extends AddReadingActivity {
    /**
     * Only row 0 exists, so each save posts just Value1.
     */
    public ThyroidActivity() {
        super(new int[][]{{R.string.health_tsh}},
                new int[]{R.string.health_unit_miu_l});
    }
}
