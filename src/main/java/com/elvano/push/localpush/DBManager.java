/*
 * Keeps one SQLiteOpenHelper over local_push.db, built from the application context so no activity
 * is held. saveEntity writes a NotifyEntity as a row, and because game_id is unique it replaces
 * any earlier row with the same game id; deleteEntity removes the row by game id. Both methods are
 * synchronized on the single instance.
 */
package com.elvano.push.localpush;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scheduled local notifications, in the push_info table that NotifyEntity's annotations
 * name; one row per game id (the game's identifier).
 */
public class DBManager extends SQLiteOpenHelper {

    private static DBManager mInstance;

    private DBManager(Context context) {
        super(context.getApplicationContext(), "local_push.db", null, 1);
    }

    public static synchronized DBManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DBManager(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE push_info (id INTEGER PRIMARY KEY AUTOINCREMENT, game_id INTEGER UNIQUE, "
                + "title TEXT, content TEXT, is_sound INTEGER, user_info TEXT, fire_date INTEGER, is_repeat INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the entity, in place of one with the same game id; sets its row id.
     */
    public synchronized void saveEntity(NotifyEntity entity) {
        ContentValues values = new ContentValues();
        values.put("game_id", entity.getGameId());
        values.put("title", entity.getTitle());
        values.put("content", entity.getContent());
        values.put("is_sound", entity.isSound());
        values.put("user_info", entity.getUserInfo());
        values.put("fire_date", entity.getFireDate());
        values.put("is_repeat", entity.getRepeat());
        // CONFLICT_REPLACE deletes the old row with that game_id and inserts a new one, so the
        // entity gets a fresh autoincrement id; a failed insert returns -1, which then becomes the
        // id.
        entity.setId((int) getWritableDatabase().insertWithOnConflict("push_info", null, values,
                SQLiteDatabase.CONFLICT_REPLACE));
    }

    public synchronized void deleteEntity(int gameId) {
        // A game id with no row just deletes nothing.
        getWritableDatabase().delete("push_info", "game_id = ?", new String[] {String.valueOf(gameId)});
    }
}
