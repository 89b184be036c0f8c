package com.prinotro.colgate.activities.appoinments;

import androidx.appcompat.app.AppCompatActivity;

/** Patient appointment list (screen to be filled by a later issue). */
public class AppoinmentListActivity extends AppCompatActivity {
}
