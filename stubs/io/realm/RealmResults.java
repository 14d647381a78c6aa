// Stand-in for Realm Java's RealmResults: the objects a query of the in-memory Realm stand-in
// matched, in query order; deleteAllFromRealm removes them from the store.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int location) {
        realm.checkIfValid();
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public E first() {
        if (objects.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return get(0);
    }

    public boolean deleteAllFromRealm() {
        realm.checkIfValid();
        realm.checkInTransaction();
        if (objects.isEmpty()) {
            return false;
        }
        for (E object : objects) {
            realm.remove((RealmModel) object);
        }
        objects.clear();
        return true;
    }
}
