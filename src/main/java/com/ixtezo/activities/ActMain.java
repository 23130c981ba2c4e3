/*
 * Main screen of the app: the language and session are restored from the "MyPref" preferences, and
 * a navigation drawer is built for the user's role. Drawer taps and calls from fragments all go
 * through displayView, which asks fragmentAt for the screen at that position, swaps it into the
 * frame, sets the title and marks the drawer row. AppController is given the phone number, auth
 * code and role before any screen is shown, so fragments read them from there. Dialog 1 writes the
 * languages the user picks into a static field of the register screen.
 */
package com.ixtezo.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseBooleanArray;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixtezo.R;
import com.ixtezo.fragments.FrgHome;
import com.ixtezo.fragments.FrgMyJobsList;
import com.ixtezo.fragments.FrgRegisterAsServiceProvider;
import com.ixtezo.fragments.FrgSettings;
import com.ixtezo.fragments.FrgVendorJobsAppliedForList;
import com.ixtezo.fragments.FrgVendorJobsWorkingOnList;
import com.ixtezo.fragments.FrgVendorsHome;
import com.ixtezo.fragments.FrgVendorsNewJobList;
import com.ixtezo.fragments.FrgVendorsSearch;
import com.ixtezo.utils.AppController;

import java.util.Locale;

/**
 * The main screen: a navigation drawer whose menu follows the user's role (extra "personTypeKey",
 * true for a service provider) and a frame that shows the chosen screen.
 */
public class ActMain extends ActionBarActivity {
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    String[] navMenuTitles;
    boolean isVendor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before setContentView so the layout inflated next already uses
        // its strings.
        String lang = getSharedPreferences("MyPref", 0).getString("lang", null);
        if (lang != null) {
            applyLang(lang);
        }
        setContentView(R.layout.act_main);

