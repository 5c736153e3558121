/*
 * A Robolectric test starts MainActivity, waits until Firebase Messaging has queued the topic
 * subscription, then hands a data message to the service the manifest registers for
 * MESSAGING_EVENT. It checks that the resulting notification takes its title and text from the
 * message's data, is coloured red, uses a channel with the bundled sound at default importance,
 * and opens MainActivity when tapped.
 */
package com.weldelin.smi.Firebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.weldelin.smi.MainActivity.MainActivity;
import com.weldelin.smi.R;
import com.weldelin.smi.TestBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainActivity subscribes to the topic; a push message becomes a notification that opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void subscribedAppShowsPushMessageAsNotificationThatOpensMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The backend is needed only while the activity starts, and try-with-resources closes it
        // afterwards.
        try (TestBackend backend = new TestBackend()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class);
            Robolectric.buildActivity(MainActivity.class).setup();
            // firebase-messaging queues the subscription here until it reaches the server
            SharedPreferences topics = app.getSharedPreferences("com.google.android.gms.appid", 0);
            // Polls the queue that firebase-messaging keeps in its shared preferences until it
            // holds the subscribe entry.
            TestBackend.idleUntil(() -> topics.getString("topic_operation_queue", "").contains("S!ServiceNow"));
        }

        // Firebase hands a message to the service the manifest registers for MESSAGING_EVENT
        ResolveInfo registered = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        // resolveService gives only a class name, so the class is loaded by name and cast.
        @SuppressWarnings("unchecked")
        Class<MyFirebaseMessagingService> type =
                (Class<MyFirebaseMessagingService>) Class.forName(registered.serviceInfo.name);
        // The message carries its content only as data, under the keys heading and message.
        RemoteMessage message = new RemoteMessage.Builder("1234567890@fcm.googleapis.com")
                .addData("heading", "District meeting").addData("message", "Saturday at 10 am").build();
        // setupService creates the service through its lifecycle before the message is delivered
        // directly.
        Robolectric.setupService(type).onMessageReceived(message);

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // The first notification posted is the one this message produced.
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("District meeting", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Saturday at 10 am", shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(app.getColor(R.color.red), shown.color);
        NotificationChannel channel = manager.getNotificationChannel(shown.getChannelId());
        // The channel sound is the raw harpstring resource, addressed by its resource id in an
        // android.resource URI.
        assertEquals(Uri.parse("android.resource://com.weldelin.smi/" + R.raw.harpstring), channel.getSound());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance()); // sounds
        // The content intent's saved Intent shows which activity a tap on the notification opens.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}
