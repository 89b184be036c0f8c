/*
 * Configures the shared reading form with four one-field rows, all shown with the same unit
 * string.
 */
package com.prinotro.colgate.activities.healthtracker.electrolyte;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a sodium (TypeId 1), potassium (2), chloride (3) or bicarbonate (4) result. */
public class ElectrolyteActivity extends AddReadingActivity {
    /**
     * Four rows cover TypeId 1 to 4; each posts just Value1, and the unit array keeps one entry
     * per row.
     */
    public ElectrolyteActivity() {
        super(new int[][]{{R.string.health_sodium}, {R.string.health_potassium}, {R.string.health_chloride}, {R.string.health_bicarbonate}},
                new int[]{R.string.health_unit_mmol, R.string.health_unit_mmol, R.string.health_unit_mmol, R.string.health_unit_mmol});
    }
}