        // the session the requests carry, also after a restart; the saved role before the extra
        SharedPreferences pref = getSharedPreferences("MyPref", 0);
        // A stored role wins over the intent extra; with neither, the user gets the customer menu.
        isVendor = pref.contains("isVendor") ? pref.getBoolean("isVendor", false) : getIntent().getBooleanExtra("personTypeKey", false);
        AppController.setPhoneNumber(pref.getString("phoneNumber", "NoValue"));
        AppController.setAuthCode(pref.getString("authCode", "NoValue"));
        AppController.setIsVendor(isVendor);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        // The order of this array has to match the positions in fragmentAt: seven entries for a
        // vendor (0 to 6), five for a customer (0 to 4).
        navMenuTitles = getResources().getStringArray(isVendor ? R.array.nav_drawer_vendor : R.array.nav_drawer_customer);
        mDrawerList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this, R.layout.drawer_list_item, navMenuTitles));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
        // The same string serves as both the open and close description of the drawer toggle.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Only on first creation; after a recreation the fragment manager restores the screen that
        // was shown.
        if (savedInstanceState == null) {
            displayView(0);
        }
    }

    /** The screen at a drawer position of the user's menu, or null where none is in the app yet. */
    private Fragment fragmentAt(int position) {
        // FrgMyJobsList and FrgHome appear in both menus but at different positions: 4 and 5 here,
        // 1 and 0 for a customer.
        if (isVendor) {
            switch (position) {
                case 0:
                    return FrgVendorsHome.newInstance();
                case 1:
                    return FrgVendorsNewJobList.newInstance();
                case 2:
                    return FrgVendorJobsAppliedForList.newInstance();
                case 3:
                    return FrgVendorJobsWorkingOnList.newInstance();
                case 4:
                    return new FrgMyJobsList();
                case 5:
                    return new FrgHome();
                case 6:
                    return FrgSettings.newInstance();
                default:
                    return null;
            }
        }
        switch (position) {
            case 0:
                return new FrgHome();
            case 1:
                return new FrgMyJobsList();
            case 2:
                return new FrgVendorsSearch();
            case 3:
                return new FrgRegisterAsServiceProvider();
            case 4:
                return FrgSettings.newInstance();
            default:
                return null;
        }
    }

    /**
     * When fragmentAt returns null, the frame and title stay as they were, but the row is still
     * marked and the drawer still closes.
     */
    void displayView(int position) {
        Fragment fragment = fragmentAt(position);
        if (fragment != null) {
            // commitAllowingStateLoss lets the swap go through even after the activity state has
            // been saved. The tag is the simple class name, so the fragment can later be found
            // under that name.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment, fragment.getClass().getSimpleName())
                    .commitAllowingStateLoss();
            // Indexes the title array with the same position, so the array needs an entry for
            // every case in fragmentAt.
            getSupportActionBar().setTitle(navMenuTitles[position]);
        }
        VendorHomeListSelection(position);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Lets a fragment switch screens as if the drawer row at that position had been tapped.
     */
    public void displayViewFromFragment(int position) {
        displayView(position);
    }

    /**
     * Shows the jobs the user has posted after a job is posted or closed, titled with the given
     * text: the vendor's drawer position given, the customer's My jobs (position 1).
     */
    public void displayViewFromFragmentPostJob(int position, String title) {
        // A customer call with position 3 still shows position 1 (FrgMyJobsList). The title line
        // that follows runs after displayView, so the given text replaces the menu title.
        displayView(isVendor ? position : 1);
        getSupportActionBar().setTitle(title);
    }

    /**
     * Behaves exactly like a drawer tap at that position.
     */
    public void displayViewFromFragmentConsumerPostJob(int position) {
        displayView(position);
    }

    /** Applies a language (en, kn, hi) to the app and keeps it for the next start. */
    public void changeLang(String lang) {
        // commit writes synchronously, so the next onCreate finds the language. Views already on
        // screen keep their text; only views inflated afterwards use the new locale.
        getSharedPreferences("MyPref", 0).edit().putString("lang", lang).commit();
        applyLang(lang);
    }

    private void applyLang(String lang) {
        // setDefault also changes the locale that the JVM uses for formatting across the app.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        // Both the activity's and the application's resources are updated, so strings read through
        // either context come in the new language. Each configuration is copied before it is
        // changed.
        for (Resources res : new Resources[] {getResources(), getApplicationContext().getResources()}) {
            Configuration config = new Configuration(res.getConfiguration());
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
    }

    /** Marks a drawer row as the one shown. */
    public void VendorHomeListSelection(int position) {
        // setItemChecked marks the row through the single-choice mode set in onCreate;
        // setSelection scrolls that row into view.
        mDrawerList.setItemChecked(position, true);
        mDrawerList.setSelection(position);
    }

    /** Dialog 1: the languages a service provider speaks, a multi-choice list for the register screen. */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Any other dialog id is passed to the activity's default handling.
        if (id != 1) {
            return super.onCreateDialog(id);
        }
        final String[] languages = getResources().getStringArray(R.array.languages);
        // A null checked array means nothing is ticked at first. A null listener leaves the ticks
        // tracked only by the dialog's list view, which is read when OK is pressed.
        return new AlertDialog.Builder(this).setTitle(R.string.hint_languages)
                .setMultiChoiceItems(languages, null, null)
                .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SparseBooleanArray checked = ((AlertDialog) dialog).getListView().getCheckedItemPositions();
                        StringBuilder chosen = new StringBuilder();
                        for (int i = 0; i < languages.length; i++) {
                            if (checked.get(i)) {
                                // The separator is added only once text exists: ticking positions
                                // 0 and 2 gives "first, third", and ticking nothing gives an empty
                                // text.
                                chosen.append(chosen.length() == 0 ? "" : ", ").append(languages[i]);
                            }
                        }
                        // Writes into a static view of the register screen, so that screen's view
                        // must exist when OK is pressed.
                        FrgRegisterAsServiceProvider.AutoComTvLanguageId.setText(chosen);
                    }
                }).create();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home icon tap first; other items fall through to the default
        // handling.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Run after the restore so the toggle icon matches whether the drawer is open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is updated on configuration changes so its icon fits the new configuration.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }
}
