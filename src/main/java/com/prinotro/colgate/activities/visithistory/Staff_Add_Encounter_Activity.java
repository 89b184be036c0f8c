package com.prinotro.colgate.activities.visithistory;

/**
 * A staff member's encounter screen: VisitHistory's screen, its comments and its static
 * UpdateData / Delete_comment_Data, which CommenListAdapter calls under this name too.
 */
public class Staff_Add_Encounter_Activity extends VisitHistory {
}
