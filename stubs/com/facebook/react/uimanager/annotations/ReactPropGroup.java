/*
 * Stand-in for React Native's ReactPropGroup (React Native's engine is native Android code that a JVM
 * can't load): marks a view manager setter that takes several JS props, told apart by index.
 */
package com.facebook.react.uimanager.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactPropGroup {
  String[] names();

  String customType() default "__default_type__";
}
