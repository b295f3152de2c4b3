/*
 * Stand-in for the LitePal library, which no registry here serves: the calls that this app makes,
 * doing the real storage work on Android's own SQLite. The database is the file <dbname>.db in the
 * folder <storage> under external storage, both read from assets/litepal.xml; it is opened on first
 * use, and each model class has a table of its simple name in lower case, made when missing.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;
    private static final Set<Class<?>> tables = new HashSet<>();

    public static void initialize(Context context) {
        LitePal.context = context;
        if (database != null) {
            database.close();
        }
        database = null;
        tables.clear();
    }

    /** The conditions: a where clause with ? marks, then its values. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).delete(tableName(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    /** The open database, with the model's table made if it is missing. */
    public static SQLiteDatabase database(Class<?> modelClass) {
        if (database == null) {
            database = open();
        }
        // Each class's table is made here on its first use, from its fields. Real LitePal creates
        // the tables listed under <list> in litepal.xml and upgrades them when <version> rises,
        // which this stub never does.
        if (!tables.add(modelClass)) {
            return database;
        }
        StringBuilder columns = new StringBuilder("id integer primary key autoincrement");
        for (Field field : fields(modelClass)) {
            if (!field.getName().equalsIgnoreCase("id")) {
                // Only int fields become integer columns, and every other field becomes text;
                // values() and read() likewise treat every non-int field as a String. Real LitePal
                // also maps long, boolean, float, double and Date fields.
                columns.append(", ").append(field.getName()).append(field.getType() == int.class ? " integer" : " text");
            }
        }
        database.execSQL("create table if not exists " + tableName(modelClass) + " (" + columns + ")");
        return database;
    }

    private static SQLiteDatabase open() {
        String dbname = null;
        String storage = null;
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("dbname")) {
                    dbname = parser.getAttributeValue(null, "value");
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("storage")) {
                    storage = parser.getAttributeValue(null, "value");
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("assets/litepal.xml can't be read", e);
        }
        File folder = new File(Environment.getExternalStorageDirectory(), storage);
        folder.mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(new File(folder, dbname + ".db"), null);
    }

    public static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
    }

    public static String whereClause(String[] conditions) {
        return conditions.length == 0 ? null : conditions[0];
    }

    public static String[] whereArgs(String[] conditions) {
        return conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    public static Field idField(Class<?> modelClass) {
        for (Field field : fields(modelClass)) {
            if (field.getName().equalsIgnoreCase("id")) {
                return field;
            }
        }
        throw new IllegalArgumentException(modelClass + " has no id field");
    }

    /** The object's field values, id aside, by column. */
    public static ContentValues values(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(model.getClass())) {
                if (field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                if (field.getType() == int.class) {
                    values.put(field.getName(), field.getInt(model));
                } else {
                    values.put(field.getName(), (String) field.get(model));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** The cursor's row as a model, its fields set by column name, case aside. */
    static <T> T read(Cursor cursor, Class<T> modelClass) {
        try {
            T model = modelClass.getDeclaredConstructor().newInstance();
            for (Field field : fields(modelClass)) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (!cursor.getColumnName(i).equalsIgnoreCase(field.getName())) {
                        continue;
                    }
                    if (field.getType() == int.class) {
                        field.setInt(model, cursor.getInt(i));
                    } else {
                        field.set(model, cursor.getString(i));
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
