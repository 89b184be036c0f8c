package com.prinotro.colgate.activities.visithistory;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.activities.visithistory.models.CommentModel;

/** Encounter view screen (extras Encounter_no, model); filled by a later issue. */
public class VisitHistory extends AppCompatActivity {

    public static void UpdateData(String comment, CommentModel model) {
    }

    public static void Delete_comment_Data(CommentModel model) {
    }
}
