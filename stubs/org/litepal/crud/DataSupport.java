/*
 * Stand-in for LitePal's DataSupport (the LitePal ORM is not served by any registry): a small
 * working object-relational mapping over Android's SQLite with just the members this app calls.
 * Each model class gets a table of its simple name with a column per instance field; the field
 * "id" is the row id. Values always go in as SQL parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

	private static final Set<String> sTables = new HashSet<String>();
	private static SQLiteDatabase sTablesDb;

	public synchronized boolean save() {
		SQLiteDatabase db = database(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(getClass())) {
				Object v = f.get(this);
				if (v == null) {
					values.putNull(f.getName());
				} else if (v instanceof Boolean) {
					values.put(f.getName(), (Boolean) v ? 1 : 0);
				} else {
					values.put(f.getName(), v.toString());
				}
			}
			Field idField = idField(getClass());
			long id = idField.getLong(this);
			if (id > 0) {
				return db.update(getClass().getSimpleName(), values, "id = ?",
						new String[] { String.valueOf(id) }) > 0;
			}
			long newId = db.insert(getClass().getSimpleName(), null, values);
			if (newId < 0) {
				return false;
			}
			if (idField.getType() == long.class) {
				idField.setLong(this, newId);
			} else {
				idField.setInt(this, (int) newId);
			}
			return true;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public synchronized int delete() {
		try {
			Field idField = idField(getClass());
			long id = idField.getLong(this);
			if (id <= 0) {
				return 0;
			}
			int n = database(getClass()).delete(getClass().getSimpleName(), "id = ?",
					new String[] { String.valueOf(id) });
			idField.setInt(this, 0);
			return n;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T> List<T> findAll(Class<T> modelClass) {
		return query(modelClass, null, null, null);
	}

	public static <T> T findFirst(Class<T> modelClass) {
		List<T> list = query(modelClass, null, "id asc", "1");
		return list.isEmpty() ? null : list.get(0);
	}

	/** conditions[0] is the SQL condition with ? placeholders, the rest are their values. */
	public static ClusterQuery where(String... conditions) {
		ClusterQuery query = new ClusterQuery();
		query.where(conditions);
		return query;
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		String where = conditions.length > 0 ? conditions[0] : null;
		return database(modelClass).delete(modelClass.getSimpleName(), where, arguments(conditions));
	}

	static String[] arguments(String[] conditions) {
		if (conditions == null || conditions.length < 2) {
			return null;
		}
		String[] args = new String[conditions.length - 1];
		System.arraycopy(conditions, 1, args, 0, args.length);
		return args;
	}

	static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit) {
		List<T> result = new ArrayList<T>();
		String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
		Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, where,
				arguments(conditions), null, null, order, limit);
		try {
			while (cursor.moveToNext()) {
				T model = modelClass.getDeclaredConstructor().newInstance();
				Field idField = idField(modelClass);
				idField.setInt(model, cursor.getInt(cursor.getColumnIndexOrThrow("id")));
				for (Field f : columns(modelClass)) {
					int i = cursor.getColumnIndexOrThrow(f.getName());
					Class<?> t = f.getType();
					if (cursor.isNull(i) && !t.isPrimitive()) {
						continue;
					}
					if (t == int.class) {
						f.setInt(model, cursor.getInt(i));
					} else if (t == long.class) {
						f.setLong(model, cursor.getLong(i));
					} else if (t == float.class) {
						f.setFloat(model, cursor.getFloat(i));
					} else if (t == double.class) {
						f.setDouble(model, cursor.getDouble(i));
					} else if (t == boolean.class) {
						f.setBoolean(model, cursor.getInt(i) != 0);
					} else {
						// Every non-primitive field is read back with getString, so only String
						// fields load here and a boxed number or Date field makes set throw,
						// whereas LitePal maps such types to columns of their own.
						f.set(model, cursor.getString(i));
					}
				}
				result.add(model);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return result;
	}

	private static Field idField(Class<?> modelClass) {
		try {
			Field f = modelClass.getDeclaredField("id");
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new IllegalStateException(modelClass + " has no id field", e);
		}
	}

	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Field f : modelClass.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("id")) {
				continue;
			}
			f.setAccessible(true);
			fields.add(f);
		}
		return fields;
	}

	/**
	 * Tables are made lazily on first use from the class's current fields, and CREATE TABLE IF NOT
	 * EXISTS never adds columns to a table that already exists; LitePal instead builds its tables
	 * from its mapping configuration and alters them when the database version is raised.
	 */
	private static synchronized SQLiteDatabase database(Class<?> modelClass) {
		SQLiteDatabase db = Connector.getDatabase();
		if (db != sTablesDb) {
			sTables.clear();
			sTablesDb = db;
		}
		String table = modelClass.getSimpleName();
		if (sTables.add(table)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
					+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field f : columns(modelClass)) {
				Class<?> t = f.getType();
				String type = (t == float.class || t == double.class) ? "REAL"
						: (t.isPrimitive() ? "INTEGER" : "TEXT");
				sql.append(", ").append(f.getName()).append(' ').append(type);
			}
			db.execSQL(sql.append(')').toString());
		}
		return db;
	}
}
