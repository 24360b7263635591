/*
 * Feeds data-only push messages to MyFirebaseMessagingService and inspects the notifications it
 * posts, through Robolectric's NotificationManager shadow. The "check" value picks the kind: "web"
 * opens its address, and "play" opens the store page while recording the package in the UrlDetails
 * table. Another value, such as "news", opens the splash. The dismissal test follows a play
 * notification's delete broadcast into MyBroadcastReceiver and checks the stored type flag at each
 * step.
 */
package tallenor.com.samsumgs8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import tallenor.com.samsumgs8.Activity.SplashActivity;
import tallenor.com.samsumgs8.DatabaseOrmLite.DatabaseHelper;
import tallenor.com.samsumgs8.DatabaseOrmLite.UrlDetails;
import tallenor.com.samsumgs8.FirebaseNofications.MyBroadcastReceiver;
import tallenor.com.samsumgs8.FirebaseNofications.MyFirebaseMessagingService;

/** Push messages and the dismissal of a "play" notification. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * A new service is created for each test, because JUnit builds a new instance of the class per
     * test.
     */
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    @After
    public void forgetHelper() {
        OpenHelperManager.setHelper(null);
    }

    /**
     * Arguments alternate key and value, so an odd count would read past the end. The result lists
     * every notification posted so far, so counts add up across calls within a test.
     */
    private List<Notification> receive(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        service.onMessageReceived(new RemoteMessage(bundle));
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent opens(Notification notification) {
        // Returns the intent the PendingIntent wraps, which is what a tap would launch.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void webMessageOpensItsAddress() {
        // The image addresses lead nowhere, so the notification goes out without images.
        List<Notification> posted = receive("check", "web", "web", "https://example.com/news", "title", "News",
                "message", "Read it", "image-url", BuildConfig.floderurl + "none.png");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // Checking the channel's name as well shows the service created admin_channel1 with the
        // name from the resource.
        assertEquals("admin_channel1", notification.getChannelId());
        assertEquals(app.getString(R.string.notifications_admin_channel_name), ((NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("admin_channel1").getName());
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Read it", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("https://example.com/news", opens(notification).getDataString());
        assertTrue(shadowOf(notification.contentIntent).isImmutable());
    }

    @Test
    public void playMessageNotifiesUntilDismissed() throws Exception {
        List<Notification> posted = receive("check", "play", "Package", "com.example.game");
        // The package is also saved under "name" in the "nofication" preferences.
        assertEquals("com.example.game", app.getSharedPreferences("nofication", 0).getString("name", null));
        assertEquals(1, posted.size());
        assertEquals("market://details?id=com.example.game", opens(posted.get(0)).getDataString());
        assertTrue(shadowOf(posted.get(0).contentIntent).isImmutable());
        // The delete intent is a broadcast aimed at MyBroadcastReceiver, and it fires when the
        // user dismisses the notification.
        Intent dismissed = shadowOf(posted.get(0).deleteIntent).getSavedIntent();
        assertTrue(shadowOf(posted.get(0).deleteIntent).isBroadcastIntent());
        assertEquals(MyBroadcastReceiver.class.getName(), dismissed.getComponent().getClassName());

        DatabaseHelper helper = OpenHelperManager.getHelper(app, DatabaseHelper.class);
        UrlDetails row = helper.getUrlDao().queryForEq("url", "com.example.game").get(0);
        // While the notification is live, the package's url row has type "1".
        assertEquals("1", row.type);

        // Repeating the message for the same package leaves the total at one notification.
        assertEquals(1, receive("check", "play", "Package", "com.example.game").size());
        // Another package's message comes before the first notification is dismissed.
        assertEquals(2, receive("check", "play", "Package", "com.example.other").size());

        // Calling the receiver with the saved delete intent acts as a dismissal. It sets only that
        // package's type to "0", and the other package stays at "1".
        new MyBroadcastReceiver().onReceive(app, dismissed);
        assertEquals("0", helper.getUrlDao().queryForEq("url", "com.example.game").get(0).type);
        assertEquals("1", helper.getUrlDao().queryForEq("url", "com.example.other").get(0).type);

        // After the dismissal, the same package notifies again, bringing the total to three, and
        // its type returns to "1".
        assertEquals(3, receive("check", "play", "Package", "com.example.game").size());
        assertEquals("1", helper.getUrlDao().queryForEq("url", "com.example.game").get(0).type);
    }

    @Test
    public void otherMessageOpensSplash() {
        // Any check value other than web or play opens SplashActivity.
        List<Notification> posted = receive("check", "news", "title", "Hello", "message", "Open the app");
        assertEquals(SplashActivity.class.getName(), opens(posted.get(0)).getComponent().getClassName());
    }
}
