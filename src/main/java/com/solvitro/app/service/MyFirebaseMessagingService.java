/*
 * Handles incoming FCM messages. When a message has a data payload, its "detail" JSON becomes a
 * push bean. The bean's type picks the screen to open, and a notification is posted that opens
 * that screen when tapped. After that, a job is scheduled through FirebaseJobDispatcher. A
 * notification-only payload is just logged. Every notification uses channel "push" and ID 0.
 */
package com.solvitro.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solvitro.app.R;
import com.solvitro.app.bean.LazyCardEntityResponse;
import com.solvitro.app.ui.activity.JuneMessageActivity;
import com.solvitro.app.ui.activity.ProductDetailActivity;
import com.solvitro.app.ui.activity.feedback.FeedbackActivity;
import com.solvitro.app.utils.GsonUtils;
import com.solvitro.app.webview.H5Activity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        System.out.println("收到消息: " + remoteMessage.getFrom());
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            System.out.println("收到消息1: " + remoteMessage.getData());

            // The whole push arrives as one JSON string under the "detail" key. The type, title,
            // content, mid and url read below all come from it.
            String detail=remoteMessage.getData().get("detail");
            System.out.println("detail: " + detail);
            LazyCardEntityResponse.PushFbsDataBean mPush=GsonUtils.json2bean(detail,LazyCardEntityResponse.PushFbsDataBean.class);
            System.out.println("detail2: " + mPush.toString());
            Intent intent=null;
            // Each type is tested with its own if, and the constant comes first so a null type
            // matches nothing. An unknown type shows no notification, but the job below is still
            // scheduled.
            if ("text".equals(mPush.type)) {
                intent = new Intent(getApplicationContext(), JuneMessageActivity.class);
                intent.putExtra("where","text");
                sendNotification(mPush.title,mPush.content,intent);
            }
            if ("loandetail".equals(mPush.type)) {
                intent = new Intent(getApplicationContext(), ProductDetailActivity.class);
                // mid is joined with "" so the product screen gets its id as a String extra.
                intent.putExtra("productId", mPush.mid + "");
                intent.putExtra("where","ad");
                intent.putExtra("loanposition","bannerdetail");
                sendNotification(mPush.title,mPush.content,intent);
            }

            if ("feedback".equals(mPush.type)) {
                intent = new Intent(getApplicationContext(), FeedbackActivity.class);
                sendNotification(mPush.title,mPush.content,intent);
            }

            if ("h5".equals(mPush.type)) {
                intent = new Intent(getApplicationContext(), H5Activity.class);
                intent.putExtra("title", mPush.title);
                // The h5 screen gets both the push title and the page url to load.
                intent.putExtra("url", mPush.url);
                sendNotification(mPush.title,mPush.content,intent);
            }

            // Runs once for every data message, whatever its type and whether or not a
            // notification was shown.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            System.out.println("收到消息2: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
        // The job runs MyJobService under the tag "my-job-tag". No trigger or constraints are set,
        // so the dispatcher's defaults apply.
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build();
        dispatcher.schedule(myJob);
    }

    /**
     * Handle time allotted to BroadcastReceivers.
     */
    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody, Intent intent) {
        // If the target activity is already in the task, the activities above it are finished
        // rather than stacking a new screen on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets the tap intent be sent only once; FLAG_UPDATE_CURRENT puts this push's
        // extras into the one an earlier, untapped push left; from Android 12 the mutability must be given.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The channel id "push" must match the channel created below. From Android 8, the
        // channel's settings govern sound and importance, not this builder.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "push")
                .setSmallIcon(R.drawable.app_logo_application)
                .setContentTitle(title)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 a notification is shown only in an existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second one, so calling
            // this on every push is harmless.
            notificationManager.createNotificationChannel(new NotificationChannel("push", getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // Because the ID is fixed at 0, a new push replaces any notification from this service
        // that is still showing.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
