/*
 * Stand-in for the image service at http://api.images.example/image-integration-webapp/rest, for
 * tests and the start command: its state (pictures, votes, comments, phones, OAuth tokens,
 * feedback, releases) and every call the app's ShareApi makes, plus the picture, avatar and .apk
 * files it links to. StandIn serves it.
 */
package standin;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import standin.StandIn.Reply;

final class ImageService {
	/** Pictures per batch of /images/new (Recent's four screen pages of five), comments per page. */
	static final int PAGE = 20, COMMENT_PAGE = 10;
	static final int PICTURES = 40;
	static final long HOUR = 3600_000L;
	static final String[] PLATFORMS = { "sina", "qq", "renren", "kaixin" };
	static final String[] PLATFORM_NAMES = { "新浪", "腾讯", "人人", "开心" };
	private static byte[][] middle, original;

	static final class Pic {
		int id, category, likes, dislikes, downloads;
		long created;
		String source;
		final Map<String, String> votes = new HashMap<>();
		final List<Map<String, Object>> comments = new ArrayList<>();
	}

	record Token(String clientSn, String type, String accessToken, long expires, String nick, String avatar, String userId) {
	}

	final long now;
	final List<Pic> pics = new ArrayList<>();
	final List<Token> tokens = new ArrayList<>();
	final Map<String, Map<String, Object>> phones = new HashMap<>();
	final List<String> feedback = new ArrayList<>();
	final Set<String> files = new HashSet<>();
	int newestVersion = 2, nextComment = 1, nextUser = 1001;

	ImageService(long now) {
		this.now = now;
		makePictures();
		for (int i = 1; i <= PICTURES; i++) {
			Pic p = new Pic();
			p.id = i;
			p.created = now - (PICTURES - i) * 12 * HOUR;
			p.category = i == 20 ? 10 : i % 2;
			p.source = p.category == 10 ? StandIn.BASE + "/pic/" + i + "/source.html" : null;
			p.likes = i * 7 % 11;
			p.dislikes = i * 3 % 5;
			p.downloads = i % 6;
			for (int c = 0, n = i % 5 == 0 ? 12 : i % 4; c < n; c++) {
				p.comments.add(comment(p.id, "seed" + c, "1", "网友" + (c + 1), avatar("seed" + c), "第" + (c + 1) + "条评论",
						p.created + c * 60_000L));
			}
			pics.add(p);
		}
	}

	private static synchronized void makePictures() {
		if (middle == null) {
			middle = new byte[PICTURES + 1][];
			original = new byte[PICTURES + 1][];
			for (int i = 1; i <= PICTURES; i++) {
				middle[i] = picture(i, 240, 320, "jpg");
				original[i] = picture(i, 480, 640, "jpg");
			}
		}
	}

