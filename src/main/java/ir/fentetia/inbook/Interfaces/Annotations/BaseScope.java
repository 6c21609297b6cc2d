/*
 * Custom Dagger scope annotation, kept in class files but not visible to reflection at runtime.
 */
package ir.fentetia.inbook.Interfaces.Annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.CLASS)
public @interface BaseScope {
}
