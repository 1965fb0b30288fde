package rentavo.image.sdk;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rentavo.image.sdk.http.ApiClient;
import rentavo.image.sdk.http.Config;
import rentavo.image.sdk.http.ServerException;
import rentavo.image.sdk.bean.AccessToken;
import rentavo.image.sdk.bean.BaseBean;
import rentavo.image.sdk.bean.ClientReleaseBean;
import rentavo.image.sdk.bean.ClientReleasePageBean;
import rentavo.image.sdk.bean.Comment;
import rentavo.image.sdk.bean.DislikeBean;
import rentavo.image.sdk.bean.Image;
import rentavo.image.sdk.bean.KaixinStatus;
import rentavo.image.sdk.bean.LikeBean;
import rentavo.image.sdk.bean.MessageConstants;
import rentavo.image.sdk.bean.PageBean;
import rentavo.image.sdk.bean.PhoneUserBean;
import rentavo.image.sdk.bean.QQStatus;
import rentavo.image.sdk.bean.RenrenStatus;
import rentavo.image.sdk.bean.SinaStatus;

import org.apache.http.HttpException;
import org.apache.http.message.BasicNameValuePair;

/**
 * Static wrappers over ApiClient. Each method builds form fields or a query string and passes it
 * to postJson, getJson or uploadImage, together with the class or TypeToken type that the reply is
 * parsed into. Image-service calls start from Config.baseUrl. The Sina, Tencent, Renren and Kaixin
 * calls use absolute URLs instead.
 */
public class ShareApi extends ApiClient {
	/**
	 * 上传新浪微博的图片
	 * 
	 * @param access_token
	 * @param status
	 * @param pic
	 * @param imagePath
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static Object uploadSinaStatusWithImage(final String access_token,
			final String status, final String pic, final String imagePath)
			throws ServerException, IOException, HttpException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("status", status));

		// The upload host is used here, unlike postSinaStatus. Only the text fields go in params;
		// the picture is passed separately as pic and imagePath.
		return uploadImage("https://upload.api.weibo.com/2/statuses/upload.json", params, pic, imagePath);
	}

	/**
	 * 生成第三方OAuth认证登录URL
	 * 
	 * @param clientSn
	 *            该应用在图片SDK平台注册时分配的客户端编号
	 * @param account_type
	 *            用户类型："1"-sina;"2"-QQ;"3"-renren;"4"-kaixin
	 * @return
	 */
	public static String getOAuthLoginUrl(final String clientSn,
			final String account_type) {
		// Any account_type other than "1" to "4", including null, leaves loginUrl null. The
		// concatenation then writes the literal text null into the path.
		String loginUrl = null;
		if (MessageConstants.USER_TYPE_SINA.equals(account_type)) {
			loginUrl = "sinalogin";
		} else if (MessageConstants.USER_TYPE_QQ.equals(account_type)) {
			loginUrl = "qqlogin";
		} else if (MessageConstants.USER_TYPE_RENREN.equals(account_type)) {
			loginUrl = "renrenlogin";
		} else if (MessageConstants.USER_TYPE_KAIXIN.equals(account_type)) {
			loginUrl = "kaixinlogin";
		}
		// Example: account_type "2" and clientSn "abc" give Config.baseUrl +
		// "/oauth2/qqlogin?clientSn=abc".
		return Config.baseUrl + "/oauth2/" + loginUrl + "?" + "clientSn=" + clientSn;
	}

	/**
	 * 生成参数md5加密后的签名值
	 * 
	 * @param params
	 * @param secret
	 * @return
	 */
	private static String md5Signature(final List<String> params,
			final String secret) {
		// 1. 对参数名-值对按照ASCII码表升序排序
		Collections.sort(params);
		// 2. 对排序后的参数名-值对，末尾加secret
		StringBuffer content = new StringBuffer();
		// params was sorted in place, so the caller's list comes back reordered. Entries are
		// joined with no separator and the secret goes last. For example, ["b=2","a=1"] with
		// secret "s" hashes "a=1b=2s".
		for (String param : params) {
			content.append(param);
		}
		content.append(secret);
		String result = null;
		try {
			// If MD5 is unavailable, the exception is swallowed and the method returns null.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			StringBuffer hexStr = new StringBuffer();
			// 3. 对MD5结果的每个byte的高四位及低四位，转16进制字符，然后拼串
			try {
				// UTF-8 bytes keep the hash independent of the device's default charset. The catch
				// below falls back to the default charset only if UTF-8 is rejected.
				for (byte b : digest.digest(content.toString()
						.getBytes("UTF-8"))) {
					// Masking with 0xF0 before the unsigned shift stops a negative byte from
					// sign-extending. Writing two nibbles per byte keeps leading zeros: 0x0A gives
					// "0a" and 0xFF gives "ff". A successful digest therefore always yields 32
					// lowercase hex characters.
					hexStr.append(Integer.toHexString((b & 0xF0) >>> 4));
					hexStr.append(Integer.toHexString(b & 0xF));
				}
			} catch (UnsupportedEncodingException e) {
				for (byte b : digest.digest(content.toString().getBytes())) {
					hexStr.append(Integer.toHexString((b & 0xF0) >>> 4));
					hexStr.append(Integer.toHexString(b & 0xF));
				}
			}
			result = hexStr.toString();
		} catch (NoSuchAlgorithmException e) {
		}
		return result;
	}

