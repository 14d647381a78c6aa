// Stand-in for Realm Java's @PrimaryKey annotation (realm-annotations): marks the field the
// in-memory Realm stand-in uses to update an object in place. Kept at run time so the stand-in
// can find the field.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
