// Stand-in for Realm Java's RealmQuery: filters (equalTo, greaterThan, lessThan[OrEqualTo]) and sorts,
// run for real over the in-memory store of the Realm stand-in when findAll/findFirst is
// called.
package io.realm;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalToValue(fieldName, value);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        Realm.checkField(clazz, fieldName);
        filters.add(object -> {
            Object field = Realm.fieldValue(object, fieldName);
            return field instanceof Number && ((Number) field).longValue() > value;
        });
        return this;
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        Realm.checkField(clazz, fieldName);
        filters.add(object -> {
            Object field = Realm.fieldValue(object, fieldName);
            return field instanceof Number && ((Number) field).longValue() < value;
        });
        return this;
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, long value) {
        Realm.checkField(clazz, fieldName);
        filters.add(object -> {
            Object field = Realm.fieldValue(object, fieldName);
            return field instanceof Number && ((Number) field).longValue() <= value;
        });
        return this;
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        Realm.checkField(clazz, fieldName);
        // Nulls come first in ascending order, as in Realm.
        Comparator<Object> comparator = Comparator.comparing(object -> (Comparable) Realm.fieldValue(object, fieldName),
                Comparator.nullsFirst(Comparator.<Comparable>naturalOrder()));
        if (sortOrder == Sort.DESCENDING) {
            comparator = comparator.reversed();
        }
        order = order == null ? comparator : order.thenComparing(comparator);
        return this;
    }

    public RealmResults<E> findAll() {
        realm.checkIfValid();
        List<E> list = new ArrayList<>();
        for (E object : realm.objects(clazz)) {
            if (matches(object)) {
                list.add(object);
            }
        }
        if (order != null) {
            list.sort(order);
        }
        return new RealmResults<>(realm, list);
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private RealmQuery<E> equalToValue(String fieldName, Object value) {
        Realm.checkField(clazz, fieldName);
        filters.add(object -> {
            Object field = Realm.fieldValue(object, fieldName);
            if (field instanceof Number && value instanceof Number) {
                return ((Number) field).longValue() == ((Number) value).longValue();
            }
            return Objects.equals(field, value);
        });
        return this;
    }

    private boolean matches(Object object) {
        for (Predicate<Object> filter : filters) {
            if (!filter.test(object)) {
                return false;
            }
        }
        return true;
    }
}
