/*
 * Two steps driven by type: any type other than 2 downloads and saves the picture, and type 2
 * makes the server call. The caller's name argument labels the thread.
 */
package cn.rentavo.exgirl.custom.thread;

import android.content.Context;
import android.os.Handler;

import cn.rentavo.exgirl.custom.ui.UiHelper;
import cn.rentavo.exgirl.util.FileUtils;

import java.io.IOException;

import org.apache.http.HttpException;

import rentavo.image.sdk.ShareApi;
import rentavo.image.sdk.bean.Image;

/**
 * Type 1 saves the original picture as FileUtils.storageDir/{id}.jpg and posts 263, or 264 when
 * it could not be fetched or written. Type 2 (started on 263) records the download on the server
 * and posts nothing unless it fails (8/10).
 */
public class ImageDownloadThread extends ApiThread {
	private int type;
	private Image image;

	public ImageDownloadThread(int type, Context context, Handler handler, String name, Image image) {
		super(handler, 8, 10);
		// Only labels the thread; nothing here reads the name.
		setName(name);
		this.type = type;
		this.image = image;
	}

	@Override
	protected void request() throws IOException, HttpException {
		if (type == 2) {
			// Its reply is ignored; only exceptions, handled by run(), reach the handler.
			ShareApi.recordImageDownload(image.getId());
			return;
		}
		// downloadBytes gives an empty array on any failure
		byte[] data = UiHelper.downloadBytes(image.getOriginalPic());
		// && skips the save when nothing was downloaded, so an empty body gives 264 without a
		// write. For example, id 42 is saved as 42.jpg.
		boolean saved = data.length > 0 && UiHelper.saveImageData(data, FileUtils.storageDir, image.getId() + ".jpg");
		handler.sendEmptyMessage(saved ? 263 : 264);
	}
}
