/*
 * Collects UI and data helpers: an instance shows a small centered popup with an optional icon and
 * a text that hides itself after a delay, while the static methods decode and save bitmaps,
 * download over HTTP, build MD5 hex strings, read and write Gson elements, format dates and keep a
 * local feedback store. The feedback store keeps each conversation as a JSON array string in the
 * "feedback" preferences, keyed by feedback_id. It also keeps a highest reply id per conversation
 * in "umeng_reply_index" and a comma-joined list of ids with unread replies in "UmengFb_Nums".
 * buildDeviceInfo seeds a new feedback object, storeNewFeedback and appendFeedback write
 * conversations, storeReply merges incoming replies and removeReplyAt rewrites them. The static
 * synchronized methods share the class lock, so their read-modify-write cycles on these
 * preferences do not interleave with each other.
 */
package cn.rentavo.exgirl.custom.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.rentavo.exgirl.R;
import cn.rentavo.exgirl.util.ConfigStore;
import cn.rentavo.exgirl.util.FileUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.MalformedJsonException;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns one popup built once in the constructor and is reused across show calls until
 * hide runs. All other members are static and need no instance.
 */
public class UiHelper {

	private View view;
	private ImageView iconView;
	private TextView textView;
	/**
	 * Not touchable and not focusable, so taps pass through to the window below and the popup
	 * never takes input focus.
	 */
	private PopupWindow popup;
	private Handler handler = new Handler();
	/**
	 * Posted by show with a delay, and removed by both show and hide so that an earlier timer
	 * cannot close a newer popup.
	 */
	private Runnable hideRunnable = new ToastDismissRunnable(this);
	/**
	 * Set by hide and never cleared, so after hide every show and dismissIfShowing call on this
	 * instance does nothing.
	 */
	private boolean cancelled = false;
	
	
	/**
	 * Inflates popup_toast without a parent and keeps the icon and text views so show can refill
	 * them without inflating again.
	 */
	public UiHelper(Context context) {
		this.view = LayoutInflater.from(context).inflate(R.layout.popup_toast, null);
		this.iconView = (ImageView) this.view.findViewById(R.id.icon);
		this.textView = (TextView) this.view.findViewById(R.id.text);
		this.popup = new PopupWindow(this.view);
		this.popup.setTouchable(false);
		this.popup.setFocusable(false);
		this.popup.setAnimationStyle(R.style.ss_popup_toast_anim);
		// Both dimensions start as wrap-content, and show later sets the exact measured size
		// before each display.
		this.popup.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Checks isShowing first, so calling this while nothing is displayed has no effect.
	 */
	final void dismissIfShowing() {
		if (!this.cancelled && this.popup.isShowing()) this.popup.dismiss();
	}
	
	/**
	 * A non-positive iconResId hides the icon entirely (GONE), so the measured size covers only
	 * the text.
	 */
	public final void show(View parent, int iconResId, int textResId) {
		if(!this.cancelled) {
			if(iconResId > 0) {
				this.iconView.setImageResource(iconResId);
				this.iconView.setVisibility(View.VISIBLE);
			} else {
				this.iconView.setVisibility(View.GONE);
			}
			this.textView.setText(textResId);
			// Cancels the pending auto-hide and closes any popup already on screen before the new
			// content is measured, so the new delay starts from this call.
			handler.removeCallbacks(hideRunnable);
			dismissIfShowing();
		
		
			view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int width = view.getMeasuredWidth();
			int height = view.getMeasuredHeight();
			popup.setWidth(width);
			popup.setHeight(height);
			popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
			// Auto-hides after 1.5 seconds unless show or hide runs again first.
			handler.postDelayed(hideRunnable, 1500);
		}
		
	}
	
	/**
	 * The popup is closed once and the instance is then spent, because cancelled stays true.
	 */
	public final void hide() {
		if (!this.cancelled) {
			this.handler.removeCallbacks(this.hideRunnable);
			dismissIfShowing();
			this.cancelled = true;
		}
	}
	
	public static void showToast(Context context, int textResId) {
		Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Returns null when the file is null, is not a regular file, or an IOException occurs, so
	 * callers must check for null.
	 */
	public static Bitmap loadSampledBitmap(File file) {
		Bitmap bitmap = null;

		if (file != null && file.isFile()) {
			FileInputStream fis = null;
			BufferedInputStream bis = null;
			try {

				fis = new FileInputStream(file);
				bis = new BufferedInputStream(fis);

				BitmapFactory.Options options = new BitmapFactory.Options();

				options.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(bis, null, options);
				// The bounds pass has read into the stream, so the pixels are decoded from a new one.
				bis.close();
				fis = new FileInputStream(file);
				bis = new BufferedInputStream(fis);

				options.inJustDecodeBounds = false;
				// A sample size of 2 halves each side and RGB_565 uses 2 bytes per pixel; a
				// 2000x1000 image becomes 1000x500, which takes about 1,000,000 bytes.
				options.inSampleSize   = 2;
				options.inPreferredConfig = Bitmap.Config.RGB_565;

				bitmap = BitmapFactory.decodeStream(bis, null, options);

				fis.close();
				bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return bitmap;
	}
	
	/**
	 * Flattens the message into a Bundle with fixed "_wxobject_" keys. The media object writes its
	 * own fields into the same bundle, and its class name is stored beside them so a reader can
	 * tell which type to rebuild.
	 */
	public static Bundle toBundle(WXMediaMessage message) {
		Bundle bundle = new Bundle();
		bundle.putInt("_wxobject_sdkVer", message.sdkVer);
		bundle.putString("_wxobject_title", message.title);
		bundle.putString("_wxobject_description", message.description);
		bundle.putByteArray("_wxobject_thumbdata", message.thumbData);
		if (message.mediaObject != null) {
			bundle.putString("_wxobject_identifier_", message.mediaObject.getClass().getName());
			message.mediaObject.serialize(bundle);
		}
		return bundle;
	}
	
	/**
	 * Returns the response body for a 200 reply, and null for any other status or any failure.
	 */
	public static String fetchString(String url) {
		return httpGet(url, null, null);
	}
	
	/**
	 * Always writes PNG at quality 100 and recycles the source bitmap, so the caller must not draw
	 * or reuse it after this call.
	 */
	public static byte[] bitmapToPngBytes(Bitmap bmp, boolean hasAlpha) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
		bmp.recycle();
		byte[] bytes = bos.toByteArray();
		try {
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	/**
	 * One 30-second limit is applied to connecting, to waiting on the socket and to getting a
	 * pooled connection. Every exception is logged and turned into a null result.
	 */
	private static String httpGet(String url, String appkey, JSONObject params) {
		HttpGet httpGet = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		int timeout = 30*1000;
		HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
		HttpConnectionParams.setSoTimeout(httpParams, timeout);
		ConnManagerParams.setTimeout(httpParams, timeout);
		try {
			HttpResponse response = client.execute(httpGet);
			StatusLine status = response.getStatusLine();
			if (status.getStatusCode() == HttpURLConnection.HTTP_OK) {
				return EntityUtils.toString(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Hashes the given bytes with MD5 and hex-encodes the 16-byte digest as 32 lowercase
	 * characters, or returns null if anything throws.
	 */
	public static String md5Hex(byte[] digest) {
	      final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7',
	      '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
	      
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
	        md.update(digest);
	        digest = md.digest();
	        char[] chars = new char[digest.length << 1];
	        int k = 0;
	        for (int i = 0, length = digest.length; i < length; i++) {
	            byte byte0 = digest[i];
	            // The byte is widened to a sign-extended int, but masking with 0xf keeps just the
	            // nibble: byte 0xAB (-85) yields 'a' from the high nibble and 'b' from the low
	            // one.
	            chars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
	            chars[k++] = HEX_DIGITS[byte0 & 0xf];
	        }
			return new String(chars);
		} catch (Exception e) {
		}
		return null;
	}
	
	/**
	 * 检查对象是否为空
	 * @param str 被检查值
	 * @return 空或null返回true,否则返回false
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
	
	/**
	 * 检查表达式
	 * @param expression 返回boolean表示结果的条件表达式
	 */
	public static void checkArgument(boolean expression) {
		if (!expression) {
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * Returns its argument unchanged, so it can wrap an expression inline and fail fast with
	 * NullPointerException.
	 */
	public static <T> T requireNonNull(T obj) {
		if (obj == null) {
			throw new NullPointerException();
		}
		return obj;
	}


	/**
	 * The value under key must be a String, since the looked-up object is cast; a missing key
	 * gives null.
	 */
	public static String getMetaDataString(Context context, String key){
        return (String) getMetaDataValue(context, key);
	}
	
	/**
	 * Reads the application's own manifest meta-data. A NameNotFoundException is logged and yields
	 * null.
	 */
	private static Object getMetaDataValue(Context context, String key) {
		Object value = null;
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(
			    context.getPackageName(), PackageManager.GET_META_DATA);

			value = applicationInfo.metaData.get(key);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * True only when the object has a "state" key whose string value is exactly "ok". A null
	 * object or any read error gives false.
	 */
	public static boolean isStateOk(JSONObject json) {
		boolean result = false;
		if(json != null) {
			try {
				if(json.has("state") && "ok".equals(json.getString("state"))) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
	
	/**
	 * Returns null when the value stored as idmd5 is null or empty, when the appkey is null, or
	 * when any unexpected exception occurs. Otherwise every key below is filled, with "Unknown",
	 * "unknown" or 8 used as fallbacks for parts that cannot be read.
	 */
	public static JSONObject buildDeviceInfo(Context context) {
		JSONObject deviceInfo = new JSONObject();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String deviceIdmd5 = com.umeng.common.b.d(context);
			if (deviceIdmd5 != null && !deviceIdmd5.equals("")) {
				// device_id and idmd5 come from two different helper calls, and only the second
				// one decides whether the object is built at all.
				deviceInfo.put("device_id", com.umeng.common.b.c(context));
				deviceInfo.put("idmd5", deviceIdmd5);
			} else {
				deviceInfo = null;
				return deviceInfo;
			}
			deviceInfo.put("device_model", Build.MODEL);
			String appkey = com.umeng.common.b.k(context);
			if (null == appkey) {
				deviceInfo = null;
				return deviceInfo;
			}
			deviceInfo.put("appkey", appkey);
			deviceInfo.put("channel", com.umeng.common.b.o(context));
			try {
				PackageInfo pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(), 0);
				String appVersion = pi.versionName;
				int versionCode = pi.versionCode;
				deviceInfo.put("app_version", appVersion);
				deviceInfo.put("version_code", versionCode);
			} catch (PackageManager.NameNotFoundException e) {
				deviceInfo.put("app_version", "unknown");
				deviceInfo.put("version_code", "unknown");
			}
			deviceInfo.put("sdk_type", "Android");
			deviceInfo.put("sdk_version", "4.2.0.20130308");
			deviceInfo.put("os", "Android");
			deviceInfo.put("os_version", Build.VERSION.RELEASE);

			// The locale is read from the system settings configuration first, and the default
			// locale is used only when that configuration has none.
			Configuration config = new Configuration();
			Settings.System.getConfiguration(context.getContentResolver(),
					             config);
			if (config.locale != null) {
				deviceInfo.put("country", config.locale.getCountry());
				deviceInfo.put("language", config.locale.toString());
				Calendar cal = Calendar.getInstance(config.locale);
				if (cal != null) {
					TimeZone tz = cal.getTimeZone();
					if (tz != null) {
						// The raw offset in milliseconds is cut to whole hours by integer
						// division; +5:30 is 19,800,000 ms and becomes 5. DST is not included
						// because getRawOffset is used.
						deviceInfo.put("timezone", tz.getRawOffset() / 3600000);
					} else {
						deviceInfo.put("timezone", 8);
					}
				} else {
					deviceInfo.put("timezone", 8);
				}
			} else {
				Locale lcl = Locale.getDefault();
				// Country, language and timezone fall back to "Unknown", "Unknown" and 8 when the
				// flag com.umeng.fb.g.b is false or there is no default locale.
				if (!com.umeng.fb.g.b || lcl == null) {
					deviceInfo.put("country", "Unknown");
					deviceInfo.put("language", "Unknown");
					deviceInfo.put("timezone", 8);
				} else {
					String cc = lcl.getCountry();
					if (!TextUtils.isEmpty(cc)) {
						deviceInfo.put("country", cc);
					} else {
						deviceInfo.put("country", "Unknown");
					}
					cc = lcl.getLanguage();
					if (!TextUtils.isEmpty(cc)) {
						deviceInfo.put("language", cc);
					} else {
						deviceInfo.put("language", "Unknown");
					}
					Calendar cal = Calendar.getInstance(lcl);
					if (cal != null) {
						TimeZone tz = cal.getTimeZone();
						if (tz != null) {
							deviceInfo.put("timezone", tz.getRawOffset()
									/ 3600000);
						} else {
							deviceInfo.put("timezone", 8);
						}
					} else {
						deviceInfo.put("timezone", 8);
					}
				}
			}

			try {
				WindowManager winman = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				Display disp = winman.getDefaultDisplay();
				DisplayMetrics metrics = new DisplayMetrics();
				disp.getMetrics(metrics);
				int resolutionwidth = metrics.widthPixels;
				int resolutionheight = metrics.heightPixels;
				// Stored as height*width, for example "1920*1080" for a 1080x1920 portrait screen.
				deviceInfo.put("resolution", String.valueOf(resolutionheight)
						+ "*" + String.valueOf(resolutionwidth));
			} catch (Exception e) {
				deviceInfo.put("resolution", "Unknown");
			}

			try {
				String[] accessStr = com.umeng.common.b.e(context);
				deviceInfo.put("access", accessStr[0]);
				// access_subtype is added only when the access value is "2G/3G". Any exception,
				// such as a short array, sets access to "Unknown".
				if (accessStr[0].equals("2G/3G")) {
					deviceInfo.put("access_subtype", accessStr[1]);
				}
			} catch (Exception e) {
				deviceInfo.put("access", "Unknown");
			}

			try {
				deviceInfo.put("carrier", tm.getNetworkOperatorName());
			} catch (Exception e) {
				deviceInfo.put("carrier", "Unknown");
			}

			deviceInfo.put("cpu", com.umeng.common.b.a());
			deviceInfo.put("package", context.getPackageName());

		} catch (Exception e) {
			deviceInfo = null;
		}
		return deviceInfo;
	}
	
	/**
	 * This getter and the six below each look up a resource id by one fixed name through the same
	 * lookup object, and return whatever id that lookup gives.
	 */
	public static int getAppIconResId(Context context) {
		return com.umeng.common.c.a(context).a("umeng_common_appIcon");
	}

	public static int getTitleResId(Context context) {
		return com.umeng.common.c.a(context).a("umeng_common_title");
	}

	public static int getProgressBarResId(Context context) {
		return com.umeng.common.c.a(context).a("umeng_common_progress_bar");
	}

	public static int getProgressTextResId(Context context) {
		return com.umeng.common.c.a(context).a("umeng_common_progress_text");
	}

	public static int getDescriptionResId(Context context) {
		return com.umeng.common.c.a(context).a("umeng_common_description");
	}

	public static int getRichContinueResId(Context context) {
		return com.umeng.common.c.a(context).a("umeng_common_rich_notification_continue");
	}

	public static int getRichCancelResId(Context context) {
		return com.umeng.common.c.a(context).a("umeng_common_rich_notification_cancel");
	}
	
	/**
	 * Builds on buildDeviceInfo and returns null when that does. A JSONException part way through
	 * is logged, and the partly filled object is still returned.
	 */
	public static synchronized JSONObject buildNewFeedback(Context context, String content, int age, int gender, JSONObject contact, JSONObject remark) {
		JSONObject feedback = buildDeviceInfo(context);
		// Without the device info there is no feedback to build.
		if (feedback == null) {
			return null;
		}
		try {
			// user_id copies idmd5, and the user's text is stored under "thread" while "content"
			// gets fixed text.
			feedback.put("user_id", feedback.getString("idmd5"));
			feedback.put("thread", content);
			feedback.put("content", "Not supported on client yet");
			feedback.put("datetime", com.umeng.common.util.a.a());
			// The id joins the appkey, the user id, the current millis and a four-digit random
			// number from 1000 to 9999. For example, appkey "k", user "u", millis 123 and random
			// 4567 give "FB[k_u]1234567".
			String tid = "FB[" + feedback.getString("appkey") + "_"
					+ feedback.getString("user_id") + "]"
					+ String.valueOf(System.currentTimeMillis())
					+ String.valueOf((int) (1000 + Math.random() * 9000));
			feedback.put("feedback_id", tid);
			feedback.put("type", "new_feedback");

			JSONObject userinfo = new JSONObject();
			userinfo.put("age_group", age);
			// Gender 1 maps to "male" and 2 maps to "female". Any other value leaves the gender
			// key out.
			switch (gender) {
			case 1:
				userinfo.put("gender", "male");
				break;
			case 2:
				userinfo.put("gender", "female");
				break;
			}
			userinfo.put("contact", contact);
			userinfo.put("remark", remark);
			feedback.put("userinfo", userinfo);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return feedback;
	}
	
	/**
	 * The reply_id is "RP" followed by millis and four random digits. isReplyIdNewer depends on
	 * this format, because it parses everything after the first two characters as a number.
	 */
	public static synchronized JSONObject buildUserReply(Context context, String content, String feedbackId) {
		String appkey = com.umeng.common.b.k(context);
		String userId = com.umeng.common.b.d(context);
		JSONObject reply = new JSONObject();
		try {
			reply.put("type", "user_reply");
			reply.put("appkey", appkey);
			reply.put("content", content);
			reply.put("user_id", userId);
			reply.put("datetime", com.umeng.common.util.a.a());
			reply.put("feedback_id", feedbackId);
			reply.put("reply_id", "RP" + String.valueOf(System.currentTimeMillis())
					+ String.valueOf((int) (1000 + Math.random() * 9000)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return reply;
	}
	
	/**
	 * Uses commit, so the write is finished when this returns. Callers reread the store right
	 * after a write and rely on that.
	 */
	private static synchronized void saveString(SharedPreferences sp, String key, String json) {
		sp.edit().putString(key, json).commit();
	}
	
	/**
	 * Writes only when external storage is mounted, creating fileDir if needed. It returns true
	 * only after the bytes were written and flushed.
	 */
	public static boolean saveImageData(byte[] bytes, String fileDir, String fileName) {
		Log.i("ImageUtils", "saveImageData + fileDir: " + fileDir + "fileName: " + fileName);
		boolean result = false;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File dir = new File(fileDir);
			if (dir.exists() || dir.mkdirs()) {
				try (FileOutputStream fos = new FileOutputStream(new File(dir, fileName))) {
					fos.write(bytes);
					fos.flush();
					result = true;
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}		
		}
		return result;
	}
	
	/**
	 * Uses a 5-second connect timeout and copies the body in 1024-byte chunks. A non-200 status or
	 * any failure gives an empty array, never null.
	 */
	public static byte[] downloadBytes(String url) {
		try {
			URL u = new URL(url);

			HttpURLConnection urlConnection = (HttpURLConnection) u
					.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoInput(true);
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				try (InputStream in = urlConnection.getInputStream()) {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int len = 0;
					while ((len = in.read(b)) != -1) {
						bos.write(b, 0, len);
					}
					return bos.toByteArray();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new byte[] {};
	}
	
	/**
	 * Touches the file's modification time before decoding, so the time records the last read. It
	 * returns null when storage is not mounted or the path is not a file.
	 */
	public static Bitmap loadCachedBitmap(String path) {
		Bitmap bitmap = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File file = new File(path);
			if (file.isFile()) {
				try {
					file.setLastModified(System.currentTimeMillis());
				} catch (Exception e) {
					e.printStackTrace();
				}
				bitmap = loadSampledBitmap(file);
			}
		}
		return bitmap;
	}
	
	/**
	 * Writes a JPEG at quality 80 into FileUtils.storageDir under imgName. It returns false for a
	 * null bitmap or any exception.
	 */
	public static boolean saveBitmapJpeg(Bitmap bitmap, String imgName) {
		boolean result = false;
		if (bitmap != null) {
			File file = new File(FileUtils.storageDir + "/" + imgName);
			try (FileOutputStream fos = new FileOutputStream(file);
					BufferedOutputStream bos = new BufferedOutputStream(fos)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
				bos.flush();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * The stored image_id only grows: a found id that is equal or lower leaves it unchanged.
	 */
	public static void updateLatestImageId(Context context, int foundImageId) {
		int localImageId = ConfigStore.getInstance(context).getInt("image_id");
		
		Log.i("ToolUtils", "imageId: " + foundImageId + " latestImgId: " + localImageId);
		if (foundImageId > localImageId) {
			ConfigStore.getInstance(context).putInt("image_id", foundImageId);
		}
	}
	
	/**
	 * Little-endian: shifts of 0, 8, 16 and 24 put the lowest byte first, so 0x01020304 becomes
	 * {0x04, 0x03, 0x02, 0x01}.
	 */
	public static byte[] intToBytes(int i) {
		byte[] ret = new byte[4];
		for (int j = 0; j < 4; ++j) {
			ret[j] = (byte) (i >> (j << 3)); // bit operation
		}
		return ret;
	}
	
	/**
	 * A completely empty input yields JsonNull.INSTANCE. Malformed text and bad numbers become
	 * JsonSyntaxException, and every other I/O failure becomes JsonIOException.
	 */
	public static JsonElement readJsonElement(JsonReader jsonReader) throws JsonParseException {
		boolean isEmpty = true;
		try {
			jsonReader.peek();
			// isEmpty is cleared only after jsonReader.peek() returns, so an EOFException thrown from
			// peek() itself takes the JsonNull.INSTANCE branch below.
			isEmpty = false;
			return TypeAdapters.JSON_ELEMENT.read(jsonReader);
		} catch (EOFException e) {
			// Input that ends before the first token yields JsonNull.INSTANCE instead of an error
			if (!isEmpty) {
				throw new JsonIOException(e);
			}
			return JsonNull.INSTANCE;
		} catch (MalformedJsonException e) {
			throw new JsonSyntaxException(e);
		} catch (IOException e) {
			throw new JsonIOException(e);
		} catch (NumberFormatException e) {
			throw new JsonSyntaxException(e);
		}
	}
	
	public static void writeJsonElement(JsonElement json, JsonWriter jsonWriter) throws IOException {
		TypeAdapters.JSON_ELEMENT.write(jsonWriter, json);
	}
	
	/**
	 * False when there is no connectivity service or no active network. Otherwise the result is
	 * the active network's isAvailable value.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
       NetworkInfo activeNetworkInfo = cm == null ? null : cm.getActiveNetworkInfo();
       boolean networkAvailable = cm == null ? false : 
    	   (activeNetworkInfo == null?false : activeNetworkInfo.isAvailable());
		
        if(networkAvailable) {
        	return true;
        }else {
        	return false;
        }
	}

	/**
	 * The input is an array of arrays of reply objects, and "end" entries are skipped. Each
	 * dev_reply that storeReply accepts adds its feedback_id to the unread list. The result is
	 * that list as returned by the last addition, or "" when nothing was added.
	 */
	public static synchronized String getLatestDevReply(Context context, JSONArray jsonArray) {
		if (jsonArray == null || jsonArray.length() == 0) {
			return "";
		}
		String unReadIds = "";

		for (int j = 0; j < jsonArray.length(); j++) {
			try {
				JSONArray array = jsonArray.getJSONArray(j);
				for (int i = 0; i < array.length(); i++) {
					if (array.getString(i).equals("end")) {
						continue;
					}
					JSONObject feedback = array.getJSONObject(i);
					String type = feedback.optString("type");
					if (("dev_reply".equalsIgnoreCase(type))
							&& storeReply(context, feedback)) {
						unReadIds = addNewReplyId(context,
								feedback.optString("feedback_id"));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return unReadIds;
	}
	
	/**
	 * Appends ",id" unless the list already contains the text; starting from "" and adding "a"
	 * then "b" gives ",a,b". It returns the whole list after the change.
	 */
	private static synchronized String addNewReplyId(Context context, String id) {
		SharedPreferences numSp = context.getSharedPreferences("UmengFb_Nums",
				Context.MODE_PRIVATE);
		String newReplyIds = numSp.getString("newReplyIds", "");

		if(!newReplyIds.contains(id)){

			newReplyIds += "," + id;
			UiHelper.saveString(numSp, "newReplyIds", newReplyIds);
		}
		return newReplyIds;
	}
	
	/**
	 * Rebuilds the comma list without feedbackId and with each kept id trimmed, keeping the
	 * leading-comma form, then writes it back. Nothing changes when the helper check rejects
	 * feedbackId.
	 */
	public static synchronized void removeNewReplyId(Context context, String feedbackId) {
		SharedPreferences numSp = context.getSharedPreferences("UmengFb_Nums",
				Context.MODE_PRIVATE);
		if (!com.umeng.common.util.a.c(feedbackId)) {
			String[] ids = numSp.getString("newReplyIds", "").split(",");
			String newReplyIds = "";
			for (String id : ids) {
				if (!com.umeng.common.util.a.c(id) && !id.equals(feedbackId)) {
					newReplyIds = newReplyIds + "," + id.trim();
				}
			}
			saveString(numSp, "newReplyIds", newReplyIds);
		}
	}
	
	/**
	 * Returns true when the reply was written. It returns false when a dev reply is not newer than
	 * the stored maximum, or when any exception occurs, such as from parsing the stored array.
	 */
	public static synchronized boolean storeReply(Context context, JSONObject reply) {
		String feedbackId = reply.optString("feedback_id");
		SharedPreferences umfeedback = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		try {
			String json = umfeedback.getString(feedbackId, null);
			JSONArray a = new JSONArray(json);
			
			if("user_reply".equals(reply.opt("type"))) {
				com.umeng.fb.e fb = new com.umeng.fb.e(a);
				//替换掉临时的user_reply
				for (int i = a.length() - 1; i >= 0; i--) {
					String id = a.getJSONObject(i).optString("reply_id", null);
					String id2 = reply.optString("reply_id", null);
					if (id != null && id.equalsIgnoreCase(id2)) {
						removeReplyAt(context, fb, i);
						break;
					}
				}
				// removeReplyAt has already committed a shorter array, so the array is read again
				// before appending; appending to the old copy would bring the removed entry back.
				json = umfeedback.getString(feedbackId, null);
				a = new JSONArray(json);
				a.put(reply);
				saveString(umfeedback, feedbackId, a.toString());
				return true;
			} else {
				SharedPreferences replyIndexSp = context.getSharedPreferences(
						"umeng_reply_index", Context.MODE_PRIVATE);
				String maxLocalReplyId = replyIndexSp.getString(feedbackId, "RP0");
				String ridOfB = reply.optString("reply_id");
				// A false result means the incoming id is higher than the stored maximum, which
				// defaults to "RP0". Stored "RP1000" and incoming "RP1500" compare 1000 < 1500, so
				// the reply is stored and becomes the new maximum.
				if (isReplyIdNewer(maxLocalReplyId, ridOfB) == false) {
					reply.put("datetime", com.umeng.common.util.a.a());
					a.put(reply);
					saveString(umfeedback, feedbackId, a.toString());
					saveString(replyIndexSp, feedbackId, ridOfB);
					SharedPreferences numSp = context.getSharedPreferences("UmengFb_Nums",
							Context.MODE_PRIVATE);
					// Besides the per-conversation maximum, the latest accepted reply id is also
					// kept as a single maxReplyID value.
					saveString(numSp, "maxReplyID", ridOfB);
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * A plain substring test of the unread list against fb.b.
	 */
	public static boolean isNewReply(Context context, com.umeng.fb.e fb) {
		SharedPreferences numSp = context.getSharedPreferences("UmengFb_Nums",
				Context.MODE_PRIVATE);
		String newReplyIds = numSp.getString("newReplyIds", "");
		return newReplyIds.contains(fb.b);
	}

	/**
	 * Compares the numbers after the two-letter prefix of both reply ids.
	 * Returns true when the local id is not older than the given one, or when
	 * they cannot be parsed; false when either id is null.
	 */
	public static boolean isReplyIdNewer(String maxLocalReplyId, String ridOfB) {
		boolean result = true;
		// Parsing starts at index 2, so an id shorter than two characters or with a non-numeric
		// tail lands in the catch and leaves the result true.
		com.umeng.common.a.a("Helper", "[reply_id_of_b]" + ridOfB);
		if (maxLocalReplyId == null || ridOfB == null) {
			result = false;
		} else {
			try {
				double lm = Double.parseDouble(maxLocalReplyId.substring(2));
				double rm = Double.parseDouble(ridOfB.substring(2));
				if (lm >= rm) {
					result = true;
				} else {
					result = false;
				}
			} catch (Exception e) {
				com.umeng.common.a.d("Helper", "reply id invalid." + "LocalMaxReplyId:"
						+ maxLocalReplyId + "reply_id_of_b:" + ridOfB);
			}

		}
		return result;
	}
	
	/**
	 * Pattern "yyyy-M-d HH:mm" uses the resources locale; month and day are not zero-padded, while
	 * the hour and minute are.
	 */
	public static String formatDateTime(Date date, Context context) {
		if (date == null) {
			return "";
		}
		String dateTime = "";
		Locale locale = context.getResources().getConfiguration().locale;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d HH:mm", locale);
		dateTime = sdf.format(date);
		return dateTime;
	}
	
	public static String formatMonthDay(Date date, Context context) {
		if (date == null) {
			return "";
		}
		Locale locale = context.getResources().getConfiguration().locale;
		SimpleDateFormat sdf;
		// Only an exact match with Locale.CHINA (zh_CN) gets the Chinese month-day pattern. Other
		// Chinese locales fall through to "dd MMMM".
		if (Locale.CHINA.equals(locale)) {
			sdf = new SimpleDateFormat("M月d日", locale);
		} else {
			sdf = new SimpleDateFormat("dd MMMM", locale);
		}
		return sdf.format(date);
	}
	
	/**
	 * Expects "yyyy-MM-dd HH:mm:ss" in the default locale and time zone. A null or unparsable
	 * string returns null.
	 */
	public static Date parseDateTime(String str) {
		Date dateTime = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			dateTime = sdf.parse(str);
		} catch (Exception e) {
		}
		return dateTime;
	}
	
	public static synchronized void removeFeedback(Context context, String fid) {
		SharedPreferences umfeedback = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		umfeedback.edit().remove(fid).commit();
	}
	
	/**
	 * A missing conversation starts from "[]", so the first append creates a one-element array. It
	 * returns false only when the stored text cannot be parsed.
	 */
	public static synchronized boolean appendFeedback(Context context, JSONObject feedback) {
		boolean result = false;
		String feedbackId = feedback.optString("feedback_id");
		SharedPreferences umfeedback = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		String json = umfeedback.getString(feedbackId, "[]");
		try {
			JSONArray a = new JSONArray(json);
			a.put(feedback);
			saveString(umfeedback, feedbackId, a.toString());
			result = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static synchronized boolean markSending(JSONObject feedback) {
		
		return putStringSafely(feedback, "state", "sending");
	}
	
	public static synchronized boolean markFailed(JSONObject feedback) {
		
		return putStringSafely(feedback, "state", "fail");
	}
	
	public static synchronized boolean markOk(JSONObject feedback) {
		
		return putStringSafely(feedback, "state", "ok");
	}
	
	/**
	 * The state is set before appending, so the stored copy already carries "sending". saveFailed
	 * follows the same order with "fail".
	 */
	public static synchronized void saveSending(Context context, JSONObject feedback) {
		markSending(feedback);
		appendFeedback(context, feedback);
	}
	
	public static synchronized void saveFailed(Context context, JSONObject feedback) {
		markFailed(feedback);
		appendFeedback(context, feedback);
	}
	
	/**
	 * Returns null when the stored array is missing or cannot be parsed or wrapped.
	 */
	public static synchronized com.umeng.fb.e loadFeedback(Context context, String fid) {
		com.umeng.fb.e fb = null;
		SharedPreferences sp = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		String json = sp.getString(fid, null);
		try {
			fb = new com.umeng.fb.e(new JSONArray(json));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fb;
	}
	
	/**
	 * Every value in the "feedback" preferences must be a JSON array string. The first one that
	 * fails ends the loop, and the list holds only the entries added before it.
	 */
	public static synchronized List<com.umeng.fb.e> loadAllFeedbacks(Context context) {
		List<com.umeng.fb.e> feedbackList = new ArrayList<com.umeng.fb.e>();
		try {
			SharedPreferences sp = context.getSharedPreferences("feedback",
					Context.MODE_PRIVATE);
			Map<String, ?> map = sp.getAll();
			String str = null;
			for (Iterator<?> itr = map.values().iterator(); itr.hasNext();) {
				str = (String) itr.next();
				feedbackList.add(new com.umeng.fb.e(new JSONArray(str)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return feedbackList;
	}
	
	/**
	 * Overwrites any stored conversation with a one-element array holding this feedback. It
	 * returns false, and writes nothing, when the helper check rejects the id.
	 */
	public static synchronized boolean storeNewFeedback(Context context, JSONObject feedback) {
		boolean needSendRightNow = false;
		String feedbackId = feedback.optString("feedback_id");
		SharedPreferences sp = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		if (!com.umeng.common.util.a.c(feedbackId)) {
			saveString(sp, feedbackId, "[" + feedback.toString() + "]");
			needSendRightNow = true;
		}
		return needSendRightNow;
	}
	
	public static com.umeng.fb.a.c sendRequest(String url, String appkey, JSONObject body) {
		com.umeng.fb.a.a feedbackAgent = new com.umeng.fb.a.a();
		return feedbackAgent.a(new com.umeng.fb.a.b(appkey, body, url));
	}
	
	/**
	 * The conversation key comes from fb.b. A stored array of length one is removed whole whatever
	 * the index; otherwise every element except index is copied. fb.b(index) runs even when the
	 * stored text could not be parsed.
	 */
	public static synchronized void removeReplyAt(Context context, com.umeng.fb.e fb, int index) {
		SharedPreferences umfeedback = context.getSharedPreferences("feedback",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = umfeedback.edit();
		String fid = fb.b;
		String json = umfeedback.getString(fid, null);
		try {
			JSONArray a = new JSONArray(json);
			JSONArray na = new JSONArray();
			if (a.length() == 1) {
				editor.remove(fb.b);
			} else {
				for (int i = 0; i <= a.length() - 1; i++) {
					if (i == index) {
						continue;
					}
					na.put(a.getJSONObject(i));
				}
				editor.putString(fid, na.toString());
			}
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fb.b(index);
	}
	
	/**
	 * Returns false instead of throwing when the JSONObject rejects the put.
	 */
	public static synchronized boolean putStringSafely(JSONObject json, String key, String value) {
		boolean ret = false;
		try {
			json.put(key, value);
			ret = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * fileDir is joined with no separator, so it must end with one; "/cache/" plus the
	 * 32-character hash of the url plus ".dat" gives the path.
	 */
	public static String fileNameFor(String fileDir, String url) {

		return fileDir + md5HexOfString(url) + ".dat";
	}
	
	public static String md5HexOfString(final String text) {
		final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String result = null;
		byte[] digest = null;
		try {
			// getBytes uses the platform default charset, so non-ASCII text may hash differently
			// on devices with another default. A null text throws here and the method returns
			// null.
			byte[] textBytes = text.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(textBytes);
			digest = md.digest();
			char[] chars = new char[digest.length << 1];
			int k = 0;
			for (int i = 0, length = digest.length; i < length; i++) {
				byte byte0 = digest[i];
				chars[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];
				chars[k++] = HEX_DIGITS[byte0 & 0xf];
			}
			result = new String(chars);
		} catch (Exception e) {
			;
		}
		return result;
	}
	
	/**
	 * Removes one key from any named preferences file and commits it at once.
	 */
	public static synchronized void removePreference(Context context, String spName, String feedbackId) {
		SharedPreferences newFeedbackSp = context.getSharedPreferences(spName,
				Context.MODE_PRIVATE);
		newFeedbackSp.edit().remove(feedbackId).commit();
	}
	
}
