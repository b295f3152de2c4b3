/*
 * Stand-in for the LitePal library, which no registry here serves: a query by conditions, run on
 * Android's own SQLite.
 */
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String... conditions) {
        this.conditions = conditions;
    }

    /** Every row of the model's table that matches the conditions, one object a row. */
    public <T> List<T> find(Class<T> modelClass) {
        List<T> models = new ArrayList<>();
        Cursor cursor = LitePal.database(modelClass).query(LitePal.tableName(modelClass), null,
                LitePal.whereClause(conditions), LitePal.whereArgs(conditions), null, null, null);
        try {
            while (cursor.moveToNext()) {
                models.add(LitePal.read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return models;
    }
}
