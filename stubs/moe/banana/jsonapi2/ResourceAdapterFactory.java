/*
 * Stand-in for moshi-jsonapi (moe.banana.jsonapi2; not served): a JSON:API reader and writer on the
 * served Moshi. Gives Moshi the adapters of Resource classes and of Document. The classes added name the types
 * that included resources (and primary data of unknown class) are read as.
 */
package moe.banana.jsonapi2;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import java.lang.annotation.Annotation;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ResourceAdapterFactory implements JsonAdapter.Factory {
  private final Map<String, Class<? extends Resource>> mTypes;

  private ResourceAdapterFactory(Map<String, Class<? extends Resource>> types) {
    mTypes = types;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
    if (!annotations.isEmpty()) {
      return null;
    }
    Class<?> rawType = Types.getRawType(type);
    if (rawType == Document.class) {
      return new DocumentAdapter(mTypes, moshi);
    }
    if (Resource.class.isAssignableFrom(rawType) && !Modifier.isAbstract(rawType.getModifiers())) {
      return new ResourceAdapter<>(rawType.asSubclass(Resource.class), moshi);
    }
    return null;
  }

  public static class Builder {
    private final Map<String, Class<? extends Resource>> mTypes = new LinkedHashMap<>();

    public Builder add(Class<? extends Resource> resourceClass) {
      JsonApi jsonApi = resourceClass.getAnnotation(JsonApi.class);
      if (jsonApi == null) {
        throw new IllegalArgumentException(resourceClass.getName() + " has no @JsonApi type");
      }
      mTypes.put(jsonApi.type(), resourceClass);
      return this;
    }

    public ResourceAdapterFactory build() {
      return new ResourceAdapterFactory(new LinkedHashMap<>(mTypes));
    }
  }
}
