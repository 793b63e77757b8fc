package gsonconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter factory that turns request bodies into JSON and parses response bodies from
 * JSON, using one shared Gson instance.
 */
public final class GsonConverterFactory extends Converter.Factory {
  /** Create an instance using a default {@link Gson} instance for conversion. Encoding to JSON
   * will use UTF-8.
   */
  public static GsonConverterFactory createDefault() {
    return create(new Gson());
  }

  /** Create an instance using {@code gson} for conversion. Encoding to JSON will use UTF-8.
   */
  @SuppressWarnings("ConstantConditions")
  public static GsonConverterFactory create(Gson gson) {
    // Failing here keeps a null Gson from reaching the converters, where it would only fail on the
    // first call.
    if (gson == null) throw new NullPointerException("gson == null");
    return new GsonConverterFactory(gson);
  }

  private final Gson gson;

  private GsonConverterFactory(Gson gson) {
    this.gson = gson;
  }


  @Override
  public Converter requestBodyConverter(Type type,
                                                        Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    // A converter is returned for every type, never null, so any converter factory registered
    // after this one is never consulted.
    TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
    return new GsonRequestBodyConverter<>(gson, adapter);
  }

  @Override
  public Converter responseBodyConverter(Type type,
                                                         Annotation[] annotations, Retrofit retrofit) {
      TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
      return new GsonResponseBodyConverter<>(gson, adapter);
  }
}
