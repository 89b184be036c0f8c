package com.prinotro.colgate.activities.healthtracker.fitness;

import androidx.appcompat.app.AppCompatActivity;

// Adds an exercise or sleep log; empty until its issue.
public class ExerciseAndSleepActivity extends AppCompatActivity {
}
