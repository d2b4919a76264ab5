// Stand-in for afinal's FinalDb (not served by any registry): beans kept in Android's SQLite. Each
// bean class has a table named after it (its simple name), created when first used, with a column
// for each String, int, long and boolean field; an int field named id is the primary key.
package net.tsz.afinal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {
	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null));
	}

	/** Every row of the bean's table, as beans. */
	public <T> List<T> findAll(Class<T> clazz) {
		List<Field> fields = columns(clazz);
		createTable(clazz, fields);
		List<T> beans = new ArrayList<T>();
		Cursor cursor = db.rawQuery("SELECT * FROM \"" + clazz.getSimpleName() + "\"", null);
		try {
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T bean = constructor.newInstance();
				for (Field f : fields) {
					int i = cursor.getColumnIndex(f.getName());
					if (i < 0 || cursor.isNull(i)) {
						continue;
					}
					Class<?> type = f.getType();
					if (type == String.class) {
						f.set(bean, cursor.getString(i));
					} else if (type == int.class) {
						f.setInt(bean, cursor.getInt(i));
					} else if (type == long.class) {
						f.setLong(bean, cursor.getLong(i));
					} else {
						f.setBoolean(bean, cursor.getInt(i) != 0);
					}
				}
				beans.add(bean);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException("FinalDb cannot make a " + clazz.getName(), e);
		} finally {
			cursor.close();
		}
		return beans;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				Class<?> t = f.getType();
				int mod = f.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isSynthetic()
						&& (t == String.class || t == int.class || t == long.class || t == boolean.class)) {
					f.setAccessible(true);
					fields.add(f);
				}
			}
		}
		return fields;
	}

	private void createTable(Class<?> clazz, List<Field> fields) {
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(clazz.getSimpleName()).append("\" (");
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			sql.append(i == 0 ? "" : ", ").append('"').append(f.getName()).append('"');
			if (f.getName().equals("id") && f.getType() == int.class) {
				sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
			} else {
				sql.append(f.getType() == String.class ? " TEXT" : " INTEGER");
			}
		}
		db.execSQL(sql.append(')').toString());
	}
}
