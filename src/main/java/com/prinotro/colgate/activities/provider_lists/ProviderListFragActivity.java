package com.prinotro.colgate.activities.provider_lists;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prinotro.colgate.R;
import com.prinotro.colgate.activities.OfflineChat.chatview.MainChatActivity;
import com.prinotro.colgate.activities.appoinments.slotCalender.CalenderSlotActivity;
import com.prinotro.colgate.activities.dialog.counsultationtypeDialogue.ConsultTypeFlag;
import com.prinotro.colgate.activities.filter.stateFilter.StateFilterActivity;
import com.prinotro.colgate.activities.gps.GPSTracker;
import com.prinotro.colgate.activities.localDB.MedienDB;
import com.prinotro.colgate.activities.paidinstant.ConsentWAPActivity;
import com.prinotro.colgate.activities.paidinstant.InstantPaymentActivity;
import com.prinotro.colgate.activities.provider_lists.PatientAdapter.childListAdapter;
import com.prinotro.colgate.activities.provider_lists.models.ParentChildModel;
import com.prinotro.colgate.activities.provider_locations.Provider_locations;
import com.prinotro.colgate.activities.waitingRoom.WaitingRoomListActivity;
import com.prinotro.colgate.constants.APIConstants;
import com.prinotro.colgate.constants.JsonTagConstants;
import com.prinotro.colgate.manager.InternetManager;
import com.prinotro.colgate.manager.PrefernceManager;
import com.prinotro.colgate.manager.Utils;
import com.prinotro.colgate.models.HospitalLocationsModel;
import com.prinotro.colgate.models.TimeSloteModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ProviderListAdapter.EventListener so that every adapter built in setHospitalList and
 * getSearchResult, which receives this fragment as its listener, can call back into onEvent.
 */
public class ProviderListFragActivity extends Fragment implements APIConstants, JsonTagConstants, ProviderListAdapter.EventListener {

    /**
     * Scratch slot written by getModelValues: each call assigns a new model here and returns it,
     * so the field only holds the last row parsed, and the objects already added to the lists are
     * never shared with later calls.
     */
    private HospitalLocationsModel hospitalLocationsModel;
    /**
     * hospitalLocationsModelArrayList is what the adapter shows, and it is the list that the
     * position values in onEvent and addAPI index. searchModelArrayList gets a second, separate
     * model object for each kept row and is the source that getSearchResult filters.
     */
    private ArrayList<HospitalLocationsModel> hospitalLocationsModelArrayList, searchModelArrayList;
    /**
     * Scratch slot for getModelTimeSlote, reassigned to a new object on every call.
     */
    private TimeSloteModel timeSloteModel;
    private MedienDB db;
    View view;
    private ProviderListAdapter specialityAdapter;
    private RecyclerView lstProviders;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<String> arrayLocation;
    /**
     * Passed to every ProviderListAdapter alongside the doctor list; it is reset to a new empty
     * list whenever the lists start over.
     */
    private ArrayList<TimeSloteModel> timeSloteModelArrayList;
    /**
     * Weekday of the date given to setDate, 1 for Sunday through 7 for Saturday; it is sent to the
     * slot calendar as dayid.
     */
    private int dateId;
    /**
     * Local date and time from setDate in the pattern yyyy-MM-dd'T'HH:mm:ss with no zone offset;
     * it is sent to the slot calendar as date.
     */
    String edtformattedDate;
    private TextView txtLoadMore;
    /**
     * pageCount holds either the row count of the latest response or the size of the shown list,
     * and setHospitalList and getSearchResult compare it with 20 to decide whether the load-more
     * text is hidden.
     */
    private int pageCount, position;
    ProgressBar indicator;
    private SwipeRefreshLayout swipeRefreshLayout;
    int AppMainColor;
    /**
     * searchStrings and searchDoctorsName receive the same distinct doctor names, searchDepartment
     * the distinct hospital names and arrayLocation the distinct country names, all rebuilt from
     * the shown list after each page.
     */
    private ArrayList<String> searchStrings;
    private ArrayList<String> searchDoctorsName;
    private ArrayList<String> searchDepartment;
    private RelativeLayout emptyview;
    RelativeLayout loadmoreProgress;
    ImageView imgView, location_tab;
    private ImageView imgSearch;
    EditText searchtext;
    private CardView search_bar;
    /**
     * Lowercased search text of the latest request started by the text box or the first load; a
     * response whose own search text differs from it is dropped.
     */
    String text;
    LinearLayout animView;
    TextView header, headerText, filterTab;
    View views;
    private Activity mActivity;
    private int size = 0;
    private String status = "0";
    int mLastFirstVisibleItem = 0;
    boolean mIsScrollingUp = false;
    String animation_status = "close";
    private static final float APPBAR_ELEVATION = 14f;
    /**
     * Current state for animateSearchBar, which returns early when asked for the state it is
     * already in.
     */
    boolean isSearchBarHide = false;
    NestedScrollView nested_content;
    /**
     * Filled by getCureentLoation only when GPSTracker can give a location; otherwise both keep
     * their previous values, 0.0 at first.
     */
    double latitude, longitude;
    /**
     * Set only through the one-argument constructor.
     */
    private String hitValue = "";
    /**
     * Number of rows kept by the filters since the last reset; the scroll listener compares it
     * with call_count * 20 to decide whether another page should be fetched.
     */
    int counts = 0;
    /**
     * Number of list requests started since the last reset. getLocationsApiPrfernce adds one
     * before sending, so while a page is still in flight the scroll listener's check fails and no
     * second request goes out.
     */
    int call_count = 0;
    /**
     * Doctor details stored when a paid call is chosen, because the ConsultTypeFlag dialog is
     * given only the doctor id and patient id; sendToPayVIdeo reads them back to call
     * concentCheck.
     */
    String SDemail, SDname_data, SDpro_img;
    int SDposition;

    /**
     * Order matters: the saved colour must be parsed before initialiseUI tints views with it, an
     * unparsable value makes Color.parseColor throw here, and initialiseUI starts the first page
     * request. geParentListAPI assigns an empty family list before its request returns, so onEvent
     * never sees it null. setRetainInstance keeps this instance and its fields across
     * configuration changes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        view = inflater.inflate(R.layout.provider_list_fragment, container, false);
        mActivity = getActivity();
        db = new MedienDB(mActivity);
        AppMainColor = Color.parseColor(PrefernceManager.getApp_Color(mActivity));
        db.open();
        initialiseUI();
        geParentListAPI();
        return view;
    }

    /**
     * The framework re-creates fragments through a public no-argument constructor; an instance
     * made that way keeps hitValue empty.
     */
    public ProviderListFragActivity() {
    }

    public ProviderListFragActivity(String hitValue) {
        this.hitValue = hitValue;
    }

