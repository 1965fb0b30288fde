/*
 * Supplies a new DateTypeAdapter only when the requested raw type is exactly Date; null for every
 * other type, subclasses included, lets Gson fall back to its other adapters.
 */
package rentavo.image.sdk.http;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.Date;

final class DateTypeAdapterFactory implements TypeAdapterFactory {
	@Override
	public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
		return (type.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null);
	}
}
