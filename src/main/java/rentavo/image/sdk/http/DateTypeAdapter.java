/*
 * Converts Date values to and from JSON as decimal epoch milliseconds written as strings, so
 * "1000" reads as one second after the epoch.
 */
package rentavo.image.sdk.http;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

public final class DateTypeAdapter extends TypeAdapter<Date> {
	public static final TypeAdapterFactory factory = new DateTypeAdapterFactory();

	private synchronized Date parseDate(String str) {
		try {
			return new Date(Long.parseLong(str));
		} catch (NumberFormatException e) {
			throw new JsonSyntaxException(str, e);
		}
	}

	private synchronized void writeDate(JsonWriter out, Date value) throws IOException {
		if (value == null) {
			out.nullValue();
		} else {
			out.value(Long.toString(value.getTime()));
		}
	}

	@Override
	public Date read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
			return null;
		}
		// nextString also accepts a JSON number, so 1000 and "1000" decode alike; text such as
		// "abc" raises JsonSyntaxException carrying the raw text.
		return parseDate(in.nextString());
	}

	@Override
	public synchronized void write(JsonWriter out, Date value) throws IOException {
		writeDate(out, value);
	}
}
