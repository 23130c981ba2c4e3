/*
 * Exercises the provider search screen in ActMain. open() logs a customer in and clicks drawer
 * position 2, and reload() wraps each action that refetches: it remembers the list's adapter and
 * waits for a different, non-null one, so a new adapter object marks a new answer. names(), row()
 * and text() read rows through the adapter's getView, so rows need not be laid out. The tests
 * cover category and distance filters, a place search, favourites, opening a profile, the dial
 * button and leaving the screen during a load.
 */
package com.ixtezo;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.fragments.FrgVendorsSearch;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTest {
    /**
     * main is set by open() and by the last test; list always holds the latest list found, which
     * the row helpers read.
     */
    private ActMain main;
    private ListView list;

    /** Logs a customer in (city Bengaluru) and opens "Search service providers" from the drawer. */
    private void open(String phone) throws Exception {
        main = Robolectric.buildActivity(ActMain.class, logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), phone)).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.list_slidermenu);
        shadowOf(drawer).populateItems();
        reload(() -> drawer.performItemClick(drawer.getChildAt(2), 2, 2));
    }

    /** Does something and waits until the list shows a new answer. */
    private void reload(Runnable action) throws Exception {
        list = (ListView) main.findViewById(R.id.lst);
        // Null before the list first appears; any adapter that shows up later then counts as new.
        ListAdapter before = list == null ? null : list.getAdapter();
        action.run();
        // The assignment inside the condition refinds the list on each check, since the ListView
        // itself may be replaced.
        waitFor(() -> (list = (ListView) main.findViewById(R.id.lst)) != null && list.getAdapter() != before && list.getAdapter() != null);
    }

    private View row(int i) {
        // A null convertView asks the adapter for a fresh row on each call.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(row(i), R.id.txtMsgNameId));
        }
        return names;
    }

    private int categoryCount() {
        return ((ListView) main.findViewById(R.id.lstCategoryId)).getAdapter().getCount();
    }

    /** Opens the filter, leaves only the given category rows checked, sets the distance and filters. */
    private void filter(int km, boolean... checked) throws Exception {
        main.findViewById(R.id.btnFilterId).performClick();
        ListView categories = (ListView) main.findViewById(R.id.lstCategoryId);
        // Rows must be laid out before getChildAt returns them; checked[i] sets row i, and rows
        // past the array keep their state.
        shadowOf(categories).populateItems();
        for (int i = 0; i < checked.length; i++) {
            ((CheckBox) categories.getChildAt(i).findViewById(R.id.chkBxCatId)).setChecked(checked[i]);
        }
        ((SeekBar) main.findViewById(R.id.seekBarId)).setProgress(km);
        reload(() -> main.findViewById(R.id.btnFinalFilterId).performClick());
    }

    @Test
    public void providersNearCityFilteredByCategoryAndDistance() throws Exception {
        open("9876507001");
        assertEquals(List.of("Ravi Kumar", "Meena Rao"), names());
        View ravi = row(0);
        assertEquals("Distance (km): 1.2", text(ravi, R.id.txtLocationId));
        assertEquals("Category: Plumber, ", text(ravi, R.id.txtCategoryId));
        // Unchecking the first category with 6 leaves only the second provider; all checked with 2
        // leaves only the first, listed at 1.2.
        filter(6, false, true, true, true, true);
        assertEquals(List.of("Meena Rao"), names());
        filter(2, true, true, true, true, true);
        assertEquals(List.of("Ravi Kumar"), names());
    }

    @Test
    public void filterCountsCategoriesScrolledOutOfSight() throws Exception {
        open("9876507006");
        main.findViewById(R.id.btnFilterId).performClick();
        ListView categories = (ListView) main.findViewById(R.id.lstCategoryId);
        // Scrolled to row 4 in a 60-pixel-high viewport, most category rows are not laid out, yet
        // the filter must still keep both providers.
        categories.setSelection(4);
        categories.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 300, 60);
        reload(() -> main.findViewById(R.id.btnFinalFilterId).performClick());
        assertEquals(List.of("Ravi Kumar", "Meena Rao"), names());
    }

    @Test
    public void providersNearSearchedPlace() throws Exception {
        open("9876507002");
        TextView search = (TextView) main.findViewById(R.id.edtSearchId);
        search.setText("Saraswathipuram");
        reload(() -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals(List.of("Joseph D'Souza"), names());
        View joseph = row(0);
        // a distance of one character
        assertEquals("Distance (km): 0", text(joseph, R.id.txtLocationId));
        // The provider's id is read back from the tag on its row view.
        assertEquals("3", joseph.findViewById(R.id.serviceProviderId).getTag());
        // All 5 categories show after a place search.
        assertEquals(5, categoryCount());
    }

    @Test
    public void markAndUnmarkFavouriteAndShowFavouritesOnly() throws Exception {
        open("9876507003");
        View favourite = row(1).findViewById(R.id.btnFavId);
        // The heart button's tag names its state: grey unmarked, blue marked.
        assertEquals("heart_grey", favourite.getTag());
        favourite.performClick();
        assertEquals("heart_blue", row(1).findViewById(R.id.btnFavId).getTag());
        // The screen's own favourites button toggles favourites-only: the first press shows the
        // marked one, the second, after unmarking, the full list with all categories, the third an
        // empty list.
        reload(() -> main.findViewById(R.id.btnFavId).performClick());
        assertEquals(List.of("Meena Rao"), names());
        row(0).findViewById(R.id.btnFavId).performClick();
        reload(() -> main.findViewById(R.id.btnFavId).performClick());
        assertEquals(5, categoryCount());
        reload(() -> main.findViewById(R.id.btnFavId).performClick());
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void rowOpensProfile() throws Exception {
        open("9876507004");
        // Clicking row 1 opens that provider's profile; the wait ends when the name shows.
        list.performItemClick(row(1), 1, 1);
        waitFor(() -> main.findViewById(R.id.txtUserNameId) != null
                && "Meena Rao".equals(((TextView) main.findViewById(R.id.txtUserNameId)).getText().toString()));
    }

    @Test
    public void dialsOnlyProviderWhoHasBid() throws Exception {
        // A job is posted for this customer and one provider bids on it, so only that provider's
        // call button is visible.
        MyJobsTest.bid(MyJobsTest.job("9876507005", "Leaking tap", "Open", "null"), "9000000001", 500, "null", false);
        open("9876507005");
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.btnPhoneId).getVisibility());
        View call = row(0).findViewById(R.id.btnPhoneId);
        assertEquals(View.VISIBLE, call.getVisibility());
        call.performClick();
        // Dialing uses ACTION_DIAL with a tel: URI of the bidder's number.
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000001", dial.getDataString());
    }

    @Test
    public void leavingWhileTheListLoads() throws Exception {
        main = Robolectric.buildActivity(ActMain.class, logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), "9876507007")).setup().get();
        // The search fragment is shown and at once replaced with an empty fragment, so its list
        // load ends with the fragment gone.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new FrgVendorsSearch()).commitNow();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Fragment()).commitNow();
        // a task queued behind the list's load ends after the list's answer has come to the gone screen
        final boolean[] after = {false};
        // AsyncTask runs tasks one at a time by default, so this empty task's onPostExecute comes
        // after the list's; the test fails only if handling the late answer throws first.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                after[0] = true;
            }
        }.execute();
        waitFor(() -> after[0]);
    }
}
