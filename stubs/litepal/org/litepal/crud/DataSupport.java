// Stand-in for LitePal's DataSupport (org.litepal.crud): keeps bean objects as rows in SQLite,
// one table per class, named after the class, with a column per field and an autoincrement id.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSupport {

    /** Column type of each field type that can be stored; fields of other types are skipped. */
    private static final Map<Class<?>, String> TYPES = new HashMap<>();

    static {
        TYPES.put(int.class, "INTEGER");
        TYPES.put(Integer.class, "INTEGER");
        TYPES.put(long.class, "INTEGER");
        TYPES.put(Long.class, "INTEGER");
        TYPES.put(boolean.class, "INTEGER");
        TYPES.put(Boolean.class, "INTEGER");
        TYPES.put(float.class, "REAL");
        TYPES.put(Float.class, "REAL");
        TYPES.put(double.class, "REAL");
        TYPES.put(Double.class, "REAL");
        TYPES.put(String.class, "TEXT");
    }

    /** Inserts this object as a new row and writes the new id into its id field. */
    public boolean save() {
        SQLiteDatabase db = table(getClass());
        List<String> names = new ArrayList<>();
        List<String> marks = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        Field idField = null;
        for (Field f : columns(getClass())) {
            if (f.getName().equals("id")) {
                idField = f;
            } else {
                names.add(quote(f.getName()));
                marks.add("?");
                args.add(get(f, this));
            }
        }
        String sql = "INSERT INTO " + quote(getClass().getSimpleName()) + " ("
                + TextUtils.join(",", names) + ") VALUES (" + TextUtils.join(",", marks) + ")";
        long id = run(db, sql, args, true);
        if (id != -1 && idField != null) {
            set(idField, this, idField.getType() == int.class ? (Object) (int) id : id);
        }
        return id != -1;
    }

    /**
     * Writes this object's fields into the row with the given id. As in LitePal, fields that
     * hold their type's default value (0, false, null) are not written.
     */
    public int update(long id) {
        Map<String, Object> values = new HashMap<>();
        for (Field f : columns(getClass())) {
            Object v = get(f, this);
            boolean isDefault = v == null || Boolean.FALSE.equals(v)
                    || (v instanceof Number && ((Number) v).doubleValue() == 0);
            if (!f.getName().equals("id") && !isDefault) {
                values.put(f.getName(), v);
            }
        }
        return updateRow(getClass(), values, id);
    }

    /** Every row of the class, in id order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, "");
    }

    /** The row with the lowest id, or null when there is none. */
    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** Saves every object, in one transaction. */
    public static void saveAll(Collection<? extends DataSupport> collection) {
        if (collection.isEmpty()) {
            return;
        }
        SQLiteDatabase db = table(collection.iterator().next().getClass());
        db.beginTransaction();
        try {
            for (DataSupport item : collection) {
                item.save();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Sets the given columns (named as the fields) of the row with the given id. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            map.put(entry.getKey(), entry.getValue());
        }
        return updateRow(modelClass, map, id);
    }

    /** Deletes the row with the given id. */
    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = table(modelClass);
        String sql = "DELETE FROM " + quote(modelClass.getSimpleName()) + " WHERE id=?";
        List<Object> args = new ArrayList<>();
        args.add(id);
        return (int) run(db, sql, args, false);
    }

    private static int updateRow(Class<?> modelClass, Map<String, Object> values, long id) {
        SQLiteDatabase db = table(modelClass);
        if (values.isEmpty()) {
            return 0;
        }
        List<String> sets = new ArrayList<>();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            sets.add(quote(entry.getKey()) + "=?");
            args.add(entry.getValue());
        }
        args.add(id);
        String sql = "UPDATE " + quote(modelClass.getSimpleName()) + " SET "
                + TextUtils.join(",", sets) + " WHERE id=?";
        return (int) run(db, sql, args, false);
    }

    private static <T> List<T> query(Class<T> modelClass, String limit) {
        SQLiteDatabase db = table(modelClass);
        List<Field> fields = columns(modelClass);
        List<T> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM " + quote(modelClass.getSimpleName())
                + " ORDER BY id" + limit, null);
        try {
            while (cursor.moveToNext()) {
                T item = modelClass.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i >= 0 && !cursor.isNull(i)) {
                        set(f, item, read(cursor, i, f.getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot build " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Creates the class's table if it does not exist yet, and returns the database. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        List<String> defs = new ArrayList<>();
        defs.add("id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : columns(modelClass)) {
            if (!f.getName().equals("id")) {
                defs.add(quote(f.getName()) + " " + TYPES.get(f.getType()));
            }
        }
        SQLiteDatabase db = LitePal.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(modelClass.getSimpleName())
                + " (" + TextUtils.join(",", defs) + ")");
        return db;
    }

    /** Stored fields of the class and its superclasses below DataSupport. */
    private static List<Field> columns(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && TYPES.containsKey(f.getType())) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == int.class || type == Integer.class) return cursor.getInt(i);
        if (type == long.class || type == Long.class) return cursor.getLong(i);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(i) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(i);
        if (type == double.class || type == Double.class) return cursor.getDouble(i);
        return cursor.getString(i);
    }

    /** Runs one statement with its values bound; gives the new row id, or the rows changed. */
    private static long run(SQLiteDatabase db, String sql, List<Object> args, boolean insert) {
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
            }
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static Object get(Field f, Object o) {
        try {
            return f.get(o);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field f, Object o, Object value) {
        try {
            f.set(o, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
