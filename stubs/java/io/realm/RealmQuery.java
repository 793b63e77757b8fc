// Stand-in for Realm's io.realm.RealmQuery (Realm needs its Android native library): only
// equalTo and findAll, over the objects stored for one class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Objects;

public class RealmQuery<E> {
    private final Class<E> type;
    private final ArrayList<Object[]> conditions = new ArrayList<>();

    RealmQuery(Class<E> type) {
        this.type = type;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmResults<E> findAll() {
        ArrayList<E> rows = new ArrayList<>();
        for (Object row : Realm.STORE) {
            if (type.isInstance(row) && matches(row)) {
                rows.add(type.cast(row));
            }
        }
        return new RealmResults<>(rows);
    }

    private boolean matches(Object row) {
        for (Object[] condition : conditions) {
            if (!Objects.equals(fieldValue(row, (String) condition[0]), condition[1])) {
                return false;
            }
        }
        return true;
    }

    // A Kotlin boolean property "isX" is stored in a field of that name; the query may name it "x".
    private static Object fieldValue(Object row, String name) {
        String[] names = {name, "is" + Character.toUpperCase(name.charAt(0)) + name.substring(1)};
        for (String candidate : names) {
            for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(candidate);
                    field.setAccessible(true);
                    return field.get(row);
                } catch (NoSuchFieldException e) {
                    // try the superclass, then the next name
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'.");
    }
}
