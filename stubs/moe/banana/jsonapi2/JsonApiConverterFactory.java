/*
 * Stand-in for moshi-jsonapi's Retrofit converter (moshi-jsonapi-retrofit-converter, not served):
 * converts JSON:API bodies to and from a Resource, an array or list of Resources, or a Document,
 * using the Moshi that holds a ResourceAdapterFactory. Other types are left to the next converter.
 */
package moe.banana.jsonapi2;

import androidx.annotation.Nullable;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonApiConverterFactory extends Converter.Factory {
  private static final MediaType MEDIA_TYPE = MediaType.get("application/vnd.api+json");
  private final Moshi mMoshi;

  private JsonApiConverterFactory(Moshi moshi) {
    mMoshi = moshi;
  }

  public static JsonApiConverterFactory create(Moshi moshi) {
    return new JsonApiConverterFactory(moshi);
  }

  @Override
  public @Nullable Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
    final Shape shape = Shape.of(type);
    if (shape == null) {
      return null;
    }
    final DocumentAdapter adapter = documentAdapter();
    return body -> {
      try {
        Object json = JsonReader.of(body.source()).readJsonValue();
        Document document = adapter.read(ResourceAdapter.asMap(json), shape.element);
        return shape.from(document);
      } finally {
        body.close();
      }
    };
  }

  @Override
  public @Nullable Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
      Annotation[] methodAnnotations, Retrofit retrofit) {
    final Shape shape = Shape.of(type);
    if (shape == null) {
      return null;
    }
    final DocumentAdapter adapter = documentAdapter();
    return value -> {
      Buffer buffer = new Buffer();
      adapter.toJson(JsonWriter.of(buffer), shape.to(value));
      return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    };
  }

  private DocumentAdapter documentAdapter() {
    return (DocumentAdapter) mMoshi.adapter(Document.class);
  }

  /** What a call's type holds: a document, one resource, or an array or list of them. */
  private static final class Shape {
    final @Nullable Class<? extends Resource> element;
    final Class<?> rawType;

    private Shape(@Nullable Class<? extends Resource> element, Class<?> rawType) {
      this.element = element;
      this.rawType = rawType;
    }

    static @Nullable Shape of(Type type) {
      Class<?> rawType = Types.getRawType(type);
      if (rawType == Document.class) {
        return new Shape(null, rawType);
      }
      Class<?> element = rawType;
      if (rawType.isArray()) {
        element = rawType.getComponentType();
      } else if (Collection.class.isAssignableFrom(rawType) && type instanceof ParameterizedType) {
        element = Types.getRawType(Types.collectionElementType(type, Collection.class));
      }
      return Resource.class.isAssignableFrom(element) ? new Shape(element.asSubclass(Resource.class), rawType) : null;
    }

    @Nullable Object from(Document document) {
      if (element == null) {
        return document;
      }
      List<Resource> data = document.data;
      if (rawType.isArray()) {
        Object array = Array.newInstance(element, data.size());
        for (int i = 0; i < data.size(); i++) {
          Array.set(array, i, data.get(i));
        }
        return array;
      }
      if (rawType != element) {
        return new ArrayList<>(data);
      }
      return data.isEmpty() ? null : data.get(0);
    }

    Document to(Object value) {
      if (value instanceof Document) {
        return (Document) value;
      }
      Document document = new Document();
      if (value instanceof Resource) {
        document.data.add((Resource) value);
      } else {
        document.arrayData = true;
        for (Object item : value.getClass().isArray() ? java.util.Arrays.asList((Object[]) value) : (Collection<?>) value) {
          document.data.add((Resource) item);
        }
      }
      return document;
    }
  }
}
