/*
 * Creates the score_lesson table when it is absent: one row per lesson name, a required numeric
 * score and an optional star count.
 */
package br.com.dalvelio.realguitar.menu.chords.migrations;

import android.database.sqlite.SQLiteDatabase;

public class MigrationVersion6 {

    private SQLiteDatabase database;

    public MigrationVersion6(SQLiteDatabase database) {
        this.database = database;
    }

    public void execMigration(){

        database.execSQL("CREATE TABLE IF NOT EXISTS score_lesson (" +
                "lesson_name TEXT PRIMARY KEY NOT NULL," +
                "lesson_score NUMERIC NOT NULL," +
                "lesson_stars INTEGER)");
    }
}
