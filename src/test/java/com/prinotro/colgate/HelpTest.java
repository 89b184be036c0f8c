/*
 * Drives the help and support screens of a signed-in patient under Robolectric, against the
 * BackendServer in mServer: the paged help list, an entry's detail screen, the conversation screen
 * with its send box, the profile header and the offline case. Each test first seeds the backend
 * tables, then builds a screen. Because the screens load asynchronously, each test then polls
 * conditions with waitFor. The helpers stopped, messages, row, send and touch read mScreen when
 * they run, so a test assigns mScreen before calling them.
 */
package com.prinotro.colgate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinotro.colgate.activities.feedback.FeedbackListActivity;
import com.prinotro.colgate.activities.feedback.HelpActivityProfile;
import com.prinotro.colgate.activities.feedback.ViewFeedbackActivity;
import com.prinotro.colgate.activities.myprofile.ProfileViewEditOnly;
import com.prinotro.colgate.manager.PrefernceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpTest extends AppTestBase {

    /**
     * Screen under test; the helpers look their views up in it at call time, so each test sets it
     * right after building the screen.
     */
    private Activity mScreen;

    @Before
    public void addPatient() {
        // Patient 1 is active and has an Image path, which the header test expects to see in the
        // picture request. The first name and email saved to preferences are what the conversation
        // greets with and what a sent message carries as Name and Email.
        mServer.table("patients").add("1", JsonParser.parseString("{FirstName:'Ann',Image:'images/ann.png',Status:'active'}"));
        signInPatient("1");
        PrefernceManager.saveprofile_pref_fname(context(), "Ann");
        PrefernceManager.saveprofile_pref_email(context(), "ann@mail.example");
    }

    /** Help entries of user 1, oldest first: "Question 1".."Question n", the first one answered. */
    private void addEntries(int n) {
        JsonArray entries = new JsonArray();
        for (int i = 1; i <= n; i++) {
            // Each message is padded with spaces, which the detail screen is expected to trim. The
            // day is i % 9 + 1, so it stays one digit after the literal 0: entry 1 gets day 02,
            // entry 2 day 03, entry 9 wraps to 01. Only entry 1 has a non-null Comment.
            entries.add(JsonParser.parseString("{FeedBackId:'" + i + "',Title:'Question " + i + "',Message:' Details " + i
                    + " ',Type:'1',CreateTime:'2024-05-0" + (i % 9 + 1) + "T10:00:00',Comment:" + (i == 1 ? "'Answered'" : "null") + "}"));
        }
        // A Type 2 entry is added as well. The counts the tests expect (25 entries give 25 rows, 2
        // entries give 2 messages) mean both screens leave it out.
        entries.add(JsonParser.parseString("{FeedBackId:'99',Title:'Other kind',Type:'2',Comment:null}"));
        // All entries are stored as one array under user id 1; adding under that key again
        // replaces the whole list, as the reload test relies on.
        mServer.table("help").add("1", entries);
    }

    /**
     * Condition for waitFor: true once the list has an adapter with exactly count rows. The null
     * check covers the time before the first load sets an adapter.
     */
    private Callable<Boolean> listed(final ListView list, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        };
    }

    @Test
    public void helpListLoadsInPagesOf20() throws Exception {
        // 25 entries give a full first page of 20 plus 5 more. Load more appends the 5, ending
        // with the oldest, and then hides itself because nothing is left.
        addEntries(25);
        mScreen = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        assertEquals(context().getString(R.string.helpandsupport), ((TextView) mScreen.findViewById(R.id.custom_header_title_text)).getText().toString());
        ListView list = (ListView) mScreen.findViewById(R.id.lstMenus);
        waitFor(listed(list, 20));
        // Position 0 holds the highest-numbered entry, so pages run newest first.
        assertEquals("Question 25", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        View more = mScreen.findViewById(R.id.txtLoadMore);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        waitFor(listed(list, 25));
        assertEquals("Question 1", ((TextView) list.getAdapter().getView(24, null, list)).getText().toString());
        assertEquals(View.GONE, more.getVisibility());
    }

    /**
     * True when the loading indicator is hidden and Load more has the expected visibility, that
     * is, once a load has ended either way.
     */
    private Callable<Boolean> stopped(final View more, final int moreVisibility) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return mScreen.findViewById(R.id.indicator).getVisibility() == View.GONE && more.getVisibility() == moreVisibility;
            }
        };
    }

    private void failHelpList() {
        // Replaces the list endpoint's handler so that every later list request throws inside the
        // backend, which the screens must handle as a failed load.
        mServer.route("HelpAndSupport/Get", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                throw new IllegalStateException("out of service");
            }
        });
    }

    @Test
    public void helpListEndsItsSpinnerWhenNothingComesOrTheLoadFails() throws Exception {
        // Exactly 20 entries fill the first page, so Load more is still offered even though the
        // second request returns nothing.
        addEntries(20);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(FeedbackListActivity.class).setup();
        mScreen = screen.get();
        final ListView list = (ListView) mScreen.findViewById(R.id.lstMenus);
        waitFor(listed(list, 20));
        View more = mScreen.findViewById(R.id.txtLoadMore);
        more.performClick(); // nothing after the 20th
        // An empty second page must still hide both the spinner and Load more.
        waitFor(stopped(more, View.GONE));

        mServer.table("help").add("1", new JsonArray()); // all removed meanwhile
        // Pausing and resuming reloads the list; with the table now empty, the 20 rows are
        // expected to clear.
        screen.pause().resume();
        waitFor(listed(list, 0));
        waitFor(stopped(more, View.GONE));

        failHelpList();
        screen.pause().resume();
        // A failed reload must also stop the spinner and report CommonErrormsg in a toast.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mScreen.findViewById(R.id.indicator).getVisibility() == View.GONE
                        && context().getString(R.string.CommonErrormsg).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void failedLoadMoreCanBeTriedAgain() throws Exception {
        addEntries(25);
        mScreen = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        ListView list = (ListView) mScreen.findViewById(R.id.lstMenus);
        // When Load more fails, the 20 rows already shown stay and the button stays visible, so
        // the user can try again.
        waitFor(listed(list, 20));
        failHelpList();
        View more = mScreen.findViewById(R.id.txtLoadMore);
        more.performClick();
        waitFor(stopped(more, View.VISIBLE));
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void entryOpensItsDetails() throws Exception {
        // With 2 entries the first page is not full, so Load more stays hidden. Rows run newest
        // first: position 0 is Question 2 (day 03, no answer), and position 1 is Question 1 (day
        // 02, answered).
        addEntries(2);
        mScreen = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        ListView list = (ListView) mScreen.findViewById(R.id.lstMenus);
        waitFor(listed(list, 2));
        assertEquals(View.GONE, mScreen.findViewById(R.id.txtLoadMore).getVisibility());
        // Expected title, trimmed message and answer for each position; an entry with a null
        // Comment shows an empty answer.
        String[][] shown = {{"Question 2", "Details 2", ""}, {"Question 1", "Details 1", "Answered"}};
        for (int i = 0; i < 2; i++) {
            list.getAdapter().getView(i, null, list).performClick();
            Activity details = openNext(mScreen);
            assertTrue(details instanceof ViewFeedbackActivity);
            assertEquals(shown[i][0], ((TextView) details.findViewById(R.id.txtTitle)).getText().toString());
            // Details show the day first: position 0 expects day 03 and position 1 day 02 of the
            // same month.
            assertEquals("0" + (i == 0 ? 3 : 2) + "/05/2024", ((TextView) details.findViewById(R.id.txtDate)).getText().toString());
            assertEquals(shown[i][1], ((TextView) details.findViewById(R.id.etxtDesc)).getText().toString());
            assertEquals(shown[i][2], ((TextView) details.findViewById(R.id.etxtDocResp)).getText().toString());
            // OK only closes the details screen.
            details.findViewById(R.id.btnOk).performClick();
            assertTrue(details.isFinishing());
        }
    }

    private Object messages() {
        // The conversation adapter, or null before the screen sets one; it is returned as Object
        // and callers cast it as they need.
        return ((RecyclerView) mScreen.findViewById(R.id.msgview)).getAdapter();
    }

    private Callable<Boolean> shows(final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return messages() != null && ((RecyclerView.Adapter) messages()).getItemCount() == count;
            }
        };
    }

    /** The texts of the conversation row at the position: message, time, reply ("" when hidden). */
    @SuppressWarnings("unchecked")
    private String[] row(int position) {
        RecyclerView recycler = (RecyclerView) mScreen.findViewById(R.id.msgview);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) messages();
        // Creates and binds a fresh holder instead of reading laid-out children, so any position
        // can be read whether or not the RecyclerView has laid it out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        int[] ids = {R.id.txtMessage, R.id.txtTime, R.id.txtComment};
        String[] texts = new String[3];
        for (int i = 0; i < 3; i++) {
            TextView view = (TextView) holder.itemView.findViewById(ids[i]);
            // Hidden views read as "", so a missing time or reply shows as an empty field in the
            // joined string.
            texts[i] = view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
        }
        return texts;
    }

    private void send(String text) {
        ((EditText) mScreen.findViewById(R.id.msg)).setText(text);
        mScreen.findViewById(R.id.send).performClick();
    }

    @Test
    public void helpConversationShowsAndSendsMessages() throws Exception {
        // Unlike the help list, the conversation runs oldest first and shows the time with the
        // date. The Type 2 entry is left out, so there are 2 rows.
        addEntries(2);
        mScreen = Robolectric.buildActivity(HelpActivityProfile.class).setup().get();
        assertEquals("Welcome Ann", ((TextView) mScreen.findViewById(R.id.txtName)).getText().toString());
        waitFor(shows(2));
        assertEquals("Question 1|02/05/2024 10:00 AM|Answered", String.join("|", row(0)));
        assertEquals("Question 2|03/05/2024 10:00 AM|", String.join("|", row(1)));

        // A message of only spaces is ignored and adds no row.
        send("   ");
        assertEquals(2, ((RecyclerView.Adapter) messages()).getItemCount());
        send("Where is my prescription?");
        // Sending adds a row at once. It holds the help_sending placeholder, with no time and no
        // reply.
        waitFor(shows(3));
        ((EditText) mScreen.findViewById(R.id.msg)).setText("And my invoice?"); // typed while the first is on its way
        assertEquals(context().getString(R.string.help_sending) + "||", String.join("|", row(2)));
        // Moves the main looper's clock forward 2 seconds so that work the send posted with a
        // delay can run. Only after that does the placeholder become the sent text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return shows(3).call() && row(2)[0].equals("Where is my prescription?");
            }
        });
        // The backend appends the posted message to user 1's entries. Its last element carries the
        // signed-in id and the name and email saved in addPatient, with a null Comment.
        JsonArray stored = mServer.table("help").getAsJsonArray("1");
        JsonObject sent = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("1", sent.get("UserId").getAsString());
        assertEquals("ann@mail.example", sent.get("Email").getAsString());
        assertEquals("Ann", sent.get("Name").getAsString());
        assertTrue(sent.get("Comment").isJsonNull());
        // Text typed while the first message was still sending stays in the box.
        assertEquals("And my invoice?", text(mScreen, R.id.msg));
    }

    @Test
    public void refusedHelpMessageShowsError() throws Exception {
        // The Post endpoint answers with only a Message field, and the screen is expected to
        // report the generic error toast.
        mServer.route("HelpAndSupport/Post", new BackendServer.Handler() {
            public JsonElement handle(Map<String, String> p) {
                return JsonParser.parseString("{Message:'Failed'}");
            }
        });
        mScreen = Robolectric.buildActivity(HelpActivityProfile.class).setup().get();
        send("Hello");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return context().getString(R.string.CommonErrormsg).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void touch(int id) {
        // Sends a single ACTION_DOWN at (1,1) with no matching up event; the edit icon is expected
        // to react to that touch alone.
        mScreen.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    @Test
    public void headerShowsPictureAndLinksToProfileEditing() throws Exception {
        mScreen = Robolectric.buildActivity(HelpActivityProfile.class).setup().get();
        final View picture = mScreen.findViewById(R.id.profile_image);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Glide keeps its pending request in this view tag. Its description is expected to
                // hold the absolute address built from the API base and the patient's Image path.
                Object request = picture.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
                return request != null && request.toString().contains("https://api.example/images/ann.png");
            }
        });
        touch(R.id.imgEdit);
        Intent next = shadowOf(mScreen).getNextStartedActivity();
        assertEquals(ProfileViewEditOnly.class.getName(), next.getComponent().getClassName());
        // Opening profile editing also finishes the help screen.
        assertTrue(mScreen.isFinishing());
    }

    @Test
    public void offlineHelpScreensSayNetworkOffline() {
        // A null active network makes the device look offline to the screens.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Class<?>[] screens = {FeedbackListActivity.class, HelpActivityProfile.class};
        for (Class<?> screen : screens) {
            // Reset for each screen, so each assertion sees only the toast that screen raised
            // during setup.
            ShadowToast.reset();
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            assertEquals(context().getString(R.string.NetworkOffline), ShadowToast.getTextOfLatestToast());
        }
    }
}
