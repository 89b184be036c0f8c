package com.prinotro.colgate.activities.visithistory;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.activities.visithistory.models.CommentModel;

// Staff screen that adds an encounter; empty until its issue.
public class Staff_Add_Encounter_Activity extends AppCompatActivity {

    public static void UpdateData(String comment, CommentModel model) {
    }

    public static void Delete_comment_Data(CommentModel model) {
    }
}
