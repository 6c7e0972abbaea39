/*
 * A qualifier kept at runtime, so ForContainer bindings stay distinct from unqualified bindings of
 * the same type.
 */
package com.dralatix.core.dagger.qualifiers;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface ForContainer {
}
