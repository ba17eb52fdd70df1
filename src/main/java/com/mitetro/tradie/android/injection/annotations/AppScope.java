package com.mitetro.tradie.android.injection.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * One instance for the whole app.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface AppScope {
}
