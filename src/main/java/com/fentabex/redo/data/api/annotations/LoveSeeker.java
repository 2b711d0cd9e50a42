/*
 * Injection qualifier annotation, retained at runtime and without members, used to tell apart
 * same-typed bindings.
 */
package com.fentabex.redo.data.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface LoveSeeker {
}
