/*
 * Checks the push path under Robolectric by sending a receive broadcast in the app's category with
 * a message extra. It expects one notification whose text, title and tap target are checked, and a
 * start of the notification intent service carrying the same extra. The test then runs that
 * service by hand and expects the wake lock, still held until then, to be released by it.
 */
package com.ixtezo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.ixtezo.activities.ActMain;
import com.ixtezo.gcm.GCMNotificationIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {

    @Test
    public void pushPostsNotificationAndStartsService() throws Exception {
        context().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .addCategory("com.ixtezo").putExtra("the_message", "Your job has a new bid"));
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is awaited rather than read at once, since delivery need not finish inside
        // sendBroadcast.
        waitFor(() -> shadowOf(nm).size() == 1);

        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Your job has a new bid", shadowOf(n).getContentText());
        assertEquals(str(R.string.screenname_apptitle), shadowOf(n).getContentTitle());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActMain.class.getName(), opens.getComponent().getClassName());

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), service.getComponent().getClassName());
        assertEquals("Your job has a new bid", service.getStringExtra("the_message"));

        // the service ends the receiver's wake lock
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // create() then handleIntent() runs the service's handling once with the started intent,
        // on the test thread.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, service).create().handleIntent();
        assertFalse(lock.isHeld());
    }
}
