/*
 * Rewrites every stored lesson score as a whole-number percentage of the most points that lesson
 * could earn. For each row of score_lesson it finds an asset file under examples whose name
 * contains the lesson name, counts that file's lines to get the maximum, and writes the percentage
 * back into the same row. The table is created first if absent, so the read never fails on a
 * database without it.
 */
package br.com.dalvelio.realguitar.menu.chords.migrations;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class MigrationVersion7 {

    private SQLiteDatabase database;
    private AssetManager assetManager;

    public MigrationVersion7(SQLiteDatabase database, AssetManager assetManager) {
        this.database = database;
        this.assetManager = assetManager;
    }

    public void execMigration(){
        database.execSQL("CREATE TABLE IF NOT EXISTS score_lesson (" +
                "lesson_name TEXT PRIMARY KEY NOT NULL," +
                "lesson_score NUMERIC NOT NULL," +
                "lesson_stars INTEGER)");

        // Only name and raw points are read; the stars column is left as it is.
        Cursor cursor = database.rawQuery("SELECT lesson_name, lesson_score FROM score_lesson", null);

        Log.d("migration", "nome das musicas: ");

        if (cursor.moveToFirst()) {
            do{
                String lessonName = cursor.getString(0);
                // Raw points are read as a long, so any fractional part stored in the NUMERIC
                // column is dropped here.
                Long points = cursor.getLong(1);

                // Stays 0 when no asset name matches, so a lesson without a file is written back
                // with score 0.
                Float pointsPercentual = 0F;

                try {
                    String[] fileList = assetManager.list("examples");

                    Log.d("migration", "nome dos arquivos diretorio: " + fileList.length );

                    for(int i=0; i<fileList.length; i++){
                        // Substring match, so every file whose name contains the lesson name
                        // counts, and the last match in the listing decides the result.
                        if(fileList[i].contains(lessonName)){

                            Log.d("migration", "nome das musicas: " + lessonName);

                            InputStream inputStream = assetManager.open("examples/"+fileList[i]);

                            StringBuffer buffer = new StringBuffer("");
                            int read;
                            // Each byte read becomes one char, so the text is rebuilt byte for
                            // byte.
                            while ((read = inputStream.read()) != -1) {
                                buffer.append((char) read);
                            }
                            inputStream.close();

                            String[] lines = buffer.toString().split(System.getProperty("line.separator"));
                            // Two of the split lines are left out, and each remaining line is
                            // worth 10000 points, e.g. 12 lines give 10 scoring lines and a
                            // maximum of 100000.
                            int size_lines = lines.length - 2;
                            Log.d("migration", "linhas: " + size_lines );

                            int maxPoints = size_lines * 10000;
                            Log.d("migration", "maximo de pontos: "+maxPoints);
                            Log.d("migration", "pontos de pontos: "+(long)points);

                            // Integer division truncates the percentage: 45999 points of 100000
                            // gives 4599900 / 100000 = 45, and anything above 100 is capped at
                            // 100.
                            if((long)points*100/(long)maxPoints > 100){
                                pointsPercentual = 100F;
                            }else {
                                pointsPercentual = (long) points * 100 / (long) maxPoints + 0F;
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d("migration", "nao achou diretorio ");
                }


                Log.d("MIGRATION", "NOME E PONTOS: "+lessonName + " "+pointsPercentual);

                // The percentage is bound as text such as "45.0"; the lesson name in the WHERE
                // clause picks out the row the cursor is on.
                database.execSQL("UPDATE score_lesson" +
                        " SET lesson_score = ?" +
                        " WHERE lesson_name = ?", new String[]{pointsPercentual.toString(), lessonName});

            } while(cursor.moveToNext());
        }

        // Closed only once, after the whole table has been visited.
        if (!cursor.isClosed()) {
            cursor.close();
        }
    }
}
