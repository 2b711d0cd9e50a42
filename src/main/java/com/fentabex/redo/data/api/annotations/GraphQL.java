package com.fentabex.redo.data.api.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Use this qualifier to identify that an api interface method is using graphql
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface GraphQL {
}
