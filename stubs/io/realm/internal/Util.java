// Stand-in for Realm Java's io.realm.internal.Util: the model class behind an object's class (the
// in-memory stand-in makes no proxy subclasses, so a model class is its own original class).
package io.realm.internal;

import io.realm.RealmModel;

public class Util {
    public static Class<? extends RealmModel> getOriginalModelClass(Class<? extends RealmModel> clazz) {
        return clazz;
    }
}
