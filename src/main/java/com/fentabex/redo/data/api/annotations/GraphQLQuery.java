package com.fentabex.redo.data.api.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use this annotation to indicate the path of the query file used by the annotated method.
 */

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface GraphQLQuery {
    /**
     * Path of the query file used by the method; RUNTIME retention lets it be read by reflection.
     */
    String value();
}
