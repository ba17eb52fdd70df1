/*
 * Stand-in for moshi-jsonapi (moe.banana.jsonapi2; not served): a JSON:API reader and writer on the
 * served Moshi. Names the JSON:API type a Resource class is read from and written as.
 */
package moe.banana.jsonapi2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JsonApi {
  String type();
}
