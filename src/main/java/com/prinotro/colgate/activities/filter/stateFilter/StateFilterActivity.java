/*
 * Builds the filter screen from saved choices, then saves the new ones on Apply and closes.
 * Previous choices are restored by searching the saved strings as text, so the saved formats and
 * the match patterns here must stay in step. Speciality boxes come from two parallel string
 * arrays, while country boxes arrive later from the server; each box's tag holds its id.
 */
package com.prinotro.colgate.activities.filter.stateFilter;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.prinotro.colgate.R;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.activities.filter.stateFilter.StateData.StateModel;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Doctor list filter: the countries (as the sign-up screen fetches them), the specialities and the gender, each
 * "All" or a choice. Apply saves them where the doctor list reads them: states as a JSON array of {Id, Name},
 * specialities as a JSON array of {DoctorTagsInt}, the gender as its name.
 */
public class StateFilterActivity extends AppCompatActivity {

    private CheckBox mAllStates, mAllSpecialities;
    private LinearLayout mStateList, mSpecialityList;
    private RadioGroup mGenderGroup;
    private ArrayList<StateModel> mStates = new ArrayList<StateModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state_filter);
        Utils.setBackHeader(this, getResources().getString(R.string.filter_title));
        mAllStates = findViewById(R.id.allStates);
        mAllSpecialities = findViewById(R.id.allSpecialities);
        mStateList = findViewById(R.id.stateList);
        mSpecialityList = findViewById(R.id.specialityList);
        mGenderGroup = findViewById(R.id.genderGroup);
        String states = PrefernceManager.get_selected_states(this);
        String specialities = PrefernceManager.get_selected_Speciality(this);
        // "All" is the saved value when the all-box was on. It checks the all-box but matches none
        // of the individual boxes.
        mAllStates.setChecked(states.equals("All"));
        mAllSpecialities.setChecked(specialities.equals("All"));
        String[] ids = getResources().getStringArray(R.array.speciality_ids);
        String[] names = getResources().getStringArray(R.array.speciality_names);
        // names must have at least as many entries as ids, since they are matched by index.
        for (int i = 0; i < ids.length; i++) {
            // Matches the id in quotes, as the tag method saves it. For example, saved
            // [{"DoctorTagsInt":"5"}] checks the box with id 5 but not the one with id 15.
            addChoice(mSpecialityList, names[i], ids[i], specialities.contains("\"" + ids[i] + "\""));
        }
        String gender = PrefernceManager.get_selected_Gender(this);
        // Any saved value other than Male or Female selects All.
        mGenderGroup.check(gender.equals("Male") ? R.id.genderMale : gender.equals("Female") ? R.id.genderFemale : R.id.genderAll);
        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChoices();
            }
        });
        // Started last, so the country boxes are appended whenever the reply arrives.
        getStateList(states);
    }

    private void getStateList(final String selected) {
        new InternetManager("https://api.portal.example/api/Settings/Country_HospitalList?type=Country").getResponse(this, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        StateModel model = new StateModel();
                        model.setId(object.optString("Id"));
                        model.setName(object.optString("Name"));
                        // Set on every entry, so Gson includes it when the checked states are
                        // saved.
                        model.setSelectStatus("true");
                        mStates.add(model);
                        // Matches Gson's output for a saved StateModel: for Id 7 it looks for
                        // "Id":"7" in the saved JSON.
                        addChoice(mStateList, model.getName(), model.getId(), selected.contains("\"Id\":\"" + model.getId() + "\""));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void responseFailure(String response) {
            }
        });
    }

    private void addChoice(LinearLayout list, String name, String id, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(name);
        box.setTag(id);
        box.setChecked(checked);
        list.addView(box);
    }

    private void saveChoices() {
        ArrayList<StateModel> states = new ArrayList<StateModel>();
        for (int i = 0; i < mStates.size(); i++) {
            // Box i matches mStates entry i because both were appended in the same loop. Pressing
            // Apply before the list loads saves an empty array.
            if (((CheckBox) mStateList.getChildAt(i)).isChecked()) states.add(mStates.get(i));
        }
        // The all-box wins over individual choices. With no box checked, it saves [].
        PrefernceManager.save_selected_states(this, mAllStates.isChecked() ? "All" : new Gson().toJson(states));
        JSONArray specialities = new JSONArray();
        for (int i = 0; i < mSpecialityList.getChildCount(); i++) {
            CheckBox box = (CheckBox) mSpecialityList.getChildAt(i);
            // Each checked box becomes {"DoctorTagsInt": id}, with the id kept as a string.
            if (box.isChecked()) specialities.put(tag(box));
        }
        PrefernceManager.save_selected_Speciality(this, mAllSpecialities.isChecked() ? "All" : specialities.toString());
        int gender = mGenderGroup.getCheckedRadioButtonId();
        // Any radio other than Male or Female, or none, saves All.
        PrefernceManager.save_selected_Gender(this, gender == R.id.genderMale ? "Male" : gender == R.id.genderFemale ? "Female" : "All");
        finish();
    }

    private JSONObject tag(CheckBox box) {
        JSONObject o = new JSONObject();
        try {
            o.put("DoctorTagsInt", box.getTag());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
}
