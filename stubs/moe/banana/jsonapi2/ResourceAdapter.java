/*
 * Stand-in for moshi-jsonapi (moe.banana.jsonapi2; not served): a JSON:API reader and writer on the
 * served Moshi. Reads and writes one resource object: type, id, attributes, relationships.
 */
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ResourceAdapter<T extends Resource> extends JsonAdapter<T> {
  private final Class<T> mType;
  private final Moshi mMoshi;
  private final List<Field> mAttributes = new ArrayList<>();
  private final List<Field> mRelationships = new ArrayList<>();

  ResourceAdapter(Class<T> type, Moshi moshi) {
    mType = type;
    mMoshi = moshi;
    for (Class<?> c = type; c != Resource.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        int modifiers = field.getModifiers();
        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
          continue;
        }
        field.setAccessible(true);
        (field.getType() == HasOne.class ? mRelationships : mAttributes).add(field);
      }
    }
  }

  @Override
  public T fromJson(JsonReader reader) throws IOException {
    Object json = reader.readJsonValue();
    return json == null ? null : read(asMap(json));
  }

  /**
   * Reads only the type, id, attributes and relationships members. moshi-jsonapi's own adapter
   * also keeps a resource's meta and links; this stub drops them, along with any other member of
   * the object.
   */
  T read(Map<String, Object> json) throws IOException {
    T resource;
    try {
      resource = mType.getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(mType.getName() + " needs a no-argument constructor", e);
    }
    Object type = json.get("type");
    if (type != null) {
      resource.type = type.toString();
    }
    resource.id = idOf(json.get("id"));
    Map<String, Object> attributes = json.get("attributes") == null ? Collections.emptyMap() : asMap(json.get("attributes"));
    for (Field field : mAttributes) {
      // A missing or null attribute leaves the field's default.
      Object value = attributes.get(field.getName());
      if (value != null) {
        set(resource, field, mMoshi.adapter(field.getGenericType()).fromJsonValue(value));
      }
    }
    Map<String, Object> relationships = json.get("relationships") == null ? Collections.emptyMap() : asMap(json.get("relationships"));
    for (Field field : mRelationships) {
      Object relationship = relationships.get(field.getName());
      Object data = relationship == null ? null : asMap(relationship).get("data");
      if (data != null) {
        Map<String, Object> identifier = asMap(data);
        set(resource, field, new HasOne<>(String.valueOf(identifier.get("type")), idOf(identifier.get("id"))));
      }
    }
    return resource;
  }

  @Override
  public void toJson(JsonWriter writer, T resource) throws IOException {
    if (resource == null) {
      writer.nullValue();
      return;
    }
    // Writes no meta or links members. moshi-jsonapi writes them when a resource carries them, but
    // a Resource in this stub has no place to hold either.
    writer.beginObject();
    writer.name("type").value(resource.type);
    if (resource.id != null) {
      writer.name("id").value(resource.id);
    }
    writer.name("attributes").beginObject();
    for (Field field : mAttributes) {
      writer.name(field.getName());
      toJson(writer, field, get(resource, field));
    }
    writer.endObject();
    boolean opened = false;
    for (Field field : mRelationships) {
      HasOne<?> relationship = (HasOne<?>) get(resource, field);
      if (relationship != null) {
        if (!opened) {
          writer.name("relationships").beginObject();
          opened = true;
        }
        writer.name(field.getName()).beginObject().name("data").beginObject()
            .name("type").value(relationship.type).name("id").value(relationship.id)
            .endObject().endObject();
      }
    }
    if (opened) {
      writer.endObject();
    }
    writer.endObject();
  }

  @SuppressWarnings("unchecked")
  private void toJson(JsonWriter writer, Field field, Object value) throws IOException {
    ((JsonAdapter<Object>) mMoshi.adapter(field.getGenericType())).toJson(writer, value);
  }

  @SuppressWarnings("unchecked")
  static Map<String, Object> asMap(Object json) {
    if (!(json instanceof Map)) {
      throw new JsonDataException("Expected a JSON object but was " + json);
    }
    return (Map<String, Object>) json;
  }

  /** Ids are strings in JSON:API; a numeric id is taken as its integer text. */
  static String idOf(Object id) {
    if (id instanceof Number) {
      return String.valueOf(((Number) id).longValue());
    }
    return id == null ? null : id.toString();
  }

  private static void set(Resource resource, Field field, Object value) {
    try {
      field.set(resource, value);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }

  private static Object get(Resource resource, Field field) {
    try {
      return field.get(resource);
    } catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
