/*
 * Applies DownloadThread's messages to UpdateService's notification on the looper it was given.
 * Message 3 redraws the progress row from service.progress, not from the message payload. Message
 * 2 cancels the notification, opens the file with the package-installer type, records the download
 * in ImageDatabase and stops the service. Message 4 cancels the notification, and message 0 shows
 * its object as a toast.
 */
package cn.rentavo.exgirl.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.database.ImageDatabase;

import java.io.File;

final class UpdateHandler extends Handler {
	// 接收消息

	private UpdateService service;
	private Context context;

	public UpdateHandler(UpdateService service, Looper looper, Context context) {
		super(looper);
		this.service = service;
		this.context = context;
	}

	// 子类必须重写此方法,接受数据
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			switch (msg.what) {
			case 0:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
				break;
			case 3:
				service.remoteViews.setTextViewText(R.id.tvProcess, "已下载" + service.progress + "%");
				service.remoteViews.setProgressBar(R.id.pbDownload, 100, service.progress, false);
				service.notification.contentView = service.remoteViews;
				service.notificationManager.notify(service.notifyId, service.notification);
				break;
			case 2:
				// Resetting to 0 lets the next download's 5-point throttle in DownloadThread start
				// from zero.
				service.progress = 0;
				
				// 下载完毕后，取消通知notification
				service.notificationManager.cancel(service.notifyId);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
				context.startActivity(intent);
				String tableName = "command_app";
				// The URL picks the table: banner if ImageDatabase knows it as a banner, otherwise
				// command_app. Then 0 is written as that URL's down status.
				if (ImageDatabase.getInstance(context).hasBanner(service.downUrl)) {
					tableName = "banner";
				}
				Log.i("UpdateService", "handleMessage tableName: " + tableName + " downUrl: " + service.downUrl);
				ImageDatabase.getInstance(context).updateDownStatus(tableName, service.downUrl, 0);
				service.stopSelf();
				break;
			case 4:
				service.notificationManager.cancel(service.notifyId);
				break;
			default:
				break;
			}
		}
	}
}
