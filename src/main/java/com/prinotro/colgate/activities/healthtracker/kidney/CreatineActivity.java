/*
 * Configures the shared reading form with a single row of one field.
 */
package com.prinotro.colgate.activities.healthtracker.kidney;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds a creatinine result. */
public class CreatineActivity extends AddReadingActivity {
    /**
     * With only row 0, each save posts a single Value1.
     */
    public CreatineActivity() {
        super(new int[][]{{R.string.health_creatinine}},
                new int[]{R.string.mg_dL});
    }
}
