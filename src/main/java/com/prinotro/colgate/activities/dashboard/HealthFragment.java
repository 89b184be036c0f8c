/*
 * Builds the health tab's two-level list from the tracker-type JSON stored in preferences,
 * grouping consecutive trackers that share a TypeId. The same group and child lists feed both the
 * adapter and the click handler, so a tapped position maps straight back to its tracker map. A tap
 * passes that tracker's ids, its name and both positions to the history screen.
 */
package com.prinotro.colgate.activities.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;

import androidx.fragment.app.Fragment;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.healthtracker.HealthVitalActivity;
import com.prinotro.colgate.manager.PrefernceManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The health tab: the tracker groups and their trackers, from the tracker types saved at sign-in
 * (TrackerTypeId, TrackerName, TypeId and TypeName of its group, a group's trackers listed
 * together). A tracker opens its history in HealthVitalActivity, which tells the trackers apart by
 * group and child position.
 */
public class HealthFragment extends Fragment {
    private Activity mActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_health, container, false);
        mActivity = getActivity();
        ArrayList<Map<String, String>> groupList = new ArrayList<>();
        final ArrayList<ArrayList<Map<String, String>>> trackerList = new ArrayList<>();
        try {
            // An empty or malformed stored string throws JSONException. The lists are left empty,
            // or filled only up to the bad entry.
            JSONArray trackers = new JSONArray(PrefernceManager.getHealthTrackers(mActivity));
            for (int i = 0; i < trackers.length(); i++) {
                JSONObject tracker = trackers.getJSONObject(i);
                Map<String, String> item = new HashMap<>();
                for (String key : new String[]{"TrackerTypeId", "TrackerName", "TypeId", "TypeName"}) {
                    // optString returns an empty string for a missing key, so the TypeId
                    // comparison below never meets null.
                    item.put(key, tracker.optString(key));
                }
                // A group starts only when TypeId differs from the previous group's. For TypeIds
                // A, A, B, A this yields groups A, B, A, so trackers of one type must be stored
                // together. The group header uses the first tracker's TypeName.
                if (groupList.isEmpty() || !groupList.get(groupList.size() - 1).get("TypeId").equals(item.get("TypeId"))) {
                    groupList.add(item);
                    trackerList.add(new ArrayList<Map<String, String>>());
                }
                trackerList.get(trackerList.size() - 1).add(item);
            }
        } catch (JSONException e) {
            // Nothing saved yet: the list stays empty.
            System.out.println("HealthTrackers " + e);
        }

        ExpandableListView lvTrackers = rootView.findViewById(R.id.lvTrackers);
        // Group rows show TypeName and child rows show TrackerName, each in the platform's stock
        // one-line layouts.
        lvTrackers.setAdapter(new SimpleExpandableListAdapter(mActivity,
                groupList, android.R.layout.simple_expandable_list_item_1, new String[]{"TypeName"}, new int[]{android.R.id.text1},
                trackerList, android.R.layout.simple_list_item_1, new String[]{"TrackerName"}, new int[]{android.R.id.text1}));
        lvTrackers.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The positions index trackerList directly, which works because the adapter was
                // built from these same lists.
                Map<String, String> tracker = trackerList.get(groupPosition).get(childPosition);
                Intent intent = new Intent(mActivity, HealthVitalActivity.class);
                intent.putExtra("TrackerId", tracker.get("TrackerTypeId"));
                intent.putExtra("TypeId", tracker.get("TypeId"));
                intent.putExtra("position", childPosition);
                intent.putExtra("trackname", tracker.get("TrackerName"));
                intent.putExtra("groupPosition", groupPosition);
                startActivity(intent);
                // Returning true marks the click as handled.
                return true;
            }
        });
        return rootView;
    }
}
