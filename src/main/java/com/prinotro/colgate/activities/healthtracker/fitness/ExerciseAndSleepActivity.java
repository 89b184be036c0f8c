/*
 * Configures the shared reading form with two one-field rows whose units differ.
 */
package com.prinotro.colgate.activities.healthtracker.fitness;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.AddReadingActivity;

/** Adds an exercise (TypeId 1) or sleep (2) reading. */
public class ExerciseAndSleepActivity extends AddReadingActivity {
    /**
     * Unit entries follow row order, so TypeId 1 shows the minutes unit and TypeId 2 the hours
     * unit.
     */
    public ExerciseAndSleepActivity() {
        super(new int[][]{{R.string.health_exercise}, {R.string.health_sleep}},
                new int[]{R.string.health_unit_minutes, R.string.health_unit_hours});
    }
}
