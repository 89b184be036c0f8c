/*
 * Configures the shared reading form with seven one-field rows, each posting just Value1.
 */
package com.prinotro.colgate.activities.healthtracker.liver;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds an ALT (TypeId 1), AST (2), ALP (3), GGT (4), bilirubin (5), albumin (6) or total protein (7) result. */
public class LiverActivity extends AddReadingActivity {
    /**
     * Rows follow TypeId 1 to 7; of the seven unit entries the first four share one unit and the
     * last two share another.
     */
    public LiverActivity() {
        super(new int[][]{{R.string.health_alt}, {R.string.health_ast}, {R.string.health_alp}, {R.string.health_ggt}, {R.string.health_bilirubin}, {R.string.health_albumin}, {R.string.health_total_protein}},
                new int[]{R.string.health_unit_ul, R.string.health_unit_ul, R.string.health_unit_ul, R.string.health_unit_ul, R.string.mg_dL, R.string.health_unit_g_dl, R.string.health_unit_g_dl});
    }
}
