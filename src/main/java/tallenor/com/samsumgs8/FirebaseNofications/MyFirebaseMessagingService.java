/*
 * Turns each Firebase data message into a notification, chosen by its "check" key: "web" opens the
 * given link, "play" opens the store page for a package, and any other value opens SplashActivity.
 * For "play" it keeps a state per package in the UrlDetails table. Type is set to "1" whenever a
 * message for the package arrives, and MyBroadcastReceiver sets it back to "0" through the delete
 * intent when the notification is dismissed. Every branch downloads up to two images with
 * getBitmapfromUrl before it builds the notification on the ADMIN_CHANNEL_ID channel. The ORMLite
 * helper is fetched lazily and released in onDestroy.
 */
package tallenor.com.samsumgs8.FirebaseNofications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

import tallenor.com.samsumgs8.Activity.SplashActivity;
import tallenor.com.samsumgs8.DatabaseOrmLite.DatabaseHelper;
import tallenor.com.samsumgs8.DatabaseOrmLite.UrlDetails;
import tallenor.com.samsumgs8.Other.ConstantFunction;
import tallenor.com.samsumgs8.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * The channel is created and every builder posts to it under this id; on Android O and later,
     * a notification posted to a channel that does not exist is not shown.
     */
    private static final String ADMIN_CHANNEL_ID = "admin_channel1";
    /**
     * Each branch assigns this before it calls setupChannels, which reads it.
     */
    private NotificationManager notificationManager;

    String packageName;

    String web;
    String check;
    private List<UrlDetails> detailsesList;
    private Dao<UrlDetails,Integer> urlDao;
    private DatabaseHelper databaseHelper = null;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Every value comes from the message's data map, and a key that is missing gives null.
        check = remoteMessage.getData().get("check");
        if(check.equals("web")){
            web = remoteMessage.getData().get("web");
           Uri webUri = Uri.parse(web);
           Intent webIntent = new Intent(Intent.ACTION_VIEW,webUri);
           webIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY|
                   Intent.FLAG_ACTIVITY_MULTIPLE_TASK|
                   Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
           // All pending intents here use request code 0. With FLAG_UPDATE_CURRENT, messages whose
           // intents have the same action and data reuse one PendingIntent, while different links
           // get separate ones.
           PendingIntent pendingIntent = PendingIntent.getActivity(this
                   ,0,webIntent,PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

            Random rand = new Random();
            // The range is 0 to 59999, so each message usually gets a new notification; two
            // messages that draw the same id replace one another.
            int notificationId = rand.nextInt(60000);
            // Both downloads run inline before the notification is posted; a failed download
            // yields null, and the notification goes out without that image.
            Bitmap largeIcon = getBitmapfromUrl(remoteMessage.getData().get("image-url"));
            Bitmap bigPicture = getBitmapfromUrl(remoteMessage.getData().get("image-url1"));
            Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // NotificationChannel exists only from API 26, so older devices skip this, and the
            // builder ignores the channel id there.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setupChannels();
            }
            // The vibration pattern alternates wait and vibrate times: wait 1 s, vibrate 1 s,
            // pause 1 s, vibrate 1 s, pause 1 s. On Android O and later the channel's settings
            // apply instead.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,ADMIN_CHANNEL_ID)
                    .setLargeIcon(largeIcon)/*Set the large icon of notification*/
                    .setSmallIcon(R.drawable.ic_baseline_notifications_24)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(remoteMessage.getData().get("message")).bigPicture(bigPicture))
                    .setContentText(remoteMessage.getData().get("message")).setAutoCancel(true)
                    .setVibrate(new long[]{1000,1000,1000,1000,1000}).setSound(notificationSoundUri)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setContentIntent(pendingIntent);

            notificationManager.notify(notificationId,notificationBuilder.build());


        }else if (check.equals("play")){
            boolean showNotification =false;
            // The package whose store page is offered; it is also the url key of its UrlDetails
            // row.
            packageName = remoteMessage.getData().get("Package");
            SharedPreferences sharedPreferences = getSharedPreferences("nofication", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The newest package; MyBroadcastReceiver falls back on it for a delete intent that
            // carries no package.
            editor.putString("name", "" + packageName);
            editor.apply();
            try {
                urlDao = getHelper().getUrlDao();
                // Any failure is swallowed and leaves detailsesList as it was, which is null on
                // the first message.
                detailsesList = urlDao.queryBuilder().where().eq("url", "" + packageName).query();
            } catch (Exception e) {
            }

            if (detailsesList == null) {
                detailsesList = ConstantFunction.Expectionurl(detailsesList);
            }
            if (detailsesList.size() != 0) {
                if (detailsesList.size() > 0) {
                    // The type is read before the update below overwrites it with "1", so the
                    // decision uses the stored state.
                    UrlDetails urlDetails = detailsesList.get(0);
                    String urltype = urlDetails.type;
                    try {
                        UpdateBuilder<UrlDetails, Integer> updateBuilder = urlDao.updateBuilder();
                        updateBuilder.where()
                                .eq("url", packageName);
                        // Marks the package "1" whatever its earlier state; only a dismissal
                        // through MyBroadcastReceiver sets it back to "0".
                        updateBuilder.updateColumnValue("type", "1");
                        updateBuilder.update();
                    } catch (Exception e) {
                    }

                    // Example: a stored "0" (dismissed) gives a new notification, while a stored
                    // "1" gives none, so repeated messages for one package show once until it is
                    // dismissed.
                    if (urltype.equals("0")) {
                        showNotification=true;
                    }

                }
            } else {
                // On the first message for this package, a row is stored with type "1" and the
                // notification is shown; the row keeps no image URL.
                UrlDetails urlDetails = new UrlDetails();
                urlDetails.url = packageName;

                urlDetails.type = "1";
                try {
                    getHelper().getUrlDao().create(urlDetails);
                } catch (Exception e) {
                }
                showNotification=true;

            }
            if (showNotification){
            // Opens the store app's detail page through the market scheme; this data URI keeps
            // each package's pending intent apart.
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

            PendingIntent pendingIntent = PendingIntent.getActivity(this
                    , 0, marketIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            Intent intent = new Intent(this, MyBroadcastReceiver.class);
            // When the user dismisses the notification, this sends a broadcast to
            // MyBroadcastReceiver, which sets this package's type back to "0". The package in the
            // data keeps each package's delete intent apart.
            intent.setData(Uri.parse("package:" + packageName));
            PendingIntent deleteIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);


            Random rand = new Random();
            int notificationId = rand.nextInt(60000);
            Bitmap largeIcon = getBitmapfromUrl(remoteMessage.getData().get("image-url"));
            Bitmap bigPicture = getBitmapfromUrl(remoteMessage.getData().get("image-url1"));
            Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setupChannels();

            }
            // Errors while building or posting are swallowed, so a failure here ends with no
            // notification.
            try {
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                        .setLargeIcon(largeIcon)/*Set the large icon of notification*/
                        .setSmallIcon(R.drawable.ic_baseline_notifications_24)
                        .setContentTitle(remoteMessage.getData().get("title"))
                        .setStyle(new NotificationCompat.BigPictureStyle()
                                .setSummaryText(remoteMessage.getData().get("message")).bigPicture(bigPicture))
                        .setContentText(remoteMessage.getData().get("message")).setAutoCancel(true)
                        .setSound(notificationSoundUri)

                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).setContentIntent(pendingIntent)
                        .setDeleteIntent(deleteIntent);


                notificationManager.notify(notificationId, notificationBuilder.build());
            } catch (Exception e) {

            }



        }}else {
            packageName = remoteMessage.getData().get("Package");
            // The intent carries no data, so all notifications from this branch share one
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, SplashActivity.class)
                    ,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

            Random rand = new Random();
            int notificationId = rand.nextInt(60000);
            Bitmap largeIcon = getBitmapfromUrl(remoteMessage.getData().get("image-url"));
            Bitmap bigPicture = getBitmapfromUrl(remoteMessage.getData().get("image-url1"));
            Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setupChannels();
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setLargeIcon(largeIcon)/*Set the large icon of notification*/
                    .setSmallIcon(R.drawable.ic_baseline_notifications_24)
                    .setContentTitle(remoteMessage.getData().get("title"))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(remoteMessage.getData().get("message")).bigPicture(bigPicture))
                    .setContentText(remoteMessage.getData().get("message")).setAutoCancel(true)
                    .setSound(notificationSoundUri)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).setContentIntent(pendingIntent);


            notificationManager.notify(notificationId, notificationBuilder.build());
        }

    }
    /**
     * Fetches and decodes an image with a blocking HTTP request. Any exception, including a null
     * or malformed URL, is printed and returns null, and decodeStream also returns null for data
     * it cannot decode.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream, and the finally block disconnects even when
            // decoding throws.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            } finally {
                connection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Creating a channel whose id already exists does not reset the user's settings for it, so
     * this runs on every message without undoing them.
     */
    private void setupChannels() {
        CharSequence adminChannelName = getString(R.string.notifications_admin_channel_name);
        String adminChannelDescription = getString(R.string.notifications_admin_channel_description);

        NotificationChannel adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_HIGH);
        adminChannel.setDescription(adminChannelDescription);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);
        // Skips channel creation if the caller has not yet assigned notificationManager.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }
    private DatabaseHelper getHelper() {
        // OpenHelperManager counts this use, and the matching release happens once, in onDestroy.
        if (databaseHelper == null) {
            databaseHelper =
                    OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Returns this service's use of the shared helper, so OpenHelperManager can close the
        // database once no other user holds it.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }
}
