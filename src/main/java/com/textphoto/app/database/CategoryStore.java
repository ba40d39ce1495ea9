/*
 * Quote storage on SQLite. createDatabase builds quotes.db once by running the asset script inside
 * one transaction. open() lazily opens the file read-only and caches the handle in database, and
 * every query calls open() first. createDatabase must finish before the first query, because
 * openDatabase on a missing file throws.
 */
package com.textphoto.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.textphoto.app.models.QuoteCategory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The quotes database: categories and their quotes, built on first start from the SQL script
 * quotes.sql in assets.
 */
public class CategoryStore {
    public static final String DB_NAME = "quotes.db";
    public Context context;
    public SQLiteDatabase database;

    public CategoryStore(Context context) {
        this.context = context;
    }

    /**
     * Builds the database from the script unless it is there already.
     */
    public void createDatabase() throws IOException {
        File path = context.getDatabasePath(DB_NAME);
        // File presence is the only check, so an edited quotes.sql is not applied to an existing
        // database.
        if (path.exists()) {
            return;
        }
        InputStream in = context.getAssets().open("quotes.sql");
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            script.write(buffer, 0, n);
        }
        in.close();
        // The databases directory may not exist yet on a fresh install.
        path.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(path, null);
        try {
            db.beginTransaction();
            // Statements must end with a semicolon directly followed by "\n"; a CRLF script or a
            // trailing space leaves two statements joined. Blank pieces, such as the text after
            // the final ";\n", are skipped.
            for (String statement : script.toString("UTF-8").split(";\n")) {
                if (!statement.trim().isEmpty()) {
                    db.execSQL(statement);
                }
            }
            // This is reached only if every statement ran. Otherwise endTransaction rolls the
            // script back, and the database is closed either way.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    public void open() throws SQLException {
        if (database == null) {
            // The handle is opened once, read-only, and reused by every query.
            database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    public ArrayList<QuoteCategory> getCategories() {
        open();
        ArrayList<QuoteCategory> categories = new ArrayList<>();
        // There is no ORDER BY, so category order is whatever SQLite returns.
        Cursor cursor = database.rawQuery("SELECT id, name FROM categories", null);
        while (cursor.moveToNext()) {
            categories.add(new QuoteCategory(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return categories;
    }

    public String getCategoryName(int id) {
        open();
        Cursor cursor = database.rawQuery("SELECT name FROM categories WHERE id = ?", new String[]{String.valueOf(id)});
        // Null when no category has this id.
        String name = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return name;
    }

    public ArrayList<String> getQuotes(int categoryId) {
        open();
        ArrayList<String> quotes = new ArrayList<>();
        // Ordered by the quote's id, so the list keeps the script's order of ids.
        Cursor cursor = database.rawQuery("SELECT quote FROM quotes WHERE category_id = ? ORDER BY id", new String[]{String.valueOf(categoryId)});
        while (cursor.moveToNext()) {
            quotes.add(cursor.getString(0));
        }
        cursor.close();
        return quotes;
    }
}
