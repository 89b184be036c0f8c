package com.prinotro.colgate.activities.myprofile;

import androidx.appcompat.app.AppCompatActivity;

/** Patient profile view/edit (screen to be filled by a later issue). */
public class ProfileViewEditOnly extends AppCompatActivity {
}
