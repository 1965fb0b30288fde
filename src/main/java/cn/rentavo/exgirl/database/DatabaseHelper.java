/*
 * Opens a SQLite database under the given name at schema version 3 and defines its three tables.
 * favor stores saved images; banner and command_app share one column layout, including a
 * downStatus that defaults to 0. An upgrade from any older version drops all three tables and
 * recreates them empty. ImageDatabase.resetTable also uses the static SQL builders.
 */
package cn.rentavo.exgirl.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context,  String name) {
        // A null cursor factory gives default cursors; raising the version from 3 makes existing
        // installs run onUpgrade.
        super(context, name, null, 3);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.i("Database", "DataBaseHelper  onCreate");
        db.execSQL("CREATE TABLE favor ( id INTEGER PRIMARY KEY, bmiddlePic TEXT, originalPic TEXT, description TEXT, source TEXT , author TEXT, category INTEGER, favNum INTEGER, likeNum Integer, dislikeNum Integer, commentNum Integer , repostNum Integer , downloadNum Integer , comment_count INTEGER , likeIt Boolean, dislikeIt Boolean)");
        db.execSQL(createTableSql("command_app"));
        db.execSQL(createTableSql("banner"));
    }

    /**
     * Every version step takes the same path, dropping all three tables and then calling onCreate,
     * so no rows survive an upgrade.
     */
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("Database", "Upgrading database from version " + oldVersion + " to " + newVersion
                + ", which will destroy all old data");
        db.execSQL(dropTableSql("favor"));
        db.execSQL(dropTableSql("command_app"));
        db.execSQL(dropTableSql("banner"));
        onCreate(db);

    }
    /**
     * Chooses by suffix: any name ending in command_app gets the command_app statement and every
     * other name gets the banner statement, so for example favor yields CREATE TABLE banner.
     */
    public static String createTableSql(String table) {
        String createTableSql = "";
        if (table.endsWith("command_app")) {
            createTableSql = "CREATE TABLE command_app ( id INTEGER PRIMARY KEY, downStatus int default (0) , versionCode int, versionName TEXT, downloadUrl TEXT, logoUrl TEXT , appName TEXT, orderBy int, appType int, downloadNum int, verboseName TEXT, description TEXT , createdTime TEXT)";
        } else {
            createTableSql = "CREATE TABLE banner ( id INTEGER PRIMARY KEY, downStatus int default (0), versionCode int, versionName TEXT, downloadUrl TEXT, logoUrl TEXT , appName TEXT, orderBy int, appType int, downloadNum int, verboseName TEXT, description TEXT , createdTime TEXT)";
        }
        return createTableSql;
    }

    public static String dropTableSql(String table) {
        // The name is concatenated as is; "if exists" keeps the drop from failing when the table
        // is absent.
        return "drop table if exists " + table;
    }
}
