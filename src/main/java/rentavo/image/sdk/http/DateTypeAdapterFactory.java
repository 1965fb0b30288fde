package rentavo.image.sdk.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.util.Date;

final class DateTypeAdapterFactory implements TypeAdapterFactory {
	@Override
	public final <T> TypeAdapter<T> create(Gson gson, com.google.gson.reflect.TypeToken<T> type) {
		return (type.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null);
	}
}
