/*
 * Wraps a database cursor so the row at its current position becomes a Data object.
 */
package basedata.xiaoqingdan;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.UUID;

public class DataCursor extends CursorWrapper {
    public DataCursor(Cursor c) {
        super(c);
    }

    public Data getData() {
        String uiString = getString(getColumnIndex("id"));
        String nString = getString(getColumnIndex("name"));
        int oInt = getInt(getColumnIndex("o"));
        String maString = getString(getColumnIndex("master"));
        int staInt = getInt(getColumnIndex("star"));
        int x1Int = getInt(getColumnIndex("x1"));

        // The stored id is reused, not a fresh one; a non-UUID string there makes UUID.fromString
        // throw IllegalArgumentException.
        Data data = new Data(UUID.fromString(uiString));
        data.setNamee(nString);
        data.setO(oInt);
        data.setMaster(maString);
        data.setStar(staInt);
        data.setX1(x1Int);
        return data;

    }
}
