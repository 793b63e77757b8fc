/*
 * Turns a value into a JSON request body. The adapter writes the value through a Gson JsonWriter,
 * which sits on a UTF-8 writer over an in-memory okio Buffer. The buffered bytes then become a
 * RequestBody tagged as UTF-8 JSON.
 */
package gsonconverter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okio.Buffer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
  private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
  private static final Charset UTF_8 = Charset.forName("UTF-8");

  private final Gson gson;
  private final TypeAdapter<T> adapter;

  GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }

  @Override public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    // The writer's charset is UTF-8 to match the charset declared in MEDIA_TYPE.
    OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
    JsonWriter jsonWriter = gson.newJsonWriter(writer);
    adapter.write(jsonWriter, value);
    // Closing the JsonWriter also flushes the OutputStreamWriter, so characters it still holds
    // reach the buffer before its bytes are read.
    jsonWriter.close();
    return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
  }
}
