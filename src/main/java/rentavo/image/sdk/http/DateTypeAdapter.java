package rentavo.image.sdk.http;

import com.google.a.ag;
import com.google.a.b.a.ah;
import com.google.a.b.a.ai;

import java.io.IOException;
import java.util.Date;

public final class DateTypeAdapter extends ah<Date> {
	public static final ai factory = new DateTypeAdapterFactory();

	private synchronized Date parseDate(String str) {
		try {
			return new Date(Long.parseLong(str));
		} catch (NumberFormatException e) {
			throw new ag(str, e);
		}
	}

	private synchronized void writeDate(com.google.a.d.e out, Date value) throws IOException {
		if (value == null) {
			out.f();
		} else {
			out.b(Long.toString(value.getTime()));
		}
	}

	@Override
	public Date a(com.google.a.d.a in) throws IOException {
		if (in.f() == com.google.a.d.d.NULL) {
			in.j();
			return null;
		}
		return parseDate(in.h());
	}

	@Override
	public synchronized void a(com.google.a.d.e out, Date value) throws IOException {
		writeDate(out, value);
	}
}