	/** A solid-colour picture with its number drawn in the middle (a negative number: colour only). */
	static byte[] picture(int n, int w, int h, String format) {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor(n * 0.618034f % 1f, 0.55f, 0.85f));
		g.fillRect(0, 0, w, h);
		if (n > 0) {
			g.setColor(Color.WHITE);
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, w / 3));
			FontMetrics fm = g.getFontMetrics();
			String s = String.valueOf(n);
			g.drawString(s, (w - fm.stringWidth(s)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, format, out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private Map<String, Object> comment(int imageId, String userId, String userType, String nick, String avatar, String content, long at) {
		return map("id", nextComment++, "imageId", imageId, "userId", userId, "userType", userType, "nick", nick,
				"avatar", avatar, "content", content, "createdTime", at);
	}

	static String avatar(String key) {
		return StandIn.BASE + "/avatar/" + key + ".png";
	}

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	private static Reply ok(Object... kv) {
		Map<String, Object> m = map(kv);
		m.put("message", "success");
		return Reply.json(200, m);
	}

	private static Reply no(String message) {
		return Reply.json(200, Map.of("message", message));
	}

	private static int num(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** The keys a vote is known by: the client's sn and the user's id, where given. */
	private static List<String> voters(Map<String, String> q) {
		return Arrays.asList(q.get("clientSn"), q.get("userId")).stream()
				.filter(s -> s != null && !s.isBlank() && !s.equals("null")).collect(Collectors.toList());
	}

	private Map<String, Object> json(Pic p, List<String> voters) {
		String vote = voters.stream().map(p.votes::get).filter(v -> v != null).findFirst().orElse("");
		return map("id", p.id, "description", "第" + p.id + "张图片", "category", p.category,
				"originalPic", StandIn.BASE + "/pic/" + p.id + "/original.jpg",
				"bmiddlePic", StandIn.BASE + "/pic/" + p.id + "/middle.jpg", "source", p.source, "author", "摄影师" + (p.id % 4 + 1),
				"likeNum", p.likes, "dislikeNum", p.dislikes, "downloadNum", p.downloads, "commentNum", p.comments.size(),
				"repostNum", (int) StandIn.posts.stream().filter(x -> picOf(x.pic()) == p.id).count(),
				"favNum", 0, "createdTime", p.created, "likeIt", vote.equals("like"), "dislikeIt", vote.equals("dislike"));
	}

	private Pic pic(int id) {
		return id >= 1 && id <= pics.size() ? pics.get(id - 1) : null;
	}

	/** The picture a served URL shows, or 0. */
	private static int picOf(String url) {
		Matcher m = url == null ? null : Pattern.compile("/pic/(\\d+)/").matcher(url);
		return m != null && m.find() ? num(m.group(1), 0) : 0;
	}

	/** The URL of the served picture whose bytes these are, or null. */
	String urlOf(byte[] data) {
		for (int i = 1; data != null && i <= PICTURES; i++) {
			if (Arrays.equals(data, original[i]) || Arrays.equals(data, middle[i])) {
				return StandIn.BASE + "/pic/" + i + (Arrays.equals(data, original[i]) ? "/original.jpg" : "/middle.jpg");
			}
		}
		return null;
	}

	boolean tokenValid(String accessToken, String type) {
		return tokens.stream().anyMatch(t -> t.accessToken().equals(accessToken) && t.type().equals(type) && t.expires() * 1000 > System.currentTimeMillis());
	}

	/** Newest first: the page nearest the cursor on the asked side (imageId 0: the newest page). */
	private static <T> List<T> page(List<T> oldestFirst, ToIntFunction<T> id, int cursor, int isGreater, int size) {
		List<T> sel = oldestFirst.stream().filter(t -> cursor <= 0 || (isGreater == 1 ? id.applyAsInt(t) > cursor : id.applyAsInt(t) < cursor))
				.collect(Collectors.toList());
		List<T> page = new ArrayList<>(cursor > 0 && isGreater == 1 ? sel.subList(0, Math.min(size, sel.size()))
				: sel.subList(Math.max(0, sel.size() - size), sel.size()));
		Collections.reverse(page);
		return page;
	}

	private Reply commentsPage(Pic p, int cursor, int isGreater) {
		return ok("data", page(p.comments, c -> (Integer) c.get("id"), cursor, isGreater, COMMENT_PAGE), "totalNum", p.comments.size());
	}

	/** The app's category is "" and HttpClient drops the empty path segment, so it is optional. */
	Reply handle(String method, String path, Map<String, String> q) {
		Matcher m;
		List<String> voters = voters(q);
		if ((m = match(method + " " + path, "GET /image/(?:[^/]*/)?images/new")) != null) {
			List<Map<String, Object>> data = page(pics, p -> p.id, num(q.get("imageId"), 0), num(q.get("isGreater"), 0), PAGE).stream()
					.map(p -> json(p, voters)).collect(Collectors.toList());
			return ok("data", data, "totalNum", pics.size());
		}
		if ((m = match(method + " " + path, "GET /image/(?:[^/]*/)?hot/(week|month)")) != null) {
			long since = m.group(1).equals("week") ? now - 7 * 24 * HOUR : 0;
			List<Map<String, Object>> data = pics.stream().filter(p -> p.created >= since)
					.sorted(Comparator.comparingInt((Pic p) -> -p.likes).thenComparingInt(p -> -p.id))
					.map(p -> json(p, voters)).collect(Collectors.toList());
			return ok("data", data, "totalNum", data.size());
		}
		if (match(method + " " + path, "GET /image/notice") != null) {
			int id = num(q.get("imageId"), 0);
			return pics.stream().anyMatch(p -> p.id > id) ? ok() : no("null");
		}
		if ((m = match(method + " " + path, "(GET|POST) /image/(\\d+)/(like|dislike|addDownload|comments|addComment)")) != null) {
			Pic p = pic(num(m.group(2), 0));
			String what = m.group(3);
			if (p == null || m.group(1).equals("GET") != what.equals("comments")) {
				return p == null ? no("error") : null;
			}
			switch (what) {
			case "like":
			case "dislike":
				if (voters.isEmpty() || voters.stream().anyMatch(p.votes::containsKey)) {
					return Reply.json(200, map("message", "error", what + "Num", what.equals("like") ? p.likes : p.dislikes));
				}
				p.votes.put(voters.get(voters.size() - 1), what);
				return what.equals("like") ? ok("likeNum", ++p.likes) : ok("dislikeNum", ++p.dislikes);
			case "addDownload":
				p.downloads++;
				return ok();
			case "comments":
				return commentsPage(p, num(q.get("commentId"), 0), num(q.get("isGreater"), 0));
			default:
				String content = q.get("content");
				if (content == null || content.isBlank()) {
					return no("error");
				}
				p.comments.add(comment(p.id, q.get("userId"), q.get("userType"), q.get("nick"), q.get("avatar"), content.trim(),
						System.currentTimeMillis()));
				return commentsPage(p, 0, 0);
			}
		}
		if (match(method + " " + path, "POST /image/addPhoneInfo") != null) {
			String key = q.getOrDefault("imei", "") + "/" + q.getOrDefault("imsi", "");
			Map<String, Object> user = phones.computeIfAbsent(key, k -> {
				int n = nextUser++;
				return map("id", String.valueOf(n), "nick", "手机用户" + n, "avatar", avatar("user" + n));
			});
			user.put("model", q.get("model"));
			user.put("channel", q.get("channel"));
			return ok("id", user.get("id"), "nick", user.get("nick"), "avatar", user.get("avatar"));
		}
		if (match(method + " " + path, "POST /common/addFeedback") != null) {
			String content = q.get("content");
			if (content == null || content.isBlank()) {
				return no("error");
			}
			feedback.add(content);
			return ok();
		}
		if (match(method + " " + path, "GET /common/findAppNewVersion") != null) {
			if (num(q.get("appType"), 1) != 1 || newestVersion <= num(q.get("versionCode"), 0)) {
				return no("null");
			}
			return ok("id", newestVersion, "versionCode", newestVersion, "versionName", newestVersion + ".0",
					"updateDesc", "新版本" + newestVersion + ".0：更多图片，更快加载。", "description", "图片浏览",
					"downloadUrl", download("exgirl-" + newestVersion), "createdTime", now - HOUR);
		}
		if (match(method + " " + path, "GET /common/appRecommendedList") != null) {
			long since;
			try {
				since = Long.parseLong(q.getOrDefault("lastModifyTime", "0").trim());
			} catch (NumberFormatException e) {
				since = 0;
			}
			if (now <= since) {
				return Reply.json(200, map("message", "null", "lastModifyTime", now));
			}
			List<Map<String, Object>> recommend = new ArrayList<>(), banners = new ArrayList<>();
			for (int i = 1; i <= 5; i++) {
				int type = i <= 3 ? 3 : 2;
				(type == 3 ? recommend : banners).add(map("id", i, "appName", "app" + i, "verboseName", "推荐应用" + i,
						"description", "第" + i + "个推荐应用", "createdTime", now - i * HOUR, "downloadUrl", download("app" + i),
						"versionCode", 1, "versionName", "1.0", "updateDesc", "", "appType", type, "downloadNum", i * 10,
						"orderBy", i, "logoUrl", avatar("app" + i)));
			}
			return ok("recommendClientReleaseList", recommend, "advisementClientReleaseList", banners, "lastModifyTime", now);
		}
		if ((m = match(method + " " + path, "GET /oauth2/(sina|qq|renren|kaixin)login")) != null) {
			String sn = q.get("clientSn");
			if (sn == null || sn.isBlank()) {
				return new Reply(400, "text/html;charset=UTF-8", "<html><body>缺少clientSn</body></html>".getBytes(StandardCharsets.UTF_8), null);
			}
			int t = Arrays.asList(PLATFORMS).indexOf(m.group(1));
			String type = String.valueOf(t + 1);
			int n = nextUser++;
			tokens.removeIf(k -> k.clientSn().equals(sn) && k.type().equals(type));
			tokens.add(new Token(sn, type, UUID.randomUUID().toString().replace("-", ""), System.currentTimeMillis() / 1000 + 30 * 86400,
					PLATFORM_NAMES[t] + "用户" + n, avatar(PLATFORMS[t] + n), PLATFORMS[t] + n));
			String callback = "sdk://success?userType=" + type;
			return new Reply(302, "text/html;charset=UTF-8",
					("<html><body>已授权，<a href=\"" + callback + "\">返回应用</a></body></html>").getBytes(StandardCharsets.UTF_8), callback);
		}
		if (match(method + " " + path, "GET /oauth2/findAccessToken") != null) {
			List<Map<String, Object>> data = tokens.stream().filter(t -> t.clientSn().equals(q.get("clientSn")))
					.map(t -> map("access_token", t.accessToken(), "avatar", t.avatar(), "expires_in", String.valueOf(t.expires()),
							"nick", t.nick(), "type", t.type(), "userId", t.userId(), "verified", false))
					.collect(Collectors.toList());
			return ok("data", data, "totalNum", data.size());
		}
		if (match(method + " " + path, "POST /oauth2/logout") != null) {
			return tokens.removeIf(t -> t.clientSn().equals(q.get("clientSn")) && t.type().equals(q.get("userType"))) ? ok() : no("error");
		}
		if ((m = match(method + " " + path, "GET /pic/(\\d+)/(middle\\.jpg|original\\.jpg|source\\.html)")) != null) {
			Pic p = pic(num(m.group(1), 0));
			if (p == null || m.group(2).endsWith("html") && p.source == null) {
				return null;
			}
			return m.group(2).startsWith("middle") ? new Reply(200, "image/jpeg", middle[p.id], null)
					: m.group(2).startsWith("original") ? new Reply(200, "image/jpeg", original[p.id], null)
					: new Reply(200, "text/html;charset=UTF-8", ("<html><body><h1>第" + p.id + "张图片的出处</h1><img src=\""
							+ StandIn.BASE + "/pic/" + p.id + "/original.jpg\"></body></html>").getBytes(StandardCharsets.UTF_8), null);
		}
		if ((m = match(method + " " + path, "GET /avatar/([\\w-]+)\\.png")) != null) {
			return new Reply(200, "image/png", picture(-1 - Math.abs(m.group(1).hashCode() % 97), 64, 64, "png"), null);
		}
		if ((m = match(method + " " + path, "GET /download/([\\w-]+)\\.apk")) != null && files.contains(m.group(1))) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("release.txt"));
				zip.write((m.group(1) + "\n").getBytes(StandardCharsets.UTF_8));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return new Reply(200, "application/vnd.android.package-archive", out.toByteArray(), null);
		}
		return null;
	}

	private String download(String name) {
		files.add(name);
		return StandIn.BASE + "/download/" + name + ".apk";
	}

	private static Matcher match(String s, String regex) {
		Matcher m = Pattern.compile(regex).matcher(s);
		return m.matches() ? m : null;
	}
}
