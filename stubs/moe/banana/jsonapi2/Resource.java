/*
 * Stand-in for moshi-jsonapi (moe.banana.jsonapi2; not served): a JSON:API reader and writer on the
 * served Moshi. A JSON:API resource: its type and id; its other fields are its attributes, and its HasOne fields
 * its relationships, each under the field's name. A resource read from a document knows that
 * document, in which its relationships are found.
 */
package moe.banana.jsonapi2;

import androidx.annotation.Nullable;

public abstract class Resource {
  @Nullable String type;
  @Nullable String id;
  @Nullable transient Document document;

  public Resource() {
    JsonApi jsonApi = getClass().getAnnotation(JsonApi.class);
    type = jsonApi == null ? null : jsonApi.type();
  }

  public String getId() {
    return id;
  }

  public @Nullable String getType() {
    return type;
  }

  public @Nullable Document getDocument() {
    return document;
  }
}
