/*
 * Configures the shared reading form with three one-field rows; height and waist share one unit,
 * weight has its own.
 */
package com.prinotro.colgate.activities.healthtracker.fitness;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a height (TypeId 1), waist (2) or weight (3) reading. */
public class HeightWeightAndWaistActivity extends AddReadingActivity {
    /**
     * Rows and units run height, waist, weight, which is not the order in the class name.
     */
    public HeightWeightAndWaistActivity() {
        super(new int[][]{{R.string.HeightText}, {R.string.health_waist}, {R.string.WeightText}},
                new int[]{R.string.fitness_heightunit, R.string.fitness_heightunit, R.string.kg});
    }
}