    /**
     * Finds the views, attaches every listener, starts the first load when online and records
     * today's weekday and timestamp through setDate. Most of the wiring sits in a try that only
     * logs, so a missing view stops the remaining wiring at that point without any visible error.
     */
    private void initialiseUI() {
        try {
            loadmoreProgress = view.findViewById(R.id.loadmoreProgress);
            indicator = view.findViewById(R.id.indicator);
            location_tab = view.findViewById(R.id.locationimg);
            filterTab = view.findViewById(R.id.filterTab);
            // The filter text and the image view take the colour parsed once in onCreateView.
            filterTab.setTextColor(AppMainColor);
            filterTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent filter_intent = new Intent(mActivity, StateFilterActivity.class);
                    mActivity.startActivity(filter_intent);
                }
            });
            location_tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mActivity, Provider_locations.class);
                    // The whole currently shown list is put into the intent for the locations
                    // screen.
                    intent.putExtra("doc_data", hospitalLocationsModelArrayList);
                    mActivity.startActivity(intent);
                }
            });
            indicator = view.findViewById(R.id.indicator);
            hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            lstProviders = view.findViewById(R.id.lstMenus);
            // A fixed size lets RecyclerView skip re-measuring itself when adapter content
            // changes; nested scrolling lets the outer NestedScrollView do the scrolling, which is
            // what the bottom-of-list detection below listens to.
            lstProviders.setHasFixedSize(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                lstProviders.setNestedScrollingEnabled(true);
            }
            searchtext = view.findViewById(R.id.searchtext);
            imgSearch = view.findViewById(R.id.imgSearch);
            txtLoadMore = view.findViewById(R.id.txtLoadMore);
            emptyview = view.findViewById(R.id.emptyview);
            animView = view.findViewById(R.id.animView);
            views = view.findViewById(R.id.cardViews);
            imgView = view.findViewById(R.id.imgview);
            headerText = view.findViewById(R.id.header);
            imgView.setColorFilter(AppMainColor);
            // Fetches the next page from an offset equal to the number of rows already shown, for
            // example offset 20 after one full page, with the current box text lowercased as the
            // search term.
            txtLoadMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pageCount = hospitalLocationsModelArrayList.size();
                    txtLoadMore.setVisibility(View.GONE);
                    // Offline, only a toast appears; the load-more text has already been hidden,
                    // and no counters change.
                    if (Utils.checkInternetConnection(mActivity)) {
                        indicator.setVisibility(View.VISIBLE);
                        getLocationsApiPrfernce(pageCount, searchtext.getText().toString().toLowerCase(Locale.getDefault()));
                    } else {
                        Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                    }
                    // This reversed, stack-from-end layout manager lasts only until the response
                    // reaches setHospitalList, which installs a plain LinearLayoutManager again.
                    layoutManager = new LinearLayoutManager(mActivity);
                    ((LinearLayoutManager) layoutManager).setReverseLayout(true);
                    ((LinearLayoutManager) layoutManager).setStackFromEnd(true);
                    lstProviders.setLayoutManager(layoutManager);
                }
            });
            nested_content = view.findViewById(R.id.nested_content);
            nested_content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // This local view shadows the fragment's root view field inside the listener;
                    // it is the scroll view's content, and its height minus the viewport height is
                    // the largest scrollY that can be reached.
                    View view = v.getChildAt(v.getChildCount() - 1);

                    if (view != null) {
                        // load the next page once the bottom is reached while scrolling down
                        if (scrollY >= view.getMeasuredHeight() - v.getMeasuredHeight()
                                && scrollY > oldScrollY) {
                            Log.e("lol", counts + "****," + "***" + call_count);
                            // Fetch only while every request so far kept 20 rows on average. After
                            // one full page counts is 20 and call_count is 1, so reaching the
                            // bottom asks for offset 20 and call_count becomes 2; while that page
                            // loads, 20 differs from 40, so repeated scroll events send nothing.
                            // Once a page keeps fewer than 20, say 35 against 40, paging by scroll
                            // stops until the counters are reset by a new search, a refresh or a
                            // refused booking.
                            if (counts == call_count * 20) {
                                Log.e("lol", "************3333");
                                indicator.setVisibility(View.VISIBLE);
                                loadmoreProgress.setVisibility(View.VISIBLE);
                                // The offset is the size of the shown list, so rows the filters
                                // dropped are not counted in it.
                                getLocationsApiPrfernce(hospitalLocationsModelArrayList.size(), searchtext.getText().toString().toLowerCase(Locale.getDefault()));
                            }
                        }
                    }
                }
            });
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        if (Utils.checkInternetConnection(mActivity)) {
                            // Zeroing the counters re-enables paging by scroll. Clearing the box
                            // fires the TextWatcher, whose afterTextChanged does the actual reload
                            // from offset 0; the refresh spinner stops only when that reply is
                            // handled.
                            status = "0";
                            call_count = 0;
                            counts = 0;
                            searchtext.setText("");

                        } else {
                            Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            search_bar = view.findViewById(R.id.search_bar);
            searchtext.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit starts a fresh search from offset 0: the counters are zeroed, so
                    // the request brings call_count to 1, and all lists are emptied. text is
                    // updated before the request, so the reply for this text passes the staleness
                    // check in getLocationsApiPrfernce while replies still in flight for older
                    // text are dropped.
                    call_count = 0;
                    counts = 0;
                    text = searchtext.getText().toString().toLowerCase(Locale.getDefault());
                    indicator.setVisibility(View.VISIBLE);
                    searchModelArrayList = new ArrayList<HospitalLocationsModel>();
                    searchStrings = new ArrayList<String>();
                    searchDoctorsName = new ArrayList<String>();
                    searchDepartment = new ArrayList<String>();
                    arrayLocation = new ArrayList<String>();
                    hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                    timeSloteModelArrayList = new ArrayList<TimeSloteModel>();
                    // Offset 0 makes the response handler start every list over once data arrives.
                    getLocationsApiPrfernce(0, text);

                }
            });

        } catch (Exception e) {
            Log.e("xml error", e.toString());
        }

        // First load: with an empty box the list is requested from offset 0; with text already in
        // the box only the in-memory filter runs, which needs searchModelArrayList to be filled
        // already.
        if (Utils.checkInternetConnection(mActivity)) {
            text = searchtext.getText().toString().toLowerCase(Locale.getDefault());
            if (!text.equals("")) {
                getSearchResult(text);
            } else {
                indicator.setVisibility(View.VISIBLE);
                searchModelArrayList = new ArrayList<HospitalLocationsModel>();
                searchStrings = new ArrayList<String>();
                searchDoctorsName = new ArrayList<String>();
                searchDepartment = new ArrayList<String>();
                arrayLocation = new ArrayList<String>();
                hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                timeSloteModelArrayList = new ArrayList<TimeSloteModel>();
                getLocationsApiPrfernce(0, searchtext.getText().toString().toLowerCase(Locale.getDefault()));
            }
        } else {
            Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_LONG).show();
        }

        // The date taken when the UI is built fixes dayid and date for every later booking from
        // this fragment, even if the dialog is opened on a later day.
        Calendar selectedDate = Calendar.getInstance();
        System.out.println("Current time => " + selectedDate.getTime());
        Date newDate = selectedDate.getTime();

        try {
            setDate(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Slides the search bar up by twice its height to hide it, for example to -112 px for a 56 px
     * bar, over 2000 ms after a 100 ms delay, and back to 0 over 300 ms after 10 ms; the cardViews
     * view is hidden and shown with it. A call asking for the state already set returns at once.
     */
    private void animateSearchBar(final boolean doHide) {
        if (isSearchBarHide && doHide || (!isSearchBarHide && !doHide)) {
            return;
        }
        isSearchBarHide = doHide;
        int moveY = doHide ? -(2 * search_bar.getHeight()) : 0;
        if (doHide) {
            search_bar.animate().translationY(moveY).setStartDelay(100).setDuration(2000).start();
            views.setVisibility(View.GONE);
        } else {
            search_bar.animate().translationY(moveY).setStartDelay(10).setDuration(300).start();
            views.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Requests the doctor list from offset count for the given lowercased search text and merges
     * the reply into the shared lists: count 0 starts the lists over, any other value appends.
     * Inside this method the searchtext parameter shadows the EditText field, and a reply is used
     * only when that parameter still equals the text field.
     */
    public void getLocationsApiPrfernce(final int count, final String searchtext) {
        // Counted before the request goes out, so the scroll listener's counts == call_count * 20
        // check fails while this page is in flight.
        call_count = call_count + 1;
        try {
            String searchtext_new = "";
            // Only spaces are encoded, so "ann lee" becomes &Search=ann%20lee; an empty text adds
            // no Search parameter at all.
            if (searchtext.length() > 0 && !searchtext.equals("")) {
                searchtext_new = searchtext.replaceAll(" ", "%20");
                searchtext_new = "&Search=" + searchtext_new;
            }
            // Set before each request so that any empty view shown for it carries the refine
            // message unless the server sends text of its own.
            headerText.setText("There are no doctors found. Please refine your search using the filter option above");
            // Offset, signed-in patient id and the optional search term are appended to fixed
            // query parameters.
            String url = "https://api.clinic.example/api/Settings/ProviderList?Type=Doctor" + "&count=" + count + "&status=false" + "&patientrecordId=" + PrefernceManager.getSignUpUserId(mActivity) + "&showstorefront=true" + searchtext_new;
            InternetManager internetManager = new InternetManager(url);
            internetManager.getResponse(mActivity, new InternetManager.ResponseListener() {
                @Override
                public void responseSuccess(String response) {
                    Log.v("response12345678", response);
                    // An answer for a search text that has since changed is dropped.
                    if (!searchtext.equals(text)) return;
                    // A body with no "{" or "[" is taken as a plain message, not JSON. It is shown in
                    // the empty view with its quotes removed, so "abc" in quotes appears as abc.
                    if (!response.contains("{") && !response.contains("[")) {
                        emptyview.setVisibility(View.VISIBLE);
                        headerText.setText(response.replaceAll("\"", ""));
                    } else {
                        try {
                            JSONArray user_response = new JSONArray(response);
                            // pageCount ends up as the number of rows in this response, not the
                            // number the filters keep; setHospitalList compares it with 20.
                            pageCount = 0;
                            if (user_response.length() > 0) {
                                // Only a request from offset 0 starts the lists over, and the
                                // count of kept items with them; later pages append. An empty
                                // response clears nothing.
                                if (count == 0) {
                                    counts = 0;
                                    searchModelArrayList = new ArrayList<HospitalLocationsModel>();
                                    searchStrings = new ArrayList<String>();
                                    searchDoctorsName = new ArrayList<String>();
                                    searchDepartment = new ArrayList<String>();
                                    arrayLocation = new ArrayList<String>();
                                    hospitalLocationsModelArrayList = new ArrayList<HospitalLocationsModel>();
                                    timeSloteModelArrayList = new ArrayList<TimeSloteModel>();
                                }
                                // A non-empty reply hides the empty view and every loading
                                // indicator before the rows are filtered, even when the filters
                                // keep none of them.
                                lstProviders.setVisibility(View.VISIBLE);
                                emptyview.setVisibility(View.GONE);
                                indicator.setVisibility(View.GONE);
                                loadmoreProgress.setVisibility(View.GONE);

                                pageCount = pageCount + user_response.length();
                                String appointmentTypeId = null;
                                String InstantState = null;
                                String IsBusy = "";

                                // instant doctors who are free come first, then busy instant doctors, then the rest
                                for (int i = 0; i < user_response.length(); i++) {
                                    JSONObject obj = user_response.getJSONObject(i);
                                    appointmentTypeId = obj.optString("AppointmentTypeId");
                                    InstantState = obj.optString("InstantStatus");
                                    IsBusy = obj.optString("IsBusy");

                                    // The state test depends on the saved selection: with "All"
                                    // the doctor must list the saved CountryID (IsDefaultState),
                                    // otherwise one of the chosen states (IsSortingDone);
                                    // speciality and gender must pass in both cases. A kept doctor
                                    // is parsed twice, giving separate model objects for the shown
                                    // list and the search list, and counts grows by one.
                                    if (appointmentTypeId.equals("6") && InstantState.equals("true") && !IsBusy.equals("true")) {
                                        if (!PrefernceManager.get_selected_states(mActivity).equals("All")) {
                                            if (IsSortingDone(obj.optString("SelectedDoctorStates")) && IsSpecialitySortingDone(obj.optString("SelectedDoctorTags")) && IsGenderSortingDone(obj.optString("Gender"))) {
                                                hospitalLocationsModelArrayList.add(getModelValues(obj));
                                                searchModelArrayList.add(getModelValues(obj));
                                                counts = counts + 1;
                                            }
                                        } else {
                                            if (IsDefaultState(obj.optString("SelectedDoctorStates")) && IsSpecialitySortingDone(obj.optString("SelectedDoctorTags")) && IsGenderSortingDone(obj.optString("Gender"))) {
                                                hospitalLocationsModelArrayList.add(getModelValues(obj));
                                                searchModelArrayList.add(getModelValues(obj));
                                                counts = counts + 1;
                                            }
                                        }
                                    }
                                }

                                // Second pass with the same filters, over rows of the same type
                                // and instant state that are marked busy.
                                for (int i = 0; i < user_response.length(); i++) {
                                    JSONObject obj = user_response.getJSONObject(i);
                                    appointmentTypeId = obj.optString("AppointmentTypeId");
                                    InstantState = obj.optString("InstantStatus");
                                    IsBusy = obj.optString("IsBusy");

                                    if (appointmentTypeId.equals("6") && InstantState.equals("true") && IsBusy.equals("true")) {
                                        if (!PrefernceManager.get_selected_states(mActivity).equals("All")) {
                                            if (IsSortingDone(obj.optString("SelectedDoctorStates")) && IsSpecialitySortingDone(obj.optString("SelectedDoctorTags")) && IsGenderSortingDone(obj.optString("Gender"))) {
                                                hospitalLocationsModelArrayList.add(getModelValues(obj));
                                                searchModelArrayList.add(getModelValues(obj));
                                                counts = counts + 1;
                                            }
                                        } else {
                                            if (IsDefaultState(obj.optString("SelectedDoctorStates")) && IsSpecialitySortingDone(obj.optString("SelectedDoctorTags")) && IsGenderSortingDone(obj.optString("Gender"))) {
                                                hospitalLocationsModelArrayList.add(getModelValues(obj));
                                                searchModelArrayList.add(getModelValues(obj));
                                                counts = counts + 1;
                                            }
                                        }
                                    }
                                }

                                for (int i = 0; i < user_response.length(); i++) {
                                    JSONObject obj = user_response.getJSONObject(i);
                                    appointmentTypeId = obj.optString("AppointmentTypeId");
                                    InstantState = obj.optString("InstantStatus");

                                    // This test is the complement of the type-and-instant test of
                                    // the first two passes, so each response row is tested in
                                    // exactly one pass, and within each group rows keep the order
                                    // of the response.
                                    if (!appointmentTypeId.equals("6") || !InstantState.equals("true")) {
                                        if (!PrefernceManager.get_selected_states(mActivity).equals("All")) {
                                            if (IsSortingDone(obj.optString("SelectedDoctorStates")) && IsSpecialitySortingDone(obj.optString("SelectedDoctorTags")) && IsGenderSortingDone(obj.optString("Gender"))) {
                                                hospitalLocationsModelArrayList.add(getModelValues(obj));
                                                searchModelArrayList.add(getModelValues(obj));
                                                counts = counts + 1;
                                            }
                                        } else {
                                            if (IsDefaultState(obj.optString("SelectedDoctorStates")) && IsSpecialitySortingDone(obj.optString("SelectedDoctorTags")) && IsGenderSortingDone(obj.optString("Gender"))) {
                                                hospitalLocationsModelArrayList.add(getModelValues(obj));
                                                searchModelArrayList.add(getModelValues(obj));
                                                counts = counts + 1;
                                            }
                                        }
                                    }
                                }

                                // Walks the whole shown list, not just this page; the contains
                                // checks keep each doctor name, hospital name and country name
                                // once, since these lists are emptied only on offset 0.
                                for (int i = 0; i < hospitalLocationsModelArrayList.size(); i++) {

                                    if (!searchStrings.contains(hospitalLocationsModelArrayList.get(i).getmLocationName())) {
                                        searchDoctorsName.add(hospitalLocationsModelArrayList.get(i).getmLocationName());
                                        searchStrings.add(hospitalLocationsModelArrayList.get(i).getmLocationName());
                                    }
                                    if (!searchDepartment.contains(hospitalLocationsModelArrayList.get(i).getmDepartmentName())) {
                                        searchDepartment.add(hospitalLocationsModelArrayList.get(i).getmDepartmentName());
                                    }
                                    if (!arrayLocation.contains(hospitalLocationsModelArrayList.get(i).getmCountryName())) {
                                        arrayLocation.add(hospitalLocationsModelArrayList.get(i).getmCountryName());
                                    }
                                }
                                // Stops the pull-to-refresh spinner if a swipe started it.
                                swipeRefreshLayout.setRefreshing(false);

                                indicator.setVisibility(View.GONE);

                            } else {
                                // An empty array adds nothing; setHospitalList below still runs
                                // and redraws whatever earlier pages left in the shown list.
                                swipeRefreshLayout.setRefreshing(false);
                                emptyview.setVisibility(View.VISIBLE);
                                indicator.setVisibility(View.GONE);
                                headerText.setText("There are no doctors found. Please refine your search using the filter option above");
                            }
                            // Runs after both branches, so the adapter is rebuilt after every
                            // reply that parses as an array.
                            setHospitalList();
                        } catch (Exception e) {
                            // Reached when the body is not a JSON array or an element is not an
                            // object; the empty view then shows the refine message.
                            swipeRefreshLayout.setRefreshing(false);
                            emptyview.setVisibility(View.VISIBLE);
                            indicator.setVisibility(View.GONE);
                            headerText.setText("There are no doctors found. Please refine your search using the filter option above");
                            e.printStackTrace();
                            Log.e("response123error", e.toString());
                        }
                    }
                }

                @Override
                public void responseFailure(String response) {
                    // A failure for an outdated search text changes nothing on screen.
                    if (!searchtext.equals(text)) return;
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("response failure Response", response);
                    emptyview.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                    headerText.setText("There are no doctors found. Please refine your search using the filter option above");
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while the URL is built or the request is handed to
            // InternetManager.
            Log.e("response456error", e.toString());
            emptyview.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.GONE);
            headerText.setText("There are no doctors found. Please refine your search using the filter option above");
        }
    }


    /**
     * True when any entry of the doctor's SelectedDoctorStates JSON array equals the Id field of
     * any object in the saved state selection. An empty selection, no match, or text that does not
     * parse gives false. Entries are compared with equals on the parsed values, so a doctor entry
     * that is the string "12" matches an Id of 12 read through optString, while a bare JSON number
     * 12 does not.
     */
    public boolean IsSortingDone(String response) {
        String selected_states = PrefernceManager.get_selected_states(mActivity);
        JSONArray doctor_state = null, selectedStateArray = null;
        try {
            doctor_state = new JSONArray(response);
            selectedStateArray = new JSONArray(selected_states);
            if (selectedStateArray.length() != 0) {
                for (int i = 0; i < selectedStateArray.length(); i++) {
                    JSONObject obj = selectedStateArray.getJSONObject(i);

                    for (int j = 0; j < doctor_state.length(); j++)
                        if (doctor_state.get(j).equals(obj.optString("Id"))) {
                            return true;
                        }
                }
            } else
                return false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;


    }

    /**
     * "All" passes every doctor. Otherwise the doctor's SelectedDoctorTags must share an entry
     * with the DoctorTagsInt values of the saved selection, compared the same way as in
     * IsSortingDone; an empty selection or text that does not parse gives false.
     */
    public boolean IsSpecialitySortingDone(String response) {
        String selected_speciality = PrefernceManager.get_selected_Speciality(mActivity);
        JSONArray doctor_state = null, selectedStateArray = null;
        if (!selected_speciality.equals("All")) {
            try {
                doctor_state = new JSONArray(response);
                selectedStateArray = new JSONArray(selected_speciality);
                if (selectedStateArray.length() != 0) {
                    for (int i = 0; i < selectedStateArray.length(); i++) {
                        JSONObject obj = selectedStateArray.getJSONObject(i);

                        for (int j = 0; j < doctor_state.length(); j++)
                            if (doctor_state.get(j).equals(obj.optString("DoctorTagsInt"))) {
                                return true;
                            }
                    }
                } else
                    return false;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else
            return true;
        return false;

    }

    /**
     * Exact, case-sensitive match of the doctor's Gender against the saved choice. "All" passes
     * every doctor, and a doctor without a Gender field, which optString turns into "", passes
     * otherwise only if the saved value is also empty.
     */
    public boolean IsGenderSortingDone(String response) {
        String selected_gender = PrefernceManager.get_selected_Gender(mActivity);
        if (selected_gender.equals("All")) {
            return true;
        } else if (selected_gender.equals(response))
            return true;
        else
            return false;
    }


    /**
     * Used when the state filter is "All": true when the doctor's SelectedDoctorStates contains
     * the saved CountryID value, compared by equals as in IsSortingDone. Text that does not parse,
     * or no match, gives false; the preference is read again for each entry.
     */
    public boolean IsDefaultState(String response) {
        JSONArray doctor_state = null;
        try {
            doctor_state = new JSONArray(response);
            for (int i = 0; i < doctor_state.length(); i++) {

                if (doctor_state.get(i).equals(PrefernceManager.getaData(mActivity, "CountryID"))) {
                    return true;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies one doctor row into a new model. optString gives "" for absent keys, so no field is
     * left null. The doctor's name goes into mLocationName, which is what getSearchResult matches
     * and searchDoctorsName collects, and the hospital name into mDepartmentName, which
     * searchDepartment collects.
     */
    private HospitalLocationsModel getModelValues(JSONObject obj) {
        try {
            hospitalLocationsModel = new HospitalLocationsModel();
            hospitalLocationsModel.setDoctor_id(obj.optString("Id"));
            hospitalLocationsModel.setDepartmentId(obj.optString("DepartmentId"));
            hospitalLocationsModel.setmHospitalId(obj.optString("HospitalId"));
            hospitalLocationsModel.setmLocationName(obj.optString("DoctorName"));
            hospitalLocationsModel.setmAddress(obj.optString("Address"));
            hospitalLocationsModel.setmCountryId(obj.optString("CountryId"));
            hospitalLocationsModel.setmHospitalImage(obj.optString("Image"));
            hospitalLocationsModel.setmType(obj.optString("Type"));
            hospitalLocationsModel.setmWaitingTime(obj.optString("WaitingTime"));
            hospitalLocationsModel.setmPhoneNumber(obj.optString("PhoneNumber"));
            hospitalLocationsModel.setmDescription(obj.optString("Description"));
            hospitalLocationsModel.setmFacebookUrl(obj.optString("FacebookUrl"));
            hospitalLocationsModel.setmTwitterUrl(obj.optString("TwitterUrl"));
            hospitalLocationsModel.setmGooglePlus(obj.optString("GooglePlus"));
            hospitalLocationsModel.setmEmail(obj.optString("Email"));
            hospitalLocationsModel.setmVimeo(obj.optString("Vimeo"));
            hospitalLocationsModel.setmWebsiteUrl(obj.optString("WebsiteUrl"));
            hospitalLocationsModel.setmDepartmentName(obj.optString("HospitalName"));
            hospitalLocationsModel.setmFees(obj.optString("ConsultationFee"));
            hospitalLocationsModel.setmCountryName(obj.optString("CountryName"));
            hospitalLocationsModel.setmFeesString(obj.optString("FeesString"));
            hospitalLocationsModel.setmIsSecondOpinion(obj.optString("IsSecondOpinion"));
            hospitalLocationsModel.setmAppointmentTypeId(obj.optString("AppointmentTypeId"));
            hospitalLocationsModel.setAppointment_type(obj.optString("AppointmentType"));
            hospitalLocationsModel.setRating(obj.optString("Rating"));
            hospitalLocationsModel.setQualification(obj.optString("Qualification"));
            hospitalLocationsModel.setNPI(obj.optString("NPI"));
            hospitalLocationsModel.setInstanceStatus(obj.optString("InstantStatus"));
            hospitalLocationsModel.setIsBusy(obj.optString("IsBusy"));
            hospitalLocationsModel.setReferenceStatus(obj.optString("ReferralStatus"));
            hospitalLocationsModel.setFollowupConsultations(obj.optString("FollowupConsultations"));
            hospitalLocationsModel.setSpeciality(obj.optString("SelectedDoctorTags"));
            hospitalLocationsModel.setCertification(obj.optString("BoardCertifications"));
            hospitalLocationsModel.setLanguages(obj.optString("SelectedDoctorLangs"));
            hospitalLocationsModel.setFellowshipSuffix(obj.optString("FellowshipSuffix"));
            hospitalLocationsModel.setQualification(obj.optString("Qualification"));
            hospitalLocationsModel.setEmail(obj.optString("Email"));
            hospitalLocationsModel.setGender(obj.optString("Gender"));
            hospitalLocationsModel.setLastSeenOn(obj.optString("LastSeenOn"));
            hospitalLocationsModel.setCanAllowFreeCall(obj.optString("canAllowFreeCall"));
            hospitalLocationsModel.setAllowInstant(obj.optString("showInstantFeature"));
            hospitalLocationsModel.setSpecialityName(obj.optString("SpecialityName"));
            hospitalLocationsModel.setExperience(obj.optString("Experience"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hospitalLocationsModel;
    }

    /**
     * Builds a slot model from TimeId, Time and DayId and tags it with the given doctor id; like
     * getModelValues it reuses a field for the new object it returns.
     */
    private TimeSloteModel getModelTimeSlote(JSONObject obj, String doctor_id) {

        timeSloteModel = new TimeSloteModel();
        timeSloteModel.setmTimeid(obj.optString("TimeId"));
        timeSloteModel.setmTime(obj.optString("Time"));
        timeSloteModel.setmDayid(obj.optString("DayId"));
        timeSloteModel.setmDoctorId(doctor_id);

        return timeSloteModel;

    }

    /**
     * Shows hospitalLocationsModelArrayList with a new adapter and layout manager on each call,
     * passing this fragment as the adapter's listener so its events reach onEvent. An empty list
     * hides the RecyclerView and shows the empty view instead.
     */
    private void setHospitalList() {
        if (!hospitalLocationsModelArrayList.isEmpty()) {

            // A reply of 20 or more rows leaves the load-more text as it is and sets pageCount to
            // the total shown; fewer rows, for example 12, are taken as the last page and the text
            // is hidden.
            if (pageCount >= 20) {
                pageCount = hospitalLocationsModelArrayList.size();
            } else {
                txtLoadMore.setVisibility(View.GONE);
            }
            specialityAdapter = new ProviderListAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList, this);
            layoutManager = new LinearLayoutManager(mActivity);
            lstProviders.setLayoutManager(layoutManager);
            lstProviders.setAdapter(specialityAdapter);
            specialityAdapter.notifyDataSetChanged();
        } else {
            lstProviders.setVisibility(View.GONE);
            emptyview.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads a fix from GPSTracker into latitude and longitude; when none can be had it only shows
     * the settings prompt and leaves the old values.
     */
    public void getCureentLoation() {
        GPSTracker gps = new GPSTracker(mActivity);
        // check if GPS enabled
        if (gps.canGetLocation()) {
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
        } else {
            // GPS or Network is not enabled, ask user to enable it in settings
            gps.showSettingsAlert();
        }

    }


    /**
     * Filters searchModelArrayList in memory by doctor name, with no request. Callers pass
     * lowercased text and each name is lowercased here, so "ann" matches "Ann Lee". Empty text
     * makes the shown list the very same object as searchModelArrayList, so later changes to one
     * appear in the other.
     */
    public void getSearchResult(String text) {

        // The shown list is replaced before filtering, so a position taken from the old list no
        // longer points at the same doctor.
        hospitalLocationsModelArrayList = new ArrayList<>();


        if (!text.equals("")) {


            if (text.equals("")) {

                for (int i = 0; i < searchModelArrayList.size(); i++)
                    hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));


            } else {

                hospitalLocationsModelArrayList = new ArrayList<>();

                for (int i = 0; i < searchModelArrayList.size(); i++) {


                    if (searchModelArrayList.get(i).getmLocationName().toLowerCase(Locale.getDefault()).contains(text)) {
                        hospitalLocationsModelArrayList.add(searchModelArrayList.get(i));
                    }

                }

            }


            // No match hides the list and the load-more text but does not show the empty view.
            if (hospitalLocationsModelArrayList.isEmpty()) {

                lstProviders.setVisibility(View.GONE);
                txtLoadMore.setVisibility(View.GONE);


            } else {
                lstProviders.setVisibility(View.VISIBLE);
                // Fewer than 20 matches hides the load-more text; otherwise its visibility is left
                // as it was.
                pageCount = hospitalLocationsModelArrayList.size();
                if (pageCount < 20) {
                    txtLoadMore.setVisibility(View.GONE);
                }
                specialityAdapter = new ProviderListAdapter(mActivity, hospitalLocationsModelArrayList, timeSloteModelArrayList, this);
                layoutManager = new LinearLayoutManager(mActivity);
                lstProviders.setLayoutManager(layoutManager);
                lstProviders.setAdapter(specialityAdapter);
                specialityAdapter.notifyDataSetChanged();
            }


        } else {

            hospitalLocationsModelArrayList = searchModelArrayList;


            lstProviders.setVisibility(View.VISIBLE);
            pageCount = hospitalLocationsModelArrayList.size();
            if (pageCount < 20) {
                txtLoadMore.setVisibility(View.GONE);
            }
            specialityAdapter = new ProviderListAdapter(mActivity, searchModelArrayList, timeSloteModelArrayList, this);
            layoutManager = new LinearLayoutManager(mActivity);
            lstProviders.setLayoutManager(layoutManager);
            lstProviders.setAdapter(specialityAdapter);
            specialityAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Maps the weekday to 1 for Sunday through 7 for Saturday, the same numbers Calendar uses for
     * DAY_OF_WEEK; the starting 0 could remain only if none of the cases matched.
     */
    private int findDateId(Date date) {
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        int dateId = 0;
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                dateId = 1;
                System.out.println("It's SUNDAY !" + ":Value" + 1);
                break;
            case Calendar.MONDAY:
                dateId = 2;
                System.out.println("It's MONDAY !" + ":Value" + 2);
                break;
            case Calendar.TUESDAY:
                dateId = 3;
                System.out.println("It's TUESDAY !" + ":Value" + 3);
                break;
            case Calendar.WEDNESDAY:
                dateId = 4;
                System.out.println("It's WEDNESDAY !" + ":Value" + 4);
                break;
            case Calendar.THURSDAY:
                dateId = 5;
                System.out.println("It's THURSDAY !" + ":Value" + 5);
                break;
            case Calendar.FRIDAY:
                dateId = 6;
                System.out.println("It's FRIDAY !" + ":Value" + 6);
                break;
            case Calendar.SATURDAY:
                dateId = 7;
                System.out.println("It's SATURDAY !" + ":Value" + 7);
                break;
        }
        System.out.println("RETURNING VALUE" + ":Value" + dateId);
        return dateId;
    }

    /**
     * Only dateId and edtformattedDate are kept; the day and month names are just printed. The
     * timestamp uses the default time zone and locale and carries no offset, and the declared
     * ParseException is never thrown by these steps.
     */
    public void setDate(final Date date) throws ParseException {
        String day;
        day = (String) DateFormat.format("EEEE", date);
        String month = (String) DateFormat.format("MMM", date);
        String name_dd = (String) DateFormat.format("dd", date);
        System.out.println("22102015:Day" + day + "Month" + month
                + "day" + name_dd);

        dateId = findDateId(date);
        edtformattedDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);

    }

    /**
     * Opens the bottom dialog for one doctor: its status, the choice of patient between the user
     * and family members, and the audio, video, schedule and chat actions. position indexes
     * hospitalLocationsModelArrayList as it stands when a button is pressed. The chosen patient
     * lives in the one-element array PatientOnGOID so the listeners can change it; the value
     * "not_selected" blocks the call and schedule buttons until a family member is picked.
     */
    @Override
    public void onEvent(final String pro_img,final String onlineTxt, final String name_data,final String docid_data,
                        String txtcall, String uninstalled, String pat_PIP,final int position,final String email, final String free_call) {
        final Dialog dialogue = new Dialog(mActivity);
        dialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogue.setContentView(R.layout.doctor_instant_dialogue);
        // Starts as the signed-in user; the family branches below may overwrite it.
        final String PatientOnGOID[] = {PrefernceManager.getSignUpUserId(mActivity)};
        final ProgressBar progressBar = dialogue.findViewById(R.id.pgr);
        final ImageView pro_pic = dialogue.findViewById(R.id.dr_like_profile);
        final ImageView onlineImg = dialogue.findViewById(R.id.imgStatus);
        final ImageView like = dialogue.findViewById(R.id.like);
        final ImageView chat = dialogue.findViewById(R.id.chat);
        final ImageView calls = dialogue.findViewById(R.id.calls);
        final ImageView vdeoicon = dialogue.findViewById(R.id.vdeoicon);
        final TextView DrName = dialogue.findViewById(R.id.dr_name);
        final TextView offStatus = dialogue.findViewById(R.id.offstatus);
        final TextView txtcallnow = dialogue.findViewById(R.id.txt_call_now);
        final RelativeLayout relcall = dialogue.findViewById(R.id.btncall);
        final RelativeLayout videocall = dialogue.findViewById(R.id.btnlike);
        final RelativeLayout btnchat = dialogue.findViewById(R.id.btnchat);
        final RelativeLayout calldoctor = dialogue.findViewById(R.id.calldr);
        final Button closedilogue = dialogue.findViewById(R.id.cancelbtn);
        final TextView videotext = dialogue.findViewById(R.id.videotext);
        final TextView calltext = dialogue.findViewById(R.id.calltext);
        final RecyclerView child_list = dialogue.findViewById(R.id.childList);
        final RelativeLayout switch_tab = dialogue.findViewById(R.id.switch_tab);
        final RelativeLayout family_lay = dialogue.findViewById(R.id.family_lay);
        final LinearLayout tab_button = dialogue.findViewById(R.id.tab_button);
        final LinearLayout main_main_carrier = dialogue.findViewById(R.id.tab_carrier);
        final LinearLayout main_lay_carrier = dialogue.findViewById(R.id.main_dialogue_lay);
        final TextView child_name = dialogue.findViewById(R.id.child_name);
        final RelativeLayout child_carrier = dialogue.findViewById(R.id.child_carrier);
        final TextView self = dialogue.findViewById(R.id.self);
        final TextView family = dialogue.findViewById(R.id.family);
        final CardView cardView = dialogue.findViewById(R.id.cardView);
        // Lets these containers animate size changes, so switching between self and family resizes
        // smoothly; each one needs a LayoutTransition from its layout, or getLayoutTransition
        // returns null.
        main_main_carrier.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        family_lay.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        main_lay_carrier.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
        cardView.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);


        // Family members come from geParentListAPI and leave out the signed-in patient. With
        // exactly one, that name is filled in and the picker stays hidden; with several, a
        // horizontal picker is built and the switch shown.
        if (parentChildModelArrayList.size() > 0) {
            if (parentChildModelArrayList.size() == 1) {
                child_name.setText(parentChildModelArrayList.get(0).getFirstName());
                child_list.setVisibility(View.GONE);
            } else {
                switch_tab.setVisibility(View.VISIBLE);
                final childListAdapter childListAdapter = new childListAdapter(parentChildModelArrayList, mActivity, new childListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(ParentChildModel item) {
                        // Marks only the tapped member as selected ("1") and every other one "0",
                        // refreshing the adapter once after the last item.
                        for (int i = 0; i < parentChildModelArrayList.size(); i++) {
                            if (parentChildModelArrayList.get(i).getPatientRecordId().equals(item.PatientRecordId)) {
                                parentChildModelArrayList.get(i).setSelectedStatus("1");
                            } else {
                                parentChildModelArrayList.get(i).setSelectedStatus("0");
                            }
                            if(parentChildModelArrayList.size()==(i+1)){
                                child_list.getAdapter().notifyDataSetChanged();
                            }
                        }
                        // A tap on a member makes that member the patient for a later call or
                        // booking.
                        PatientOnGOID[0] = item.getPatientRecordId();
                    }

                });
                child_list.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
                child_list.setAdapter(childListAdapter);
                childListAdapter.notifyDataSetChanged();
            }
        } else {
            // With no family members only the signed-in user can be the patient.
            switch_tab.setVisibility(View.GONE);
            PatientOnGOID[0] = PrefernceManager.getSignUpUserId(mActivity);
        }

        // Self always sets the patient back to the signed-in user and hides the member views.
        self.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_main_carrier.setGravity(Gravity.START);
                child_list.setVisibility(View.GONE);
                child_carrier.setVisibility(View.GONE);
                PatientOnGOID[0] = PrefernceManager.getSignUpUserId(mActivity);
            }
        });
        family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_main_carrier.setGravity(Gravity.END);
                // With several members none is selected until one is tapped in the list, so calls
                // and booking stay blocked; with exactly one, that member is chosen at once.
                if (parentChildModelArrayList.size() > 1) {
                    for (int i = 0; i < parentChildModelArrayList.size(); i++) {
                        parentChildModelArrayList.get(i).setSelectedStatus("0");
                        if(parentChildModelArrayList.size()==(i+1)){
                            child_list.getAdapter().notifyDataSetChanged();
                        }
                    }
                    child_list.setVisibility(View.VISIBLE);
                    child_carrier.setVisibility(View.GONE);
                    PatientOnGOID[0] = "not_selected";
                } else {
                    child_carrier.setVisibility(View.VISIBLE);
                    PatientOnGOID[0] = parentChildModelArrayList.get(0).getPatientRecordId();
                }
            }
        });
        Utils.setImageFromUrl(mActivity, pro_img, pro_pic, progressBar);
        DrName.setText(name_data);
        // onlineTxt is compared with the localized status strings. Online enables audio and video;
        // offline, busy and away disable them and fade the icons and labels to alpha 50 out of
        // 255. Any other text leaves the layout's defaults.
        if (onlineTxt.equals(mActivity.getResources().getString(R.string.onlineText))) {
            offStatus.setText(mActivity.getResources().getString(R.string.onlineText));
            onlineImg.setImageResource(R.drawable.avalable_green);
            txtcallnow.setText(mActivity.getResources().getString(R.string.ScheduleText));
            relcall.setVisibility(View.VISIBLE);
            calls.setEnabled(true);
            like.setEnabled(true);
        } else if (onlineTxt.equals(mActivity.getResources().getString(R.string.offlineText))) {
            offStatus.setText(mActivity.getResources().getString(R.string.offlineText));
            offStatus.setTextColor(getResources().getColor(R.color.app_red1));
            onlineImg.setImageResource(R.drawable.notavalabile);
            txtcallnow.setText(mActivity.getResources().getString(R.string.ScheduleText));
            vdeoicon.setEnabled(false);
            relcall.setVisibility(View.VISIBLE);
            calls.setEnabled(false);
            like.setEnabled(false);
            relcall.setEnabled(false);
            videocall.setEnabled(false);
            like.getBackground().setAlpha(50);
            calls.getBackground().setAlpha(50);
            calltext.setTextColor(Color.argb(50, 0, 0, 0));
            videotext.setTextColor(Color.argb(50, 0, 0, 0));

        } else if (onlineTxt.equals(mActivity.getResources().getString(R.string.busyText))) {
            offStatus.setText(onlineTxt);
            offStatus.setTextColor(getResources().getColor(R.color.orange));
            onlineImg.setImageResource(R.drawable.notavalabile);
            onlineImg.setColorFilter(ContextCompat.getColor(mActivity, R.color.orange));
            txtcallnow.setText(mActivity.getResources().getString(R.string.ScheduleText));
            vdeoicon.setEnabled(false);
            relcall.setVisibility(View.VISIBLE);
            calls.setEnabled(false);
            like.setEnabled(false);
            relcall.setEnabled(false);
            videocall.setEnabled(false);
            like.getBackground().setAlpha(50);
            calls.getBackground().setAlpha(50);
            calltext.setTextColor(Color.argb(50, 0, 0, 0));
            videotext.setTextColor(Color.argb(50, 0, 0, 0));
        } else if (onlineTxt.equals(mActivity.getResources().getString(R.string.awayText))) {
            offStatus.setText(mActivity.getResources().getString(R.string.awayText));
            offStatus.setTextColor(getResources().getColor(R.color.yellow));
            onlineImg.setImageResource(R.drawable.notavalabile);
            onlineImg.setColorFilter(ContextCompat.getColor(mActivity, R.color.yellow));
            txtcallnow.setText(mActivity.getResources().getString(R.string.ScheduleText));
            vdeoicon.setEnabled(false);
            relcall.setVisibility(View.VISIBLE);
            calls.setEnabled(false);
            like.setEnabled(false);
            relcall.setEnabled(false);
            videocall.setEnabled(false);
            like.getBackground().setAlpha(50);
            calls.getBackground().setAlpha(50);
            calltext.setTextColor(Color.argb(50, 0, 0, 0));
            videotext.setTextColor(Color.argb(50, 0, 0, 0));
        }
        // Any PatInPIP value other than "false", in any letter case, disables every call and the
        // schedule button as well, whatever the doctor's status.
        if (!PrefernceManager.getaData(mActivity, "PatInPIP").equalsIgnoreCase("false")) {
            vdeoicon.setEnabled(false);
            relcall.setVisibility(View.VISIBLE);
            calls.setEnabled(false);
            like.setEnabled(false);
            relcall.setEnabled(false);
            videocall.setEnabled(false);
            calldoctor.setEnabled(false);
            vdeoicon.getBackground().setAlpha(50);
            like.getBackground().setAlpha(50);
            calls.getBackground().setAlpha(50);
            calltext.setTextColor(Color.argb(50, 0, 0, 0));
            videotext.setTextColor(Color.argb(50, 0, 0, 0));
            txtcallnow.setTextColor(Color.argb(50, 0, 0, 0));
        }

        // Audio call. The doctor's details and the call type are saved first, since
        // findWaitingRoom reads the call type from preferences. Only the exact string "true" in
        // free_call goes straight to concentCheck with a fee of "0", no payment type and a wallet
        // of 0; otherwise the doctor is kept in the SD fields and the consultation type dialog
        // opens.
        calls.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The family-tab marker stops the call here with a prompt to choose a member.
                if(PatientOnGOID[0].equals("not_selected")){
                    Utils.showtoast(mActivity, getResources().getString(R.string.choosefamily));
                }else{
                    dialogue.dismiss();
                    PrefernceManager.saveaData(mActivity, "DoctorName", name_data);
                    PrefernceManager.set_call_type(mActivity, "audio");
                    PrefernceManager.saveaData(mActivity, "DoctorId", docid_data);
                    PrefernceManager.saveaData(mActivity, "DoctorPic", pro_img);
                    PrefernceManager.saveaData(mActivity, "DoctorEmail", email);
                    if(free_call.equals("true")){
                        concentCheck(position, email, name_data, pro_img, "0",
                                PatientOnGOID[0], "", 0, docid_data);
                    }else{
                        SDposition = position;
                        SDemail = email;
                        SDname_data = name_data;
                        SDpro_img = pro_img;
                        // ConsultTypeFlag gets the doctor id, the chosen patient and this
                        // fragment; the doctor's other details wait in the SD fields.
                        ConsultTypeFlag dialog = new ConsultTypeFlag(docid_data,PatientOnGOID[0],mActivity, ProviderListFragActivity.this);
                        dialog.show(getChildFragmentManager(), "dialog");
                    }
                }
            }
        });
        // Builds the booking bundle from the row at position in the shown list, plus the dayid and
        // date fixed by setDate, records the fee in preferences and opens the slot calendar with
        // the chosen patient as ParentPatientId.
        calldoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(PatientOnGOID[0].equals("not_selected")){
                    Utils.showtoast(mActivity, getResources().getString(R.string.choosefamily));
                }else{
                    Bundle bundle = new Bundle();
                    // The shown list must not have been replaced since the dialog opened, or these
                    // fields come from another doctor or the index is out of range.
                    bundle.putString("docName", hospitalLocationsModelArrayList.get(position).getmLocationName());
                    bundle.putString("docDept", hospitalLocationsModelArrayList.get(position).getmDepartmentName());
                    bundle.putString("docId", hospitalLocationsModelArrayList.get(position).getDoctor_id());
                    bundle.putString("depId", hospitalLocationsModelArrayList.get(position).getDepartmentId());
                    bundle.putString("apptType", hospitalLocationsModelArrayList.get(position).getAppointment_type());
                    bundle.putString("apptTypeId", hospitalLocationsModelArrayList.get(position).getmAppointmentTypeId());
                    bundle.putString("hospialid", hospitalLocationsModelArrayList.get(position).getmHospitalId());
                    bundle.putString("countryid", hospitalLocationsModelArrayList.get(position).getmCountryId());
                    bundle.putInt("dayid", dateId);
                    bundle.putString("date", edtformattedDate);
                    bundle.putString("NPI", hospitalLocationsModelArrayList.get(position).getNPI());
                    bundle.putString("docPhone", hospitalLocationsModelArrayList.get(position).getmPhoneNumber());
                    bundle.putString("docAddress", hospitalLocationsModelArrayList.get(position).getmAddress());
                    bundle.putString("timeslote", "");
                    bundle.putString("CanAllowFreeCall", hospitalLocationsModelArrayList.get(position).getCanAllowFreeCall());
                    bundle.putString("doc_fee", hospitalLocationsModelArrayList.get(position).getmFees());
                    bundle.putString("ParentPatientId", PatientOnGOID[0]);
                    PrefernceManager.saveaData(mActivity, "doctorfees", hospitalLocationsModelArrayList.get(position).getmFees());
                    Intent calendar_intent = new Intent(mActivity, CalenderSlotActivity.class);
                    calendar_intent.putExtras(bundle);
                    startActivity(calendar_intent);
                    dialogue.dismiss();
                }

            }
        });
        btnchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Made unclickable at once so a second tap cannot send another dialogue request.
                btnchat.setClickable(false);
                // A chat dialogue id cached under "Dialogue" plus the doctor id opens the chat
                // directly; without one, findChatDIalogueID creates it first.
                if (!PrefernceManager.getaData(mActivity, "Dialogue" + docid_data).equals("")) {

                    Intent openchat = new Intent(mActivity, MainChatActivity.class);
                    openchat.putExtra("Sender_ID", docid_data);
                    openchat.putExtra("Sender_Name", name_data);
                    openchat.putExtra("Sender_Pic", pro_img);
                    openchat.putExtra("Dialogue_Id", PrefernceManager.getaData(mActivity, "Dialogue" + docid_data));
                    openchat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(openchat);
                    dialogue.dismiss();

                } else {
                    // The doctor dialog stays open until the new dialogue id arrives.
                    findChatDIalogueID(docid_data, name_data, pro_img,dialogue);
                }
            }
        });

        closedilogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogue.dismiss();
            }
        });
        // Video call: the same flow as the audio button, with the call type saved as "video".
        videocall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(PatientOnGOID[0].equals("not_selected")){
                    Utils.showtoast(mActivity, getResources().getString(R.string.choosefamily));
                }else{
                    dialogue.dismiss();
                    PrefernceManager.saveaData(mActivity, "DoctorName", name_data);
                    PrefernceManager.set_call_type(mActivity, "video");
                    PrefernceManager.saveaData(mActivity, "DoctorId", docid_data);
                    PrefernceManager.saveaData(mActivity, "DoctorPic", pro_img);
                    PrefernceManager.saveaData(mActivity, "DoctorEmail", email);
                    if(free_call.equals("true")){
                        concentCheck(position, email, name_data, pro_img, "0",
                                PatientOnGOID[0], "", 0, docid_data);
                    }else{
                        SDposition = position;
                        SDemail = email;
                        SDname_data = name_data;
                        SDpro_img = pro_img;
                        ConsultTypeFlag dialog = new ConsultTypeFlag(docid_data,PatientOnGOID[0],mActivity, ProviderListFragActivity.this);
                        dialog.show(getChildFragmentManager(), "dialog");
                    }
                }

            }
        });

        // A transparent window background so only the layout's own shape shows; full width,
        // anchored to the bottom, with the slide animation style.
        dialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogue.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogue.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialogue.getWindow().setGravity(Gravity.BOTTOM);
        dialogue.setCancelable(true);
        dialogue.show();

    }

    /**
     * Asks the consent endpoint about an instant call between the signed-in patient and docid. A
     * "success" response opens ConsentWAPActivity with the returned url and a Bundle holding every
     * argument as a string, which ConcentSuccess reads back; any other value goes straight to the
     * payment choice. Parse errors and request failures are ignored, so nothing visible happens
     * then.
     */
    private void concentCheck(final int position, final String emails, final String names, final String propic, final String payment,
                              final String ParentPatientid, final String PaymentType, final float walletAmount, final String docid) {
        // The part from getLanguageAPI is appended as it is, so it has to carry its own separator.
        String url = "https://api.clinic.example/Consent/Consent?DoctorID=" + docid + "&PatientID="
                + PrefernceManager.getSignUpUserId(mActivity) + "&CallType=Instant" + PrefernceManager.getLanguageAPI(mActivity);
        InternetManager in = new InternetManager(url);
        in.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    System.out.println("Response:" + response);
                    JSONObject objs = new JSONObject(response);
                    // getString throws when "response" or "url" is absent, and the empty catch
                    // below absorbs that.
                    if (objs.getString("response").equals("success")) {
                        String url = objs.getString("url");
                        Bundle bundle = new Bundle();
                        bundle.putString("position", String.valueOf(position));
                        bundle.putString("emails", emails);
                        bundle.putString("names", names);
                        bundle.putString("propic", propic);
                        bundle.putString("payment", payment);
                        bundle.putString("ParentPatientid", ParentPatientid);
                        bundle.putString("PaymentType", PaymentType);
                        bundle.putString("walletAmount", String.valueOf(walletAmount));
                        bundle.putString("docid", docid);
                        ConsentWAPActivity dialog = new ConsentWAPActivity(mActivity, url, "Instant",ProviderListFragActivity.this,bundle);
                        dialog.show(ProviderListFragActivity.this.getChildFragmentManager(), "dialog");
                    } else {
                        JSONArray questioners = new JSONArray();
                        // Payment choice: a fee of "0" books with no payment type; "Insurance", in
                        // any case, books with that type; a wallet below the fee opens the payment
                        // screen, for example 10.0 against "25"; a wallet that covers the fee
                        // books with no payment type.
                        if (payment.equals("0")) {
                            addAPI(position, emails, names, propic, payment, ParentPatientid, "",docid);
                        } else if (PaymentType.equalsIgnoreCase("Insurance")) {
                            addAPI(position, emails, names, propic, payment, ParentPatientid, PaymentType,docid);
                        } else if (walletAmount < Float.parseFloat(payment)) {
                            Intent pay = new Intent(mActivity, InstantPaymentActivity.class);
                            pay.putExtra("amount", payment);
                            pay.putExtra("orderid", docid);
                            pay.putExtra("ParentPatientId", ParentPatientid);
                            mActivity.startActivity(pay);
                        } else {
                            addAPI(position, emails, names, propic, payment, ParentPatientid, "",docid);
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void responseFailure(String response) {
            }
        });
    }

    /**
     * Unpacks the Bundle built in concentCheck and applies the same four-way payment choice.
     * position and walletAmount were stored as strings, so they are parsed back here; a missing
     * key yields null and makes these parses throw.
     */
    public void ConcentSuccess(Bundle data) {
        int position = Integer.parseInt(data.getString("position"));
        String emails = data.getString("emails");
        String names = data.getString("names");
        String propic = data.getString("propic");
        String payment = data.getString("payment");
        String ParentPatientid = data.getString("ParentPatientid");
        String PaymentType = data.getString("PaymentType");
        float walletAmount = Float.parseFloat(data.getString("walletAmount"));
        String docid = data.getString("docid");
        JSONArray questioners = new JSONArray();

        if (payment.equals("0")) {
            addAPI(position, emails, names, propic, payment, ParentPatientid, "",docid);
        } else if (PaymentType.equalsIgnoreCase("Insurance")) {
            addAPI(position, emails, names, propic, payment, ParentPatientid, PaymentType,docid);
        } else if (walletAmount < Float.parseFloat(payment)) {
            Intent pay = new Intent(mActivity, InstantPaymentActivity.class);
            pay.putExtra("amount", payment);
            pay.putExtra("orderid", docid);
            pay.putExtra("ParentPatientId", ParentPatientid);
            mActivity.startActivity(pay);
        } else {
            addAPI(position, emails, names, propic, payment, ParentPatientid, "",docid);
        }

    }

    /**
     * Combines the given fee, wallet and payment type with the doctor kept in the SD fields and
     * runs concentCheck. All four branches call concentCheck; they differ only in the payment type
     * passed, which is blanked for a zero fee and for a wallet that covers the fee. For example a
     * fee of "20" with a wallet of 25.0 sends "", so concentCheck later books without a payment
     * type.
     */
    public void sendToPayVIdeo(final String payment, final float walletAmount, final String ParentPatientid, final String PaymentType, final String docid) {
        Log.e("the out string ", "the string akdsf" + payment + "::::::?" + walletAmount);

        if (payment.equals("0")) {
            concentCheck(SDposition, SDemail, SDname_data, SDpro_img,
                    payment, ParentPatientid, "", walletAmount, docid);
        } else if (PaymentType.equalsIgnoreCase("Insurance")) {
            concentCheck(SDposition, SDemail, SDname_data, SDpro_img,
                    payment, ParentPatientid, PaymentType, walletAmount, docid);
        } else if (walletAmount < Float.parseFloat(payment)) {
            concentCheck(SDposition, SDemail, SDname_data, SDpro_img,
                    payment, ParentPatientid, PaymentType, walletAmount, docid);
        } else {
            concentCheck(SDposition, SDemail, SDname_data, SDpro_img,
                    payment, ParentPatientid, "", walletAmount, docid);
        }

    }

    /**
     * position is the doctor's index in hospitalLocationsModelArrayList. That list's id replaces the
     * DoctorId saved when the button was pressed.
     */
    public void addAPI(final int position, final String email, final String name, final String pro_img, final String amounts, final String ParentPatientid,
                       final String PaymentType,String docid) {
        // One-element arrays so the response listener can write them.
        final String[] orderid = new String[1];
        final String[] appoinmentid = new String[1];

        InternetManager in = new InternetManager("https://api.clinic.example/api/Settings/AddInstantAppointment");
        // The booking is made for the signed-in patient id; a chosen family member only reaches
        // findWaitingRoom.
        String[] key = {"PatientId", "DoctorId", "amount", "PaymentType"};
        String[] values = {PrefernceManager.getSignUpUserId(mActivity), docid, amounts,
                PaymentType};
        in.getResponsePOST(mActivity, key, values, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    System.out.println("10072015:API Response::" + response);
                    JSONObject object = new JSONObject(response);
                    // Only a Message of Success, in any letter case, books the call. The orderId,
                    // not the appointmentId, is what findWaitingRoom sends as appointmentId; the
                    // appointmentId is only saved.
                    if (object.optString("Message").equalsIgnoreCase("Success")) {
                        orderid[0] = object.optString("orderId");
                        appoinmentid[0] = object.optString("appointmentId");
                        PrefernceManager.saveaData(mActivity, "appointmentId", appoinmentid[0]);
                        // DoctorId must be saved before findWaitingRoom runs, because it sends
                        // this preference as RecipientUserId.
                        PrefernceManager.saveaData(mActivity, "DoctorId", hospitalLocationsModelArrayList.get(position).getDoctor_id());
                        PrefernceManager.saveaData(mActivity, "DoctorEmail", email);
                        PrefernceManager.saveaData(mActivity, "DoctorName", name);
                        PrefernceManager.saveaData(mActivity, "DoctorPic", pro_img);
                        findWaitingRoom(orderid[0], ParentPatientid);
                    } else {
                        Toast.makeText(mActivity, mActivity.getResources().getString(R.string.txtProvidernotAvailable), Toast.LENGTH_LONG).show();
                        indicator.setVisibility(View.VISIBLE);
                        searchModelArrayList = new ArrayList<>();
                        searchStrings = new ArrayList<>();
                        searchDoctorsName = new ArrayList<>();
                        searchDepartment = new ArrayList<>();
                        arrayLocation = new ArrayList<>();
                        hospitalLocationsModelArrayList = new ArrayList<>();
                        timeSloteModelArrayList = new ArrayList<>();
                        // A refused booking reloads the list from offset 0 with the current search
                        // text, paging counters reset as for a refresh.
                        call_count = 0;
                        ProviderListFragActivity.this.counts = 0;
                        getLocationsApiPrfernce(0, searchtext.getText().toString().toLowerCase(Locale.getDefault()));
                    }
                } catch (Exception e) {
                    Log.e("add intantapi", e.toString());
                }
            }

            @Override
            public void responseFailure(String response) {
                // A failed request only shows a toast; the lists and counters stay as they are.
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.CommonErrormsg), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Creates a patient-to-doctor chat dialogue on the server, caches the returned chatDialogId
     * under "Dialogue" plus the doctor id so later taps skip this request, then opens the chat and
     * closes the doctor dialog. A reply without chatDialogId is only logged, and nothing opens.
     */
    private void findChatDIalogueID(final String docid, final String name_data, final String pro_img,final Dialog dialogue) {
        String[] key = {"ToUserId", "FromUserId", "FromUserType",
                "ToUserType"};
        String[] values = {docid, PrefernceManager.getSignUpUserId(mActivity),
                "Patient", "Doctor"};
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api/Messages/InsertchatDialog");
        internetManager.getResponsePOST(mActivity, key, values, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                System.out.println(" 2172017dfgdgfhfhgfh" + response);
                try {
                    JSONObject objStatus = new JSONObject(response);
                    PrefernceManager.saveaData(mActivity, "Dialogue" + docid, objStatus.getString("chatDialogId"));
                    Intent openchat = new Intent(mActivity, MainChatActivity.class);
                    openchat.putExtra("Sender_ID", docid);
                    openchat.putExtra("Sender_Name", name_data);
                    openchat.putExtra("Sender_Pic", pro_img);
                    openchat.putExtra("Dialogue_Id", objStatus.getString("chatDialogId"));
                    openchat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(openchat);
                    dialogue.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void responseFailure(String response) {
                Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Places the instant call in the waiting room. The call type saved by the call buttons gives
     * IsAudio, and the patient is sent as ConnectedPatientId. A Message of "Success" shows the
     * server's txtAlert text; any other message does nothing.
     */
    private void findWaitingRoom(final String Appointmentid,final String parentPatientId) {
        final String isAudio;
        // Any saved call type other than "audio" counts as video.
        if (PrefernceManager.get_call_type(mActivity).equals("audio")) {
            isAudio = "true";
        } else {
            isAudio = "false";
        }
        final String parent;
        // The id is sent only when it differs from the signed-in user's, so choosing self sends
        // "0".
        if (parentPatientId.equals(PrefernceManager.getSignUpUserId(mActivity))) {
            parent = "0";
        } else {
            parent = parentPatientId;

        }

        String[] key = {"RecipientUserId", "CurrentUserId", "OpenTokId", "appointmentId", "IsAudio", "ConnectedPatientId"};
        // RecipientUserId comes from the DoctorId preference that addAPI has just written;
        // OpenTokId is sent empty.
        String[] values = {PrefernceManager.getaData(mActivity, "DoctorId"), PrefernceManager.getSignUpUserId(mActivity), "", Appointmentid, isAudio, parent};
        InternetManager internetManager = new InternetManager("https://api.clinic.example/api//WaitingRoom/InstantCallWaiting");
        internetManager.getResponsePOST(mActivity, key, values, new InternetManager.ResponseListener() {

            @Override
            public void responseSuccess(String response) {
                System.out.println(" 2172017dfgdgfhfhgfh" + response);
                try {
                    JSONObject objStatus = new JSONObject(response);
                    if (
                            objStatus.getString("Message").equals("Success")) {
                        showDialogmsg(objStatus.getString("txtAlert"));
                    }
                } catch (Exception e) {
                    // A reply that cannot be read, or that lacks Message or, on success, txtAlert,
                    // cancels the appointment with status "1" and closes the host activity.
                    e.printStackTrace();
                    cancelAppoinment(Appointmentid, "0", "1");
                    System.out.println("errprpprprpr" + e.toString());
                    mActivity.finish();
                }
            }

            @Override
            public void responseFailure(String response) {
                Toast.makeText(mActivity, getResources().getString(R.string.NetworkOffline), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the server's message under the app name in a dialog that back presses and outside taps
     * cannot close; OK opens the waiting room list and then dismisses the dialog.
     */
    private void showDialogmsg(String string) {
        try {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView txt_msg = dialog
                    .findViewById(R.id.textView1);
            TextView txt_head = dialog
                    .findViewById(R.id.tvheader);
            txt_head.setText(mActivity.getResources().getString(R.string.app_name));
            txt_msg.setText(string);
            Button btnok = dialog.findViewById(R.id.buttonOk);

            btnok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intant_success = new Intent(mActivity, WaitingRoomListActivity.class);
                    startActivity(intant_success);
                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

            dialog.show();
        } catch (Exception e) {
            System.out.println(e.toString() + "7889877");
        }


    }

    /**
     * Sends the cancel request as query parameters. A reply that is not a JSON object triggers
     * cancelpayment; a readable reply, whatever its Message, and a failed request lead to nothing
     * further.
     */
    public void cancelAppoinment(String appointmentid, String openTokId, String apptStatus) {
        String url = "https://api.clinic.example/api/WaitingRoom/InstantCallCancel" + "?Id=" + appointmentid + "&OpenTokInstantId=" + openTokId
                + "&Status=" + apptStatus;
        InternetManager in = new InternetManager(url);
        in.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                try {
                    System.out.println(response + " 2172017");
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.optString("Message").equalsIgnoreCase("Success")) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cancelpayment();
                    }
                } catch (Exception e) {
                    cancelpayment();
                }

            }

            @Override
            public void responseFailure(String response) {
            }
        });
    }

    /**
     * Revokes the instant booking for the doctor saved under DoctorId; the reply is only printed.
     */
    public void cancelpayment() {
        InternetManager in = new InternetManager("https://api.clinic.example/api/Settings/RevokeInstant" + "?DocId=" + PrefernceManager.getaData(mActivity, "DoctorId"));
        in.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {

                try {
                    System.out.println("gfhgfhgjgj*************************** " + response + " ********gfghb");
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.optString("Message").equalsIgnoreCase("Success")) {

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void responseFailure(String response) {
            }
        });
    }

    /**
     * Notice that the provider is not available, in a dialog that back presses and outside taps
     * cannot close; OK only dismisses it.
     */
    private void showDialog() {

        try {
            final Dialog dialog = new Dialog(mActivity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_deactived);
            TextView txt_msg = dialog
                    .findViewById(R.id.textView1);
            txt_msg.setText(mActivity.getResources().getString(R.string.txtProvidernotAvailable));
            Button btnok = dialog.findViewById(R.id.buttonOk);

            btnok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setCancelable(false);

            dialog.show();
        } catch (Exception e) {
            System.out.println(e.toString() + "7889877");
        }
    }

    /**
     * Family members other than the signed-in patient; assigned in geParentListAPI and read by
     * onEvent.
     */
    private ArrayList<ParentChildModel> parentChildModelArrayList;

    /**
     * The list is replaced at once and filled when the reply arrives, so a doctor dialog opened
     * before then sees no family members. A failed reply leaves the list empty, and one that
     * breaks mid-way leaves it partly filled.
     */
    private void geParentListAPI() {
        parentChildModelArrayList = new ArrayList<ParentChildModel>();
        String url = "https://api.clinic.example/api/Appointment/FamilyMemeberList" + "?PatientId=" + PrefernceManager.getSignUpUserId(mActivity);
        InternetManager in = new InternetManager(url);
        in.getResponse(mActivity, new InternetManager.ResponseListener() {
            @Override
            public void responseSuccess(String response) {
                System.out.println("Response:" + response);
                try {
                    JSONArray jsonarray = new JSONArray(response);
                    // the first entry is the signed-in patient, the rest are family members
                    if (jsonarray.length() > 1) {
                        for (int i = 1; i < jsonarray.length(); i++) {
                            parentChildModelArrayList.add(getChildList(jsonarray.getJSONObject(i)));
                        }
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

    /**
     * The full name is FirstName and LastName joined by a space, which gives " " when both are
     * absent. The selected status starts as what optString returns for the key "0", an empty
     * string when that key is absent, until the picker or the family tab sets "0" or "1".
     */
    private ParentChildModel getChildList(JSONObject obj) {
        ParentChildModel parentChildModel = new ParentChildModel();
        parentChildModel.setFirstName(obj.optString("FirstName") + " " + obj.optString("LastName"));
        parentChildModel.setPatientRecordId(obj.optString("PatientRecordId"));
        parentChildModel.setSelectedStatus(obj.optString("0"));
        return parentChildModel;
    }
}
