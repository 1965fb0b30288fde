package rentavo.image.sdk.http;

import com.google.a.b.a.ah;
import com.google.a.b.a.ai;
import com.google.a.b.a.q;

import java.util.Date;

final class DateTypeAdapterFactory implements ai {
	@Override
	public final <T> ah<T> a(q gson, com.google.a.c.a<T> type) {
		return (type.a() == Date.class ? (ah<T>) new DateTypeAdapter() : null);
	}
}
