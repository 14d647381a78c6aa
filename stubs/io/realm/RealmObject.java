// Stand-in for Realm Java's RealmObject: the base class of the app's stored models.
package io.realm;

public abstract class RealmObject implements RealmModel {
}
