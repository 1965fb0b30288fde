// Stand-in for the Umeng feedback SDK's sender: POSTs the request's JSON body to its url.
package com.umeng.fb.a;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a {
	/** Sends the body; returns the status and reply text, or null when the request fails. */
	public c a(b req) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(req.c).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setRequestProperty("appkey", req.a);
			OutputStream out = conn.getOutputStream();
			out.write(req.b.toString().getBytes("UTF-8"));
			out.close();
			int status = conn.getResponseCode();
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) bos.write(buf, 0, n);
				in.close();
			}
			return new c(status, bos.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) conn.disconnect();
		}
	}
}
