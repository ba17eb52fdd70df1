/*
 * Stand-in for moshi-jsonapi (moe.banana.jsonapi2; not served): a JSON:API reader and writer on the
 * served Moshi. A to-one relationship: the type and id of the resource it points to.
 */
package moe.banana.jsonapi2;

import androidx.annotation.Nullable;

public class HasOne<T extends Resource> {
  final String type;
  final String id;

  public HasOne(String type, String id) {
    this.type = type;
    this.id = id;
  }

  /** The resource pointed to, from the document's data or included resources; null when absent. */
  public @Nullable T get(@Nullable Document document) {
    return document == null ? null : document.<T>find(type, id);
  }
}
