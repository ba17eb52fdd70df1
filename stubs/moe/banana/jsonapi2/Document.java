/*
 * Stand-in for moshi-jsonapi (moe.banana.jsonapi2; not served): a JSON:API reader and writer on the
 * served Moshi. A JSON:API document: its primary data and its included resources.
 */
package moe.banana.jsonapi2;

import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public class Document {
  final List<Resource> data = new ArrayList<>();
  final List<Resource> included = new ArrayList<>();
  /** Whether the primary data is an array rather than one resource. */
  boolean arrayData;

  @SuppressWarnings("unchecked")
  @Nullable <T extends Resource> T find(String type, String id) {
    for (List<Resource> resources : java.util.Arrays.asList(data, included)) {
      for (Resource resource : resources) {
        if (type.equals(resource.type) && id.equals(resource.id)) {
          return (T) resource;
        }
      }
    }
    return null;
  }
}
