package com.ixtezo;

import android.widget.ListView;
import android.widget.TextView;

import com.ixtezo.activities.ActLogin;
import com.ixtezo.activities.ActMain;
import com.ixtezo.fragments.FrgAddNewJobs;
import com.ixtezo.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PostJobTest extends AppTest {

    /** Logs in, opens the home's first tile (Plumber) and answers the screen with the form. */
    static ActMain openForm(String phone) throws Exception {
        ActMain main = Robolectric.buildActivity(ActMain.class, logIn(Robolectric.buildActivity(ActLogin.class).setup().get(), phone)).setup().get();
        ListView tiles = (ListView) main.findViewById(R.id.lstHomeId);
        waitFor(() -> tiles.getAdapter() != null);
        shadowOf(tiles).populateItems();
        tiles.getChildAt(0).findViewById(R.id.layoutLeftId).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(FrgAddNewJobs.class.getSimpleName()) != null
                && main.findViewById(R.id.txtCategoryNameId) != null);
        return main;
    }

    static void type(ActMain main, int id, String text) {
        ((TextView) main.findViewById(id)).setText(text);
    }

    @Test
    public void tileOpensFormForItsCategory() throws Exception {
        ActMain main = openForm("9876501001");
        assertEquals("Plumber", ((TextView) main.findViewById(R.id.txtCategoryNameId)).getText().toString());
        assertEquals("Taps, pipes and leaks", ((TextView) main.findViewById(R.id.edtJobDescId)).getHint().toString());
        assertEquals(1, AppController.getCategoryId());
    }

    @Test
    public void refusedInputs() throws Exception {
        ActMain main = openForm("9876501002");
        main.findViewById(R.id.btnPostJobId).performClick();
        waitForToast(str(R.string.homeDescriptionPopup));
    }
}
