package com.prinotro.colgate.activities.visithistory;

import androidx.appcompat.app.AppCompatActivity;

/** New encounter screen (extras type, opentokid, patientname); filled by a later issue. */
public class NewVisitHistory extends AppCompatActivity {
}