	/**
	 * 记录用户下载一张图片
	 * 
	 * @param imageId
	 *            图片id
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static BaseBean recordImageDownload(final int imageId)
			throws ServerException, IOException, HttpException {

		// No form fields are sent. The image id travels only in the path, e.g.
		// /image/42/addDownload.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		return postJson(Config.baseUrl + "/image/" + imageId + "/addDownload", params,
				BaseBean.class);
	}

	/**
	 * 提交用户反馈
	 * 
	 * @param content
	 *            用户提交的反馈内容
	 * @param versionCode
	 *            apk版本号
	 * @param appType
	 *            应用类型
	 * @param imei
	 *            手机imei
	 * @param imsi
	 *            手机imsi
	 * @param contact
	 *            联系方式
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 * @throws ServerException
	 */
	public static BaseBean submitFeedback(final String content,
			final int versionCode, final int appType, final String imei,
			final String imsi, final String contact) throws IOException,
			HttpException, ServerException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		// Numbers are sent as their decimal text.
		params.add(new BasicNameValuePair("versionCode", versionCode + ""));
		params.add(new BasicNameValuePair("appType", appType + ""));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("imsi", imsi));
		params.add(new BasicNameValuePair("contact", contact));
		return postJson(Config.baseUrl + "/common/addFeedback", params, BaseBean.class);
	}

	/**
	 * 查询最新版本信息
	 * 
	 * @param channel
	 *            安装渠道
	 * @param versionCode
	 *            当前的版本号
	 * @param appType
	 *            应用类型
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 * @throws ServerException
	 */
	public static ClientReleaseBean findNewVersion(final String channel,
			final int versionCode, final int appType) throws IOException,
			HttpException, ServerException {
		// Query values are concatenated exactly as given. For example, channel "c", versionCode 3
		// and appType 1 give ?channel=c&versionCode=3&appType=1.
		return getJson(
				Config.baseUrl + "/common/findAppNewVersion?channel=" + channel
						+ "&versionCode=" + versionCode + "&appType=" + appType,
				ClientReleaseBean.class);
	}

	/**
	 * 查询最新推荐APP列表
	 * 
	 * @param lastModifyTime
	 *            最近一次的修改时间
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 * @throws ServerException
	 */
	public static ClientReleasePageBean fetchRecommendedApps(
			final long lastModifyTime) throws IOException, HttpException,
			ServerException {
		return getJson(
				Config.baseUrl + "/common/appRecommendedList?lastModifyTime=" + lastModifyTime,
				new ClientReleasePageToken().getType());
	}

	/**
	 * 收藏一张图片
	 * 
	 * @param clientSn
	 *            该应用在图片SDK平台注册时分配的客户端编号
	 * @param imageId
	 *            图片id
	 * @param userId
	 *            用户的sn(用户的userId)
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 * @throws ServerException
	 */
	public static LikeBean likeImage(final String clientSn, final int imageId,
			final String userId) throws IOException, HttpException,
			ServerException {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientSn", clientSn));
		params.add(new BasicNameValuePair("userId", userId));
		return postJson(Config.baseUrl + "/image/" + imageId + "/like", params,
				LikeBean.class);
	}

	/**
	 * 取回比特定评论id新或旧的评论
	 * 
	 * @param imageId
	 *            图片id
	 * @param commentId
	 *            某条评论的id
	 * @param isGreater
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static PageBean<Comment> fetchComments(final int imageId,
			final int commentId, final int isGreater) throws ServerException,
			IOException, HttpException {
		// commentId and isGreater are both sent as query values, and no range is checked here.
		return getJson(
				Config.baseUrl + "/image/" + imageId + "/comments" + "?"
						+ "commentId=" + commentId + "&" + "isGreater=" + isGreater,
				new CommentPageToken().getType());
	}

	/**
	 * 添加评论
	 * 
	 * @param imageId
	 *            图片id
	 * @param content
	 *            评论内容
	 * @param userId
	 *            用户的sn(用户的userId)
	 * @param nick
	 *            用户昵称
	 * @param avatar
	 *            用户的头像
	 * @param userType
	 *            用户类型
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static PageBean<Comment> addComment(final int imageId,
			final String content, final String userId, final String nick,
			final String avatar, final String userType)
			throws ServerException, IOException, HttpException {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("userId", userId));
		params.add(new BasicNameValuePair("nick", nick));
		params.add(new BasicNameValuePair("avatar", avatar));
		params.add(new BasicNameValuePair("userType", userType));
		// The reply to adding a comment is read as a page of comments, through its own TypeToken.
		return postJson(
				Config.baseUrl + "/image/" + imageId + "/addComment",
				params, new NewCommentPageToken().getType());
	}

	/**
	 * 根据应用编号查询可用的AccessToken
	 * 
	 * @param clientSn
	 *            应用编号
	 * 
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static PageBean<AccessToken> fetchAccessTokens(final String clientSn)
			throws ServerException, IOException, HttpException {
		return getJson(Config.baseUrl + "/oauth2/findAccessToken?" + "clientSn=" + clientSn,
				new AccessTokenPageToken().getType());
	}

	/**
	 * 取最近一周的热门图片
	 * 
	 * @param category
	 *            分类名称
	 * @param clientSn
	 *            该应用在图片SDK平台注册时分配的客户端编号
	 * @param userId
	 *            用户的sn(用户的userId)
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static PageBean<Image> fetchWeeklyHotImages(final String category,
			final String clientSn, final String userId) throws IOException,
			HttpException, ServerException {
		// category appears twice, once in the path and once as a query value. clientSn and userId
		// are appended only when non-null. Example: category "x", clientSn null and userId "u"
		// give /image/x/hot/week?category=x&userId=u. category is percent-encoded for both.
		String encodedCategory = URLEncoder.encode(category, "UTF-8").replace("+", "%20");
		String url = "?category=" + encodedCategory;
		if (clientSn != null) {
			url = url + "&" + "clientSn=" + clientSn;
		}
		if (userId != null) {
			url = url + "&" + "userId=" + userId;
		}
		return getJson(
				Config.baseUrl + "/image/" + encodedCategory + "/hot/week" + url,
				new WeekHotImagePageToken().getType());
	}

	/**
	 * 获取比特定图片id新（旧）的图片
	 * 
	 * @param category
	 *            分类名称
	 * @param clientSn
	 *            该应用在图片SDK平台注册时分配的客户端编号
	 * @param userId
	 *            用户的sn(用户的userId)
	 * @param imageId
	 *            图片id
	 * @param isGreater
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 * @throws ServerException
	 */
	public static PageBean<Image> fetchNewImages(final String category,
			final String clientSn, final String userId, final int imageId,
			final int isGreater) throws IOException, HttpException,
			ServerException {
		// Unlike the hot-image calls, category appears only in the path. Example: imageId 10,
		// isGreater 1 and both ids null give /image/{category}/images/new?imageId=10&isGreater=1.
		// category is percent-encoded.
		String encodedCategory = URLEncoder.encode(category, "UTF-8").replace("+", "%20");
		String url = "?imageId=" + imageId + "&isGreater=" + isGreater;
		if (clientSn != null) {
			url = url + "&" + "clientSn=" + clientSn;
		}
		if (userId != null) {
			url = url + "&" + "userId=" + userId;
		}
		return getJson(
				Config.baseUrl + "/image/" + encodedCategory + "/images/new" + url,
				new NewImagePageToken().getType());
	}

	/**
	 * SDK绑定手机信息
	 * 
	 * @param imsi
	 *            手机imsi
	 * @param imei
	 *            手机imei
	 * @param version
	 *            手机操作系统版本号
	 * @param resolution
	 *            手机分辨率
	 * @param model
	 *            手机型号
	 * @param operator
	 * @param channel
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 * @throws ServerException
	 */
	public static PhoneUserBean reportPhoneInfo(final String imsi,
			final String imei, final String version, final String resolution,
			final String model, final String operator, final String channel)
			throws IOException, HttpException, ServerException {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("imsi", imsi));
		params.add(new BasicNameValuePair("imei", imei));
		params.add(new BasicNameValuePair("version", version));
		params.add(new BasicNameValuePair("resolution", resolution));
		params.add(new BasicNameValuePair("model", model));
		params.add(new BasicNameValuePair("operator", operator));
		params.add(new BasicNameValuePair("channel", channel));

		return postJson(
				Config.baseUrl + "/image/addPhoneInfo", params,
				PhoneUserBean.class);
	}

	/**
	 * 发表腾讯微博的图片
	 * 
	 * @param oauth_consumer_key
	 * @param openid
	 * @param access_token
	 * @param content
	 * @param pic_url
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static QQStatus postQQStatusWithPic(final String oauth_consumer_key,
			final String openid, final String access_token,
			final String content, final String pic_url)
			throws ServerException, IOException, HttpException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("oauth_consumer_key",
				oauth_consumer_key));
		params.add(new BasicNameValuePair("openid", openid));
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("content", content));
		// Fixed values sent with every Tencent post: oauth_version 2.a, scope all and format json.
		params.add(new BasicNameValuePair("oauth_version", "2.a"));
		params.add(new BasicNameValuePair("pic_url", pic_url));
		params.add(new BasicNameValuePair("scope", "all"));
		params.add(new BasicNameValuePair("format", "json"));

		// This absolute Tencent endpoint is not under Config.baseUrl. The picture is referenced by
		// pic_url, not uploaded.
		return postJson("https://open.t.qq.com/api/t/add_pic_url", params,
				QQStatus.class);
	}

	/**
	 * 查询该图片的通知
	 * 
	 * @param imageId
	 *            图片id
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 * @throws ServerException
	 */
	public static BaseBean fetchImageNotice(final int imageId)
			throws IOException, HttpException, ServerException {
		// Here the image id goes in the query string, not in the path as in the other /image
		// calls.
		return getJson(Config.baseUrl + "/image/notice?" + "imageId=" + imageId,
				BaseBean.class);
	}

	/**
	 * 注销用户登录信息
	 * 
	 * @param clientSn
	 *            该应用在图片SDK平台注册时分配的客户端编号
	 * @param userType
	 *            用户类型
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static BaseBean logout(final String clientSn, final String userType)
			throws ServerException, IOException, HttpException {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientSn", clientSn));
		params.add(new BasicNameValuePair("userType", userType));

		return postJson(Config.baseUrl + "/oauth2/logout", params, BaseBean.class);
	}

	/**
	 * 取消对某张图片的收藏
	 * 
	 * @param clientSn
	 *            该应用在图片SDK平台注册时分配的客户端编号
	 * @param imageId
	 *            图片id
	 * @param userId
	 *            用户的sn(用户的userId)
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 * @throws ServerException
	 */
	public static DislikeBean dislikeImage(final String clientSn,
			final int imageId, final String userId) throws IOException,
			HttpException, ServerException {

		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("clientSn", clientSn));
		params.add(new BasicNameValuePair("userId", userId));
		return postJson(
				Config.baseUrl + "/image/" + imageId + "/dislike", params,
				DislikeBean.class);
	}

	/**
	 * 取最近一月的热门图片
	 * 
	 * @param category
	 * @param clientSn
	 * @param userId
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 * @throws ServerException
	 */
	public static PageBean<Image> fetchMonthlyHotImages(final String category,
			final String clientSn, final String userId) throws IOException,
			HttpException, ServerException {
		// The query rules match the weekly call; only the /hot/month path and its TypeToken
		// differ.
		String encodedCategory = URLEncoder.encode(category, "UTF-8").replace("+", "%20");
		String url = "?category=" + encodedCategory;
		if (clientSn != null) {
			url = url + "&" + "clientSn=" + clientSn;
		}
		if (userId != null) {
			url = url + "&" + "userId=" + userId;
		}
		return getJson(
				Config.baseUrl + "/image/" + encodedCategory + "/hot/month" + url,
				new MonthHotImagePageToken().getType());
	}

	/**
	 * 发表腾讯微博
	 * 
	 * @param oauth_consumer_key
	 * @param openid
	 * @param access_token
	 * @param content
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static QQStatus postQQStatus(final String oauth_consumer_key,
			final String openid, final String access_token,
			final String content) throws ServerException, IOException,
			HttpException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("oauth_consumer_key",
				oauth_consumer_key));
		params.add(new BasicNameValuePair("openid", openid));
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("oauth_version", "2.a"));
		params.add(new BasicNameValuePair("scope", "all"));
		params.add(new BasicNameValuePair("format", "json"));

		return postJson("https://open.t.qq.com/api/t/add", params,
				QQStatus.class);
	}

	/**
	 * 发表人人网日志
	 * 
	 * @param app_secret
	 * @param access_token
	 * @param title
	 * @param content
	 * @param image_url
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static RenrenStatus postRenrenBlog(final String app_secret,
			final String access_token, final String title,
			final String content, final String image_url)
			throws ServerException, IOException, HttpException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		//抽取出来的用于生成调用接口的数字签名的参数应该包括：请求参数和除了sign外的公共参数
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("method", "blog.addBlog"));
		params.add(new BasicNameValuePair("v", "1.0"));
		// call_id is captured once, so the value sent and the value signed are the same string.
		String callId = System.currentTimeMillis() + "";
		params.add(new BasicNameValuePair("call_id", callId));
		params.add(new BasicNameValuePair("title", title));
		String content_param = content;
		// The image is embedded into content as an HTML img tag. The combined text is what gets
		// both sent and signed.
		if (image_url != null) {
			content_param += "<br\\><img src=\"" + image_url + "\">";
		}
		params.add(new BasicNameValuePair("content", content_param));
		params.add(new BasicNameValuePair("format", "JSON"));

		
		// This list mirrors params as name=value strings with identical values and leaves out sig
		// itself. The order here does not matter, because md5Signature sorts it into access_token,
		// call_id, content, format, method, title, v.
		List<String> secrets = new ArrayList<String>();
		secrets.add("method=blog.addBlog");
		secrets.add("v=1.0");
		secrets.add("access_token=" + access_token);
		secrets.add("title=" + title);
		secrets.add("content=" + content_param);
		secrets.add("call_id=" + callId);
		secrets.add("format=JSON");
		// app_secret is only appended to the hashed text and is never added to params.
		String signature = md5Signature(secrets, app_secret);
		params.add(new BasicNameValuePair("sig", signature));
		return postJson("https://api.renren.com/restserver.do", params,
				RenrenStatus.class);
	}

	/**
	 * 发表开心新鲜事
	 * 
	 * @param app_key
	 * @param access_token
	 * @param content
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static KaixinStatus postKaixinStatus(final String app_key,
			final String access_token, final String content)
			throws ServerException, IOException, HttpException {
		// Delegates with img_url null, so no picurl field is sent.
		return ShareApi
				.postKaixinRecord(app_key, access_token, content, null);
	}

	/**
	 * 发表人人网Feed
	 * 
	 * @param app_secret
	 * @param access_token
	 * @param title
	 * @param content
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static RenrenStatus postRenrenStatus(final String app_secret,
			final String access_token, final String title, final String content)
			throws ServerException, IOException, HttpException {
		// Delegates to the blog call with no image. The request therefore uses method
		// blog.addBlog, and content is signed unchanged.
		return ShareApi.postRenrenBlog(app_secret, access_token, title,
				content, null);
	}

	/**
	 * 发表新浪微博
	 * 
	 * @param access_token
	 * @param status
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static SinaStatus postSinaStatus(final String access_token,
			final String status) throws ServerException, IOException,
			HttpException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("status", status));

		// Text-only updates use the api host, while uploadSinaStatusWithImage uses the upload
		// host.
		return postJson("https://api.weibo.com/2/statuses/update.json", params,
				SinaStatus.class);
	}

	/**
	 * 发表开心网日志
	 * 
	 * @param app_key
	 * @param access_token
	 * @param content
	 * @param img_url
	 * @return
	 * @throws ServerException
	 * @throws IOException
	 * @throws HttpException
	 */
	public static KaixinStatus postKaixinRecord(final String app_key,
			final String access_token, final String content,
			final String img_url) throws ServerException, IOException,
			HttpException {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("client_id", app_key));
		params.add(new BasicNameValuePair("access_token", access_token));
		params.add(new BasicNameValuePair("content", content));
		// picurl is sent only when an image URL is given, while scope is always create_records.
		if (img_url != null) {
			params.add(new BasicNameValuePair("picurl", img_url));
		}
		params.add(new BasicNameValuePair("scope", "create_records"));

		return postJson("https://api.kaixin001.com/records/add.json", params,
				KaixinStatus.class);
	}
}
