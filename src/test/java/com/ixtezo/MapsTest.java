/*
 * Tests the two map screens against the backend's geocoder. The location picker starts at the
 * device's last known fix when the reference point is zero, shows the geocoded address of the map
 * centre, and on a search stores the found coordinates as the reference and restarts itself. The
 * provider map centres on its usrLat and usrLng extras and shows either the given address or a
 * geocoded one.
 */
package com.ixtezo;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ixtezo.activities.ActMap;
import com.ixtezo.activities.ActMapVendorProfile;
import com.ixtezo.utils.AppController;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MapsTest extends AppTest {

    private static LatLng centre(FragmentActivity activity) {
        // The camera target is the map centre, the point the screens geocode.
        return ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMap().getCameraPosition().target;
    }

    private static void waitForText(FragmentActivity activity, String text) throws Exception {
        TextView address = (TextView) activity.findViewById(R.id.poiAddress);
        // Polls because the address arrives from a background geocoder request.
        waitFor(() -> text.equals(address.getText().toString()));
    }

    /** Types a place, searches, and answers the intent the picker restarts itself with. */
    static Intent search(ActMap map, String place) throws Exception {
        ((TextView) map.findViewById(R.id.edtSearchId)).setText(place);
        map.findViewById(R.id.btnSearchId).performClick();
        // The picker finishes itself after a search, so once isFinishing holds, the next started
        // activity is the restart.
        waitFor(map::isFinishing);
        return shadowOf(map).getNextStartedActivity();
    }

    @Test
    public void pickerOpensAtDeviceShowsCentreAddressAndFindsTypedPlace() throws Exception {
        LocationManager locations = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.3051);
        fix.setLongitude(76.6347);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A zero reference point makes the picker use the device fix; the test sets it back to
        // zero at the end as well.
        AppController.setMapRefLatitude(0);
        AppController.setMapRefLongitude(0);
        ActMap map = Robolectric.buildActivity(ActMap.class).setup().get();
        waitForText(map, "Saraswathipuram, Mysuru, Karnataka 570009, India");

        // a place the geocoder doesn't know keeps the point
        Intent again = search(map, "Atlantis");
        // The unknown place leaves the device point as the stored reference.
        assertEquals(12.3051, AppController.getMapRefLatitude(), 1e-9);
        // The picker is rebuilt from the intent it restarted itself with.
        map = Robolectric.buildActivity(ActMap.class, again).setup().get();
        assertEquals(76.6347, centre(map).longitude, 1e-9);
        waitForText(map, "Saraswathipuram, Mysuru, Karnataka 570009, India");

        again = search(map, "Jayanagar");
        // A known place moves the reference to the geocoder's coordinates.
        assertEquals(12.9250, AppController.getMapRefLatitude(), 1e-9);
        map = Robolectric.buildActivity(ActMap.class, again).setup().get();
        assertEquals(77.5938, centre(map).longitude, 1e-9);
        waitForText(map, "Jayanagar, Bengaluru, Karnataka 560011, India");
        // Confirming copies the reference point into AppController's chosen latitude.
        map.findViewById(R.id.btnConfirmId).performClick();
        assertEquals(12.9250, AppController.getLatitude(), 1e-9);
        AppController.setMapRefLatitude(0);
        AppController.setMapRefLongitude(0);
    }

    @Test
    public void providerMapShowsPointWithGeocodedOrGivenAddress() throws Exception {
        // The coordinates go in as strings, not as doubles.
        Intent point = new Intent(context(), ActMapVendorProfile.class).putExtra("usrLat", "12.3051").putExtra("usrLng", "76.6347");
        ActMapVendorProfile map = Robolectric.buildActivity(ActMapVendorProfile.class, point).setup().get();
        waitForText(map, "Saraswathipuram, Mysuru, Karnataka 570009, India");
        assertEquals(12.3051, centre(map).latitude, 1e-9);

        // With an address extra, the screen shows that text as given instead of geocoding.
        map = Robolectric.buildActivity(ActMapVendorProfile.class, point.putExtra("address", "7 Saraswathipuram")).setup().get();
        waitForText(map, "7 Saraswathipuram");
    }
}
