/*
 * Stand-in for the LitePal library, which no registry here serves: the base of the models, which
 * stores an object as a row of its class's table in Android's own SQLite.
 */
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    /** Inserts a new object and sets its id, or updates the row of an object that has an id. */
    public boolean save() {
        SQLiteDatabase database = LitePal.database(getClass());
        String table = LitePal.tableName(getClass());
        try {
            Field idField = LitePal.idField(getClass());
            int id = idField.getInt(this);
            if (id > 0) {
                database.update(table, LitePal.values(this), "id = ?", new String[]{id + ""});
                return true;
            }
            long rowId = database.insert(table, null, LitePal.values(this));
            idField.setInt(this, (int) rowId);
            return rowId != -1;
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** Updates the rows that match the conditions with this object, or saves it if none match. */
    public boolean saveOrUpdate(String... conditions) {
        return updateAll(conditions) > 0 || save();
    }

    /** Writes this object's field values, id aside, into the rows that match the conditions. */
    public int updateAll(String... conditions) {
        // Every field is written, including defaults such as 0 or null. Real LitePal leaves
        // default-valued fields out of an update unless setToDefault names them.
        return LitePal.database(getClass()).update(LitePal.tableName(getClass()), LitePal.values(this),
                LitePal.whereClause(conditions), LitePal.whereArgs(conditions));
    }
}
