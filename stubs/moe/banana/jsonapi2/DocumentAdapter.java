/*
 * Stand-in for moshi-jsonapi (moe.banana.jsonapi2; not served): a JSON:API reader and writer on the
 * served Moshi. Reads and writes a whole document: primary data (one resource or an array) and included
 * resources.
 */
package moe.banana.jsonapi2;

import androidx.annotation.Nullable;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class DocumentAdapter extends JsonAdapter<Document> {
  private final Map<String, Class<? extends Resource>> mTypes;
  private final Moshi mMoshi;

  DocumentAdapter(Map<String, Class<? extends Resource>> types, Moshi moshi) {
    mTypes = types;
    mMoshi = moshi;
  }

  @Override
  public Document fromJson(JsonReader reader) throws IOException {
    Object json = reader.readJsonValue();
    return json == null ? null : read(ResourceAdapter.asMap(json), null);
  }

  /**
   * Primary data of a type not added to the factory is read as primaryType; included resources of
   * such a type are left out.
   */
  Document read(Map<String, Object> json, @Nullable Class<? extends Resource> primaryType) throws IOException {
    Document document = new Document();
    Object data = json.get("data");
    document.arrayData = data instanceof List;
    for (Object item : asList(data)) {
      Resource resource = readResource(item, primaryType);
      if (resource != null) {
        resource.document = document;
        document.data.add(resource);
      }
    }
    for (Object item : asList(json.get("included"))) {
      Resource resource = readResource(item, null);
      if (resource != null) {
        resource.document = document;
        document.included.add(resource);
      }
    }
    return document;
  }

  private @Nullable Resource readResource(Object item, @Nullable Class<? extends Resource> fallback) throws IOException {
    Map<String, Object> json = ResourceAdapter.asMap(item);
    Class<? extends Resource> type = mTypes.get(String.valueOf(json.get("type")));
    if (type == null) {
      type = fallback;
    }
    return type == null ? null : adapter(type).read(json);
  }

  @SuppressWarnings("unchecked")
  private ResourceAdapter<Resource> adapter(Class<? extends Resource> type) {
    return (ResourceAdapter<Resource>) mMoshi.adapter(type);
  }

  private static List<?> asList(@Nullable Object json) {
    if (json == null) {
      return Collections.emptyList();
    }
    return json instanceof List ? (List<?>) json : Collections.singletonList(json);
  }

  @Override
  public void toJson(JsonWriter writer, Document document) throws IOException {
    if (document == null) {
      writer.nullValue();
      return;
    }
    writer.beginObject().name("data");
    if (document.arrayData) {
      writer.beginArray();
    }
    for (Resource resource : document.data) {
      adapter(resource.getClass()).toJson(writer, resource);
    }
    if (document.arrayData) {
      writer.endArray();
    } else if (document.data.isEmpty()) {
      boolean serializeNulls = writer.getSerializeNulls();
      writer.setSerializeNulls(true);
      writer.nullValue();
      writer.setSerializeNulls(serializeNulls);
    }
    if (!document.included.isEmpty()) {
      writer.name("included").beginArray();
      for (Resource resource : document.included) {
        adapter(resource.getClass()).toJson(writer, resource);
      }
      writer.endArray();
    }
    writer.endObject();
  }
}
