/*
 * Turns the passed doctor list into one string per row, name over address. It keeps the list so a
 * tap can look up the same doctor by position.
 */
package com.prinotro.colgate.activities.provider_locations;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.HospitalLocationsModel;

import java.util.ArrayList;

/** The listed doctors' names and addresses (extra "doc_data"); a tap opens the address in the device's map app. */
public class Provider_locations extends AppCompatActivity {

    private ArrayList<HospitalLocationsModel> mDoctors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_provider_locations);
        Utils.setBackHeader(this, getResources().getString(R.string.provider_locations));
        // Precondition: the extra must be an ArrayList of the model. A missing extra leaves
        // mDoctors null and the loop below throws.
        mDoctors = (ArrayList<HospitalLocationsModel>) getIntent().getSerializableExtra("doc_data");
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; i < mDoctors.size(); i++) {
            rows.add(mDoctors.get(i).getmLocationName() + "\n" + mDoctors.get(i).getmAddress());
        }
        ListView list = findViewById(R.id.lstLocations);
        // Rows and mDoctors share indexes, because the rows are built in list order.
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A geo URI at 0,0 with a q query asks a map app to search for the address. The
                // address is encoded so spaces and commas survive: "12 Main St, Town" becomes
                // "12%20Main%20St%2C%20Town".
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(mDoctors.get(position).getmAddress()))));
            }
        });
    }
}
