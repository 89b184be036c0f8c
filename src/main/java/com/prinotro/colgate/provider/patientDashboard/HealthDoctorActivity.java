/*
 * Hosts a HealthFragment in the frame_container view under a header bar that shows the
 * patient-details title and a back arrow. onCreate inflates the layout, configures the header with
 * setActionBar, then swaps a new HealthFragment into the container. The fragment transaction is
 * added to the back stack. Back presses from the arrow or the system go through onBackPressed,
 * which pops that stack and then finishes the activity.
 */
package com.prinotro.colgate.provider.patientDashboard;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.dashboard.HealthFragment;
import com.prinotro.colgate.manager.PrefernceManager;

public class HealthDoctorActivity extends AppCompatActivity  {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_doctor);
        // This must run after setContentView, because setActionBar looks up the header views in
        // the inflated layout.
        setActionBar();
        final Fragment homeFragment = new HealthFragment();

        // The transaction is made on the main thread, as the fragment manager requires.
        runOnUiThread(new Runnable() {
            public void run() {
                try {

                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, homeFragment);
                    // onBackPressed also calls finish, so one back press still leaves the activity
                    // rather than only removing this fragment.
                    transaction.addToBackStack(null);
                    transaction.commit();


                } catch (Exception ex) {
                }
            }
        });

    }

    public void setActionBar() {
        ImageView imgleft = findViewById(R.id.imgleft);
        ImageView imgright = findViewById(R.id.imgright);
        ImageView imgrightnext = findViewById(R.id.imgrightnext);
        TextView headername = findViewById(R.id.header_title);
        imgleft.setImageResource(R.drawable.back);
        imgright.setImageResource(R.drawable.add);
        imgrightnext.setImageResource(R.drawable.add);
        headername.setText(getResources().getString(R.string.PatientDetailsText));
        imgleft.setVisibility(View.VISIBLE);
        // Only the back arrow is shown; the two right-hand icons get an image but stay hidden.
        imgright.setVisibility(View.GONE);
        imgrightnext.setVisibility(View.GONE);

        imgright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgrightnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        imgleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        imgleft.setImageResource(R.drawable.back);

        // Mirror the back arrow for right-to-left Arabic layout
        if (PrefernceManager.getLanguage(this).equals("ar")) {
            // Setting both scales to -1 turns the arrow 180 degrees, so a left-pointing arrow
            // points right.
            imgleft.setScaleX(-1);
            imgleft.setScaleY(-1);
        } else {
            // Resetting to 1 gives the normal orientation for any language other than "ar".
            imgleft.setScaleX(1);
            imgleft.setScaleY(1);
        }


    }



    @Override
    public void onBackPressed() {
        // super.onBackPressed first pops the fragment back stack entry; finish then closes the
        // activity regardless.
        super.onBackPressed();
        finish();
    }


}
