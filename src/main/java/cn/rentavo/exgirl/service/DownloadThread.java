/*
 * Downloads one file over HTTP on a background thread into a folder on external storage and
 * reports to the owning UpdateService through its handler. The thread writes straight into the
 * service's tempFile and progress fields, so the service must create its handler before starting
 * the thread. What 3 carries a progress percent, what 2 carries the finished File and what 4
 * carries an error text; UpdateHandler consumes all three.
 */
package cn.rentavo.exgirl.service;

import android.os.Environment;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class DownloadThread extends Thread {
	private UpdateService service;
	private final String url;

	DownloadThread(UpdateService updateService, String downurl) {
		service = updateService;
		url = downurl;
	}

	@Override
	public final void run() {
		try {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = client.execute(get);

			HttpEntity entity = response.getEntity();
			long length = entity.getContentLength();
			InputStream is = entity.getContent();
			if (is != null) {
				File rootFile = new File(Environment.getExternalStorageDirectory(), "/girl");
				// mkdir only creates the last level; if it fails, createNewFile below throws an
				// IOException, which ends up as message 4.
				if (!(rootFile.exists()) && !(rootFile.isDirectory())) {
					rootFile.mkdir();
				}

				service.tempFile = new File(Environment.getExternalStorageDirectory(), "/girl/" + url.substring(url.lastIndexOf("/") + 1));
				if (service.tempFile.exists()) {
					service.tempFile.delete();
				}
				
				service.tempFile.createNewFile();

				Log.i("UpdateService", "downFile rootFile: " + rootFile + " tempFile: " + service.tempFile);
				
				BufferedInputStream bis = new BufferedInputStream(is);

				// 文件下载
				FileOutputStream fileOutputStream = new FileOutputStream(service.tempFile);
				BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);

				long total = 0; // 记录下载的总大小
				int len = 0;
				boolean cancelUpdate = false;
				byte[] buffer = new byte[1024];
				while ((len = bis.read(buffer)) != -1 && !cancelUpdate) {
					bos.write(buffer, 0, len);
					total += len;
					// 获取当前下载量
					int progress = (int) (((double) total / length) * 100);
					if (progress - service.progress >= 5) {
						service.progress = progress;
						Message message = service.handler.obtainMessage(3, Integer.valueOf(progress));
						service.handler.sendMessage(message);
					}
				}
				
				bos.flush();
				bos.close();
				fileOutputStream.flush();
				fileOutputStream.close();
				is.close();
				bis.close();
			}
			boolean cancelUpdate = false;
			Log.i("UpdateService", "downFile cancelUpdate: " + cancelUpdate + " downUrl: " + service.downUrl);
			if (!cancelUpdate) {
				Log.i("UpdateService", "downFile " + " downUrl: " + service.downUrl);
				Message message = service.handler.obtainMessage(2, service.tempFile);
				service.handler.sendMessage(message);
			} else {
				service.tempFile.delete();
			}
		} catch (ClientProtocolException e) {
			// Every failure, including any runtime exception, ends in message 4, which only
			// cancels the progress notification.
			Message message = service.handler.obtainMessage(4, "下载更新文件失败");
			service.handler.sendMessage(message);
		} catch (IOException e) {
			Message message = service.handler.obtainMessage(4, "下载更新文件失败");
			service.handler.sendMessage(message);
		} catch (Exception e) {
			Message message = service.handler.obtainMessage(4, "下载更新文件失败");
			service.handler.sendMessage(message);
		}
	}
}
