/*
 * Opens the SHUJUKU.db SQLite file at schema version 1 and, when the file is first created, builds
 * the MASTERBIAO registry with the untyped column layout DataLab uses.
 */
package basedata.xiaoqingdan;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TheData extends SQLiteOpenHelper {
    private static String theName = "SHUJUKU.db";
    private static final String bName = "MASTERBIAO";
    private static final int version = 1;

    public TheData(Context context) {
        super(context, theName, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table " + bName + "(" +  "_id integer primary key autoincrement,id,name,o,master,star,x1)";
        db.execSQL(sql);
    }

    /**
     * Empty, so raising the version changes no existing tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

    }

}
