/*
 * Posts one status-bar notification for a chat event, first clearing every notification this app
 * is showing. Tapping it opens WelcomeActicity with the event type and visitor id as extras. On
 * SDK 26 and above, the notification is rebuilt onto a high-importance channel before it is
 * posted.
 */
package com.elvavia.livechat.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.elvavia.livechat.R;
import com.elvavia.livechat.activity.WelcomeActicity;

public final class NotificationHelper {
	
	public static void showNotification(int type, String content, long visitorId, Context context) {
		// 获取NotificationManager
		NotificationManager notificationManger = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// cancelAll also removes notifications this app posted elsewhere, not just earlier chat
		// alerts.
		notificationManger.cancelAll();
		
        // --------------Doing the sending business with Notification Manager----------------
        int icon = R.drawable.logo;   // 定义icon
        String alert = content;      // 提示文本
        long when = System.currentTimeMillis();  // 返回当前时间
        // Notification的构造
        Notification notification = new Notification(icon, alert, when);
        
   
        // 设置notification的震动和标记
        notification.vibrate = new long[]{0, 1000, 1000}; //立即震动一秒，然后暂停一秒
        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        // Auto-cancel removes the notification on tap, while the ongoing flag keeps it from being
        // swiped away.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;//点击通知后通知消失

        // 定义要跳转的页面
        // Intent和PendingIntent
         Intent intent = new Intent(context, WelcomeActicity.class);
         intent.addCategory("android.intent.category.LAUNCHER");
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         intent.putExtra("to_main", true);
         intent.putExtra("type", type);
         intent.putExtra("visitorId", visitorId);
         
         
         CharSequence contentTitle = "Comm100 Live Chat";
         CharSequence contentText = alert;

         // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier PendingIntent has its
         // extras replaced with this event's type and visitorId.
         PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
         notification.setLatestEventInfo(context, contentTitle, contentText, pendingIntent);

         // 把Notification传递给NotificationManager
  	    // Android 8+ shows a notification only through a channel.
  	    if (Build.VERSION.SDK_INT >= 26) {
  	        notificationManger.createNotificationChannel(new NotificationChannel("livechat", "Live chat", NotificationManager.IMPORTANCE_HIGH));
  	        // recoverBuilder copies the built notification into a builder so the channel id can be
  	        // set on it.
  	        notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("livechat").build();
  	    }
  	    // The fixed id 0 makes each new notification replace the previous one.
  	    notificationManger.notify(0,notification);
		
	}
}
