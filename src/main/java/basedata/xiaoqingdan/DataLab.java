/*
 * Keeps a SQLite store of named lists: the MASTERBIAO registry maps each list's display name to a
 * generated table that holds that list's items, and a separate settings table holds one row.
 * creatMaster must be called before any other method, because it is the only place mDatabase is
 * assigned. Most list methods resolve a display name to its table name through searchBiaoIdByName
 * and write to the database. The update methods then mirror the change onto a caller-supplied list
 * and return it, leaving a null list as it is. The swap methods chain these setters and then
 * exchange row ids through a placeholder.
 */
package basedata.xiaoqingdan;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DataLab {
    /**
     * Single shared instance handed out by getLab, created lazily on the first call.
     */
    private static DataLab sDataLab;
    /**
     * Application context, so the long-lived singleton does not keep the caller's shorter-lived
     * context alive.
     */
    private Context mContext;
    /**
     * Replaced with a fresh list on every creatAndGetDatas call, so a list returned earlier is not
     * changed by later reads.
     */
    private List<Data> mDatas;
    private TheData mTheData;

    /**
     * Null until creatMaster runs; every query and update below goes through it.
     */
    private SQLiteDatabase mDatabase;
    /**
     * Name of the settings table that creatAndGetSet creates and seeds with a single row.
     */
    private static final String MasterSet = "MASTERSETTTING";

    private DataLab(Context context) {
        mContext = context.getApplicationContext();
        mDatas = new ArrayList<>();
    }

    /**
     * The context passed on the first call is the one kept; contexts passed later are ignored.
     */
    public static DataLab getLab(Context context){
        if (sDataLab == null){
            sDataLab = new DataLab(context);
        }
        return sDataLab;
    }

    /**
     * 根据本表名返回本表数据
     */
    public List<Data> creatAndGetDatas(String tName){
        String name = tName;
        // An unknown display name gets a new table named bd plus the UUID with its dashes removed,
        // since an unquoted SQL identifier cannot contain dashes; e.g. 0f8e...-4a1d... becomes
        // bd0f8e...4a1d.... The new table is registered under the display name, so later calls
        // take the else branch.
        if (!biaoIsExist(tName)){
           name =  "bd" + UUID.randomUUID().toString().replace("-","");
           creatBiao(name);
           addBiao(tName,name);
        }else {
            name = searchBiaoIdByName(tName);
        }
        // Reads every row of the list table, with no selection or ordering clause.
        Cursor cursor = mDatabase.query(
                name,null,null,null,null,null,null,null
        );
        DataCursor dataCursor = new DataCursor(cursor);
        try {
            dataCursor.moveToFirst();
            mDatas  = new ArrayList<>();
            while (!cursor.isAfterLast()){
                mDatas.add(dataCursor.getData());
                dataCursor.moveToNext();
            }
        }finally {
            // Both the wrapper and the underlying cursor are closed, even if reading a row throws.
            dataCursor.close();
            cursor.close();
        }
        return mDatas;
    }

    /**
     * 添加数据
     */
    public List<Data> addData(String biao,String dataName,List<Data> datas){
        // The item gets a fresh random id and starts with o set to 0. Its master column stores the
        // list's display name, not the table name. datas is appended to directly, so it must not
        // be null.
        UUID uuid = UUID.randomUUID();
        Data data = new Data(uuid);
        data.setMaster(biao);
        data.setNamee(dataName);
        data.setO(0);
        datas.add(data);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",uuid.toString());
        contentValues.put("master",biao);
        contentValues.put("name",dataName);
        contentValues.put("o",0);
        // The target table is resolved from the display name, so the list must already be
        // registered in MASTERBIAO.
        mDatabase.insert(
                searchBiaoIdByName(biao),null,contentValues
        );
        return datas;
    }

    /**
     *  更改数据名字
     */
    public List<Data> setNamee(UUID uuid,String newName,String master,List<Data> datas){
        ContentValues values = new ContentValues();
        values.put("name",newName);
        // Rows are matched on the string form of the UUID that addData stored.
        mDatabase.update(
                searchBiaoIdByName(master),values,"id = ? ",new String[]{uuid.toString()}
        );
        // Only the first in-memory entry with the same id is updated. A null list is returned as
        // it is, which TurnData relies on.
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                if (datas.get(i).getId().equals(uuid)){
                    datas.get(i).setNamee(newName);
                    return datas;
                }
            }
            return datas;
        }else {
            return datas;
        }
    }

    /**
     *  更改数据状态
     */
    public List<Data> setO(UUID uuid, int newO, String master, List<Data> datas){
        // getHeadNumString and getHeadUpNum count only rows whose o equals 1.
        ContentValues values = new ContentValues();
        values.put("o",newO);
        mDatabase.update(
                searchBiaoIdByName(master),values,"id = ? ",new String[]{uuid.toString()}
        );
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                if (datas.get(i).getId().equals(uuid)){
                    datas.get(i).setO(newO);
                    return datas;
                }
            }
            return datas;
        }else {
            return datas;
        }
    }

    /**
     * 更改收藏状态
     */
    public List<Data> setStar(UUID id,int star,String master,List<Data> datas){
        // addData never writes star, so a new item's star column stays NULL until this runs.
        ContentValues values = new ContentValues();
        values.put("star",star);
        mDatabase.update(
                searchBiaoIdByName(master),values,"id = ? ",new String[]{id.toString()}
        );
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                if (datas.get(i).getId().equals(id)){
                    datas.get(i).setStar(star);
                    return datas;
                }
            }
            return datas;
        }else {
            return datas;
        }
    }

    /**
     * 删除数据
     */
    public List<Data> delData(UUID uuid,String master,List<Data> datas){
        // The row is deleted before the in-memory list is searched, so the database changes even
        // when the id is not in the list.
        mDatabase.delete(
                searchBiaoIdByName(master),"id = ? ",new String[]{uuid.toString()}
        );
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                if (datas.get(i).getId().equals(uuid)){
                    datas.remove(i);
                    return datas;
                }
            }
            return datas;
        }else {
            return datas;
        }
    }

    /**
     * Looks up a registry row by display name and returns the first match, or null when none
     * exists.
     */
    public Data getBiaoInMasterByName(String name){
        Cursor cursor = mDatabase.query("MASTERBIAO",null,"name = ? ",new String[]{name},null,null,null);
        DataCursor dataCursor = new DataCursor(cursor);
        try {
            dataCursor.moveToFirst();
            if (!cursor.isAfterLast()){
                return dataCursor.getData();
            }else {
                return null;
            }
        }finally {
            dataCursor.close();
            cursor.close();
        }
    }

    /**
     * 添加本表
     */
    public List<Data> addBiao(String biaoName, List<Data> datas,String biaoId){
        // In the registry row, master holds the list's table name (biaoId) and name holds the
        // display name; x1 and o start at 1.
        UUID uuid = UUID.randomUUID();
        Data data = new Data(uuid);
        data.setMaster(biaoId);
        data.setNamee(biaoName);
        data.setX1(1);
        data.setO(1);
        datas.add(data);
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",uuid.toString());
        contentValues.put("master",biaoId);
        contentValues.put("name",biaoName);
        contentValues.put("x1",1);
        contentValues.put("o",1);
        mDatabase.insert(
                "MASTERBIAO",null,contentValues
        );
        return datas;
    }

    /**
     * Same registry insert as the overload above, without touching any in-memory list;
     * creatAndGetDatas uses this one.
     */
    public void addBiao(String biaoName,String biaoId){
        UUID uuid = UUID.randomUUID();
        ContentValues contentValues = new ContentValues();
        contentValues.put("id",uuid.toString());
        contentValues.put("master",biaoId);
        contentValues.put("name",biaoName);
        contentValues.put("x1",1);
        contentValues.put("o",1);
        mDatabase.insert(
                "MASTERBIAO",null,contentValues
        );
    }

    /**
     *  更改表名字
     */
    public List<Data> setBiaoName(String biaoName,String newName,List<Data> datas){
        ContentValues values = new ContentValues();
        values.put("name",newName);
        // Matches on the table id rather than the name, so every MASTERBIAO row pointing at that
        // table is renamed. The id is read before the rename, while the old name still finds it.
        String biaoId = searchBiaoIdByName(biaoName);
        mDatabase.update(
                "MASTERBIAO",values,"master = ? ",new String[]{biaoId}
        );
        // In memory, only the first entry whose master equals that table id is renamed.
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                if (TextUtils.equals(datas.get(i).getMaster(), biaoId)){
                    datas.get(i).setNamee(newName);
                    return datas;
                }
            }
            return datas;
        }else {
            return datas;
        }
    }

    /**
     *  更换本表的所属表
     */
    public List<Data> setBiaoMasterByMId(String biaoId, String newMaster,List<Data> datas){
        // Here biaoId is the registry row's own UUID string, not a table name. The in-memory match
        // compares it with each entry's id.
        ContentValues values = new ContentValues();
        values.put("master",newMaster);
        mDatabase.update(
                "MASTERBIAO",values,"id = ? ",new String[]{biaoId}
        );
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                if (datas.get(i).getId().toString().equals(biaoId)){
                    datas.get(i).setMaster(newMaster);
                    return datas;
                }
            }
            return datas;
        }else {
            return datas;
        }
    }

    /**
     * 更换本表的名字
     */
    public List<Data> setBiaoNameByMId(String biaoId, String newName,List<Data> datas){
        // Renames one registry row by its row id, whereas setBiaoName renames every row that
        // points at a table.
        ContentValues values = new ContentValues();
        values.put("name",newName);
        mDatabase.update(
                "MASTERBIAO",values,"id = ? ",new String[]{biaoId}
        );
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                if (datas.get(i).getId().toString().equals(biaoId)){
                    datas.get(i).setNamee(newName);
                    return datas;
                }
            }
            return datas;
        }else {
            return datas;
        }
    }

    /**
     *  更改表x1状态
     */
    public List<Data> setBiaoX1ByMId(String biaoId, int newX1,List<Data> datas){
        // TurnBiao uses this to copy x1 from one registry row to another.
        ContentValues values = new ContentValues();
        values.put("x1",newX1);
        mDatabase.update(
                "MASTERBIAO",values,"id = ? ",new String[]{biaoId}
        );
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                if (datas.get(i).getId().toString().equals(biaoId)){
                    datas.get(i).setX1(newX1);
                    return datas;
                }
            }
            return datas;
        }else {
            return datas;
        }
    }

    /**
     *  更改表x1状态
     */
    public List<Data> setBiaoX1(String biaoName,int newX1,List<Data> datas){
        ContentValues values = new ContentValues();
        values.put("x1",newX1);
        // Updates every registry row that points at the list's table, after resolving the table id
        // from the display name.
        mDatabase.update(
                "MASTERBIAO",values,"master = ? ",new String[]{searchBiaoIdByName(biaoName)}
        );
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                // The table id is looked up again on each pass. It yields the same value each
                // time, because only x1 changed.
                if (TextUtils.equals(datas.get(i).getMaster(), searchBiaoIdByName(biaoName))){
                    datas.get(i).setX1(newX1);
                    return datas;
                }
            }
            return datas;
        }else {
            return datas;
        }
    }

    /**
     *  删除本表及其数据表
     */
    public List<Data> delBiaoData(String biaoId,List<Data> datas){
        // Removes the registry rows for the table first, then drops the table itself. biaoId must
        // be the generated table name, because it is concatenated into the drop statement.
        mDatabase.delete(
                "MASTERBIAO","master = ? ",new String[]{biaoId}
        );
        if (datas != null){
            for (int i=0 ; i<datas.size() ; i++){
                if (TextUtils.equals(datas.get(i).getMaster(), biaoId)){
                    datas.remove(i);
                    break;
                }
            }
        }
        mDatabase.execSQL("drop table " + biaoId);
        return datas;
    }

    /**
     * 根据名字返回本表id
     */
    public String searchBiaoIdByName(String name){
        // Returns the table name stored in master for the first registry row with this display
        // name. The name must be registered: with no row, moveToFirst fails and reading the column
        // throws.
        Cursor cursor = mDatabase.query(
                "MASTERBIAO",new String[]{"master"},"name = ? ",new String[]{name},null,null,null
        );
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndex("master"));
        }finally {
            cursor.close();
        }
    }

    public void creatBiao(String biaoName){
        // Columns other than _id have no declared type, which SQLite allows. The layout matches
        // MASTERBIAO, and both kinds of table are read through DataCursor.
        String sql = "create table " + biaoName + "(" +  "_id integer primary key autoincrement,id,name,o,master,star,x1)";
        mDatabase.execSQL(sql);
    }

    public void creatSetBiao(String biaoName){
        String sql = "create table " + biaoName + "(" +  "_id integer primary key autoincrement,id,name,o,master,star,x1)";
        mDatabase.execSQL(sql);
        ContentValues contentValues = new ContentValues();
        // The table is seeded with one row under a fixed id, which the setSet methods later update
        // by that same id. Its master column holds the table's own name.
        contentValues.put("id","25694b47-d7f8-477f-a151-8c23ad1f60b4");
        contentValues.put("master",biaoName);
        contentValues.put("name","x");
        contentValues.put("o",1);
        contentValues.put("star",1);
        contentValues.put("x1",1);
        mDatabase.insert(
                biaoName,null,contentValues
        );
    }

    /**
     * 获得设置
     */
    public Data getSetBiao(){
        // Returns the first row, which is the seeded settings row; creatAndGetSet must have run
        // first.
        Cursor cursor = mDatabase.query(MasterSet,null,null,null,null,null,null,null);
        DataCursor dataCursor = new DataCursor(cursor);
        try {
            dataCursor.moveToFirst();
            return dataCursor.getData();
        }finally {
            dataCursor.close();
            cursor.close();
        }
    }

    /**
     * 创建数据库
     */
    public void creatMaster(){
        // Opening the writable database runs TheData.onCreate on first use, and that builds
        // MASTERBIAO.
        mTheData = new TheData(mContext);
        mDatabase = mTheData.getWritableDatabase();
    }

    /**
     * 获取本表
     */
    public List<Data> getMaster(){
        Cursor cursor = mDatabase.query(
                "MASTERBIAO",null,null,null,null,null,null,null
        );
        DataCursor dataCursor = new DataCursor(cursor);
        try {
            dataCursor.moveToFirst();
            List<Data> datas = new ArrayList<>();
            while (!dataCursor.isAfterLast()){
                Data data = dataCursor.getData();
                datas.add(data);
                dataCursor.moveToNext();
            }
            return datas;
        }finally {
            dataCursor.close();
            cursor.close();
        }
    }

    /**
     * 获取第一个本表
     */
    public Data getFirstMaster(){
        // The limit of 1 returns at most the first registry row; the result is null when the
        // registry is empty.
        Cursor cursor = mDatabase.query("MASTERBIAO",null,null,null,null,null,null,"1");
        DataCursor dataCursor = new DataCursor(cursor);
        try {
            dataCursor.moveToFirst();
            if (!dataCursor.isAfterLast()){
                return dataCursor.getData();
            }else {
                return null;
            }

        }finally {
            dataCursor.close();
            cursor.close();
        }
    }

    /**
     * 判断表存在
     */
    public boolean tabIsExist(String tabName){
        boolean result = false;
        Cursor c = null;
        try {
            // Counts matching entries in sqlite_master after trimming the name. Any exception
            // leaves result false, so a failed query reads as a missing table.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name = ? ";
            c = mDatabase.rawQuery(sql, new String[]{tabName.trim()});
            if(c.moveToNext()){
                int count = c.getInt(0);
                if(count>0){
                    result = true;
                }
            }
        } catch (Exception e) {

        } finally {
            if (c != null){
                c.close();
            }
        }
        return result;
    }

    public boolean biaoIsExist(String name){
        // Checks the registry by display name, not whether the SQL table exists; tabIsExist does
        // that.
        Cursor cursor = mDatabase.rawQuery("select * from   MASTERBIAO  where   name = ? ",new String[]{name});
        try {
            cursor.moveToFirst();
            if(cursor.isAfterLast()){
                return false;
            }else {
                return true;
            }
        }finally {
            cursor.close();
        }
    }

    /**
     * 根据表名获取完成数
     */
    public String getHeadNumString(String master){
        Cursor cursor = mDatabase.query(searchBiaoIdByName(master),null,null,null,null,null,null,null);
        DataCursor dataCursor = new DataCursor(cursor);
        List<Data> mData = new ArrayList<>();
        try {
            dataCursor.moveToFirst();
            while (!dataCursor.isAfterLast()){
                mData.add(dataCursor.getData());
                dataCursor.moveToNext();
            }
        }finally {
            dataCursor.close();
            cursor.close();
        }
        // Example: a list of 5 items where 3 have o equal to 1 yields 3/5; an empty list yields
        // 0/0.
        int go = 0;
        for (Data data : mData){
            if (data.isO() == 1){
                go++;
            }
        }
        return go+"/"+String.valueOf(mData.size());
    }

    /**
     * Same count as getHeadNumString, returned as a number without the total.
     */
    public int getHeadUpNum(String master){
        Cursor cursor = mDatabase.query(searchBiaoIdByName(master),null,null,null,null,null,null,null);
        DataCursor dataCursor = new DataCursor(cursor);
        List<Data> mData = new ArrayList<>();
        try {
            dataCursor.moveToFirst();
            while (!dataCursor.isAfterLast()){
                mData.add(dataCursor.getData());
                dataCursor.moveToNext();
            }
        }finally {
            dataCursor.close();
            cursor.close();
        }
        int go = 0;
        for (Data data : mData){
            if (data.isO() == 1){
                go++;
            }
        }
        return go;
    }
    /**
     * 交换数据
     */
    public List<Data> TurnData(String master,Data r1,Data r2){
        // A null list skips every in-memory mirror, so only the database changes. Each row takes
        // the other item's name, o and star, using the values held in r1 and r2 rather than
        // re-reading them from the database.
        List<Data> datas = null;
        datas = setNamee(r2.getId(),r1.getNamee(),master,datas);
        datas = setO(r2.getId(),r1.isO(),master,datas);
        datas = setStar(r2.getId(),r1.isStar(),master,datas);
        datas = setNamee(r1.getId(),r2.getNamee(),master,datas);
        datas = setO(r1.getId(),r2.isO(),master,datas);
        datas = setStar(r1.getId(),r2.isStar(),master,datas);
        String id1 = r1.getId().toString();
        String id2 = r2.getId().toString();
        // The ids are then swapped through the placeholder temp; without it, renaming id1 to id2
        // would leave two rows with id2. Example: rows (id1, A) and (id2, B) become (id1, B) and
        // (id2, A), then (id2, B) and (id1, A), so the items trade rows.
        ContentValues contentValues = new ContentValues();
        contentValues.put("id","temp");
        mDatabase.update(searchBiaoIdByName(master),contentValues,"id = ? ",new String[]{id1});
        contentValues.put("id",id1);
        mDatabase.update(searchBiaoIdByName(master),contentValues,"id = ? ",new String[]{id2});
        contentValues.put("id",id2);
        mDatabase.update(searchBiaoIdByName(master),contentValues,"id = ? ",new String[]{"temp"});
        // Re-reads the whole list so the caller gets the new order.
        return creatAndGetDatas(master);
    }

    /**
     * 交换本表
     */
    public List<Data> TurnBiao(Data r1,Data r2){
        // Same scheme as TurnData, applied to registry rows: name, x1 and master are swapped, then
        // the ids through temp. o is not swapped.
        List<Data> mData = null;
        mData = setBiaoNameByMId(r2.getId().toString(),r1.getNamee(),mData);
        mData = setBiaoX1ByMId(r2.getId().toString(),r1.getX1(),mData);
        mData = setBiaoMasterByMId(r2.getId().toString(),r1.getMaster(),mData);
        mData = setBiaoNameByMId(r1.getId().toString(),r2.getNamee(),mData);
        mData = setBiaoX1ByMId(r1.getId().toString(),r2.getX1(),mData);
        mData = setBiaoMasterByMId(r1.getId().toString(),r2.getMaster(),mData);

        String id1 = r1.getId().toString();
        String id2 = r2.getId().toString();
        ContentValues values = new ContentValues();
        values.put("id","temp");
        mDatabase.update("MASTERBIAO",values,"id = ? ",new String[]{id1});
        values.put("id",id1);
        mDatabase.update("MASTERBIAO",values,"id = ? ",new String[]{id2});
        values.put("id",id2);
        mDatabase.update("MASTERBIAO",values,"id = ? ",new String[]{"temp"});
        return getMaster();
    }

    /**
     * 设置表
     */
    public void creatAndGetSet(){
        // Creates and seeds the settings table only when it does not exist yet, so repeated calls
        // keep earlier settings.
        if(!tabIsExist(MasterSet)){
            creatSetBiao(MasterSet);
        }
    }

    /**
     * Each setSet method updates the single settings row by its fixed id and mirrors the value
     * onto the passed object, which must not be null.
     */
    public Data setSetO(int newO,Data targerData){
        ContentValues values = new ContentValues();
        values.put("o",newO);
        mDatabase.update(MasterSet,values,"id = ? ",new String[]{"25694b47-d7f8-477f-a151-8c23ad1f60b4"});
        targerData.setO(newO);
        return targerData;
    }

    public Data setSetStar(int newStar,Data targerData){
        ContentValues values = new ContentValues();
        values.put("star",newStar);
        mDatabase.update(MasterSet,values,"id = ? ",new String[]{"25694b47-d7f8-477f-a151-8c23ad1f60b4"});
        targerData.setStar(newStar);
        return targerData;
    }

    public Data setSetX1(int newX1,Data targerData){
        ContentValues values = new ContentValues();
        values.put("x1",newX1);
        mDatabase.update(MasterSet,values,"id = ? ",new String[]{"25694b47-d7f8-477f-a151-8c23ad1f60b4"});
        targerData.setX1(newX1);
        return targerData;
    }

    public Data setSetNamee(String newName,Data targerData){
        ContentValues values = new ContentValues();
        values.put("name",newName);
        mDatabase.update(MasterSet,values,"id = ? ",new String[]{"25694b47-d7f8-477f-a151-8c23ad1f60b4"});
        targerData.setNamee(newName);
        return targerData;
    }
 }
