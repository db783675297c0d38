/*
 * Keeps the app's local SQLite data: chat messages, two member tables and three lists of names.
 * onCreate builds six fixed tables, and onUpgrade drops those six and calls onCreate again, so
 * their rows are lost on a version change. Messages can also be stored in per-pair tables named
 * "<userid>_<id>". check_table_insert_data creates such a table on demand and fills it through
 * insertData. getChatmessage_by_table, maxid_by_table_name, deletemessages and deletemessagesall
 * then read or delete by that same name. Most methods swallow exceptions and return a default such
 * as 0, an empty list, "" or "0".
 */
package com.cymero.mindbook.others;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cymero.mindbook.modelclass.ChatMessagesResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 5;

    // Database Name
    private static final String DATABASE_NAME = "MindBookApp";

    // Table names
    private static final String TABLE_CUSTOMONE = "customone";
    private static final String TABLE_CUSTOMTWO = "customtwo";
    private static final String TABLE_CUSTOMTHREE = "customthree";


  /**
   * Both member tables use the same columns, though totalmems puts KEY_IMAGE before KEY_FAV; the
   * delete methods here touch only totalmem.
   */
  private static final String TABLE_MEM = "totalmem";
    private static final String TABLE_MEMs = "totalmems";
    /**
     * The shared chat table; updateUserimage and maxid work on it, while every per-pair table
     * copies its column layout.
     */
    private static final String USERCHAT = "userchat";

    // Member and custom table column names
    private static final String KEY_ID = "id";
    private static final String KEY_FIRSTNAME = "KEY_FIRSTNAME";
    private static final String KEYLASTNAME = "KEYLASTNAME";
    private static final String KEY_FAV = "KEY_FAV";
    private static final String KEY_IMAGE = "KEY_IMAGE";
    private static final String KEY_NAME = "KEY_NAME";
    private static final String KEY_USERID = "KEY_USERID";
    private static final String KEY_Mobile = "KEY_Mobile";
    private static final String KEY_ISUSERONLINE = "KEY_ISUSERONLINE";
    private static final String KEY_BLOCKEDUSER = "KEY_BLOCKEDUSER";
    private static final String KEY_BLOCKEDBY = "KEY_BLOCKEDBY";
    /**
     * deletemell removes member rows whose value here is the text '2'.
     */
    private static final String KEY_ISEXIST = "KEY_ISEXIST";

    // Chat table column names
    private static final String message_id = "message_id";


    /**
     * These constants name the columns of USERCHAT and of each per-pair table, as well as the
     * ContentValues keys and cursor lookups, so all of those layouts stay identical.
     */
    private static final String video_thumb = "video_thumb";
    private static final String file = "file";
    private static final String audio = "audio";
    private static final String video = "video";
    private static final String userimage = "userimage";
    private static final String sender_id = "sender_id";
    private static final String reciever_id = "reciever_id";
    private static final String message = "message";
    private static final String image = "image";
    private static final String statusread = "statusread";
    private static final String video_image = "video_image";
    private static final String created_at = "created_at";

    // Chat table create statement
    private static final String CHAT_MESSAGES = "CREATE TABLE " + USERCHAT + "("
            + message_id + " PRIMARY KEY," + video_thumb + " TEXT,"
            + file + " TEXT," + audio + " TEXT," + video + " TEXT,"
            + userimage + " TEXT," + sender_id + " TEXT," + reciever_id + " TEXT," + message + " TEXT,"
            + image + " TEXT," + statusread + " TEXT," + created_at + " TEXT," + video_image + " TEXT"
            + ")";

    // Member table create statement
    private static final String CREATE_TABLE_MEM = "CREATE TABLE " + TABLE_MEM + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FIRSTNAME + " TEXT,"
            + KEYLASTNAME + " TEXT," + KEY_FAV + " TEXT," + KEY_IMAGE + " TEXT,"
            + KEY_USERID + " TEXT," + KEY_Mobile + " TEXT," + KEY_ISUSERONLINE + " TEXT," + KEY_BLOCKEDUSER + " TEXT," + KEY_BLOCKEDBY + " TEXT," + KEY_ISEXIST + " TEXT"
            + ")";

    // Custom table create statement
    private static final String CREATE_Customone = "CREATE TABLE " + TABLE_CUSTOMONE + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT" +
            ")";

    // Custom table create statement
    private static final String CREATE_Customtwo = "CREATE TABLE " + TABLE_CUSTOMTWO + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT" +
            ")";

    // Custom table create statement
    private static final String CREATE_Customthree = "CREATE TABLE " + TABLE_CUSTOMTHREE + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT" +
            ")";

    // Member table create statement
    private static final String CREATE_TABLE_MEMs = "CREATE TABLE " + TABLE_MEMs + "("
            + KEY_ID + " INTEGER PRIMARY KEY," + KEY_FIRSTNAME + " TEXT,"
            + KEYLASTNAME + " TEXT," + KEY_IMAGE + " TEXT," + KEY_FAV + " TEXT,"
            + KEY_USERID + " TEXT," + KEY_Mobile + " TEXT," + KEY_ISUSERONLINE + " TEXT," + KEY_BLOCKEDUSER + " TEXT," + KEY_BLOCKEDBY + " TEXT," + KEY_ISEXIST + " TEXT"
            + ")";

    /**
     * The file is opened lazily: the tables are built through onCreate on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // onCreate runs only when no database file exists yet; per-pair tables are not made here
        // but later by check_table_insert_data.
        db.execSQL(CHAT_MESSAGES);
        db.execSQL(CREATE_TABLE_MEM);
        db.execSQL(CREATE_Customone);
        db.execSQL(CREATE_Customtwo);
        db.execSQL(CREATE_Customthree);
        db.execSQL(CREATE_TABLE_MEMs);

    }

    /**
     * Runs when the stored version is below DATABASE_VERSION; per-pair tables are not in this drop
     * list, so they keep their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + USERCHAT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEMs);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MEM);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMONE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMTWO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOMTHREE);
        // Rebuilds the six fixed tables; without this call they would stay missing after the drops
        // above.
        onCreate(db);

    }
    // Updates the user image on all chat messages sent by the given user
    public int updateUserimage(String imagename, String userid) {
        // i stays 0 when update throws, so the caller sees the same result for a failure and for
        // no matching rows.
        int i = 0;
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            // Only USERCHAT rows whose sender_id equals userid are changed; per-pair tables keep
            // their old userimage values.
            values.put(userimage, imagename);

            // updating rows
            i = db.update(USERCHAT, values, sender_id + " = ?",
                    new String[] {String.valueOf(userid)});

        }catch (Exception e){

        }
        return i;
    }
    /**
     * Reads the per-pair table userid+"_"+id, the name check_table_insert_data uses. If that table
     * does not exist, rawQuery throws and the empty list is returned. There is no ORDER BY, so
     * rows come back in the order SQLite scans them.
     */
    public ArrayList<ChatMessagesResponse.chatmessagelist> getChatmessage_by_table(String userid, String id){
        ArrayList<ChatMessagesResponse.chatmessagelist> listArrayList = new ArrayList<>();

        try{
            SQLiteDatabase db = this.getReadableDatabase();
            // Quoting is required because a name such as 12_34 starts with a digit and is not
            // valid as a bare identifier.
            String selectQuery = "SELECT  * FROM "+quoteIdentifier(userid+"_"+id)+" WHERE (sender_id =? and reciever_id =?) or (sender_id =? and reciever_id =?)";
            // The four arguments bind in order, matching both directions: (userid, id) and then
            // (id, userid).
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(userid), String.valueOf(id), String.valueOf(id), String.valueOf(userid)});
            if (c.moveToFirst()) {
                do {

                    ChatMessagesResponse chatMessagesResponse = new ChatMessagesResponse();
                    // chatmessagelist is an inner class, so each row needs an outer
                    // ChatMessagesResponse instance to be built.
                    ChatMessagesResponse.chatmessagelist todo = chatMessagesResponse.new chatmessagelist();

                    // video_thumb is not read back here; insertData never writes it either.
                    todo.setAudio(c.getString(c.getColumnIndex(audio)));
                    todo.setFilepath(c.getString(c.getColumnIndex(file)));
                    todo.setVideo(c.getString(c.getColumnIndex(video)));
                    todo.setUserimage(c.getString(c.getColumnIndex(userimage)));
                    todo.setMessage_id(c.getString(c.getColumnIndex(message_id)));
                    todo.setSender_id(c.getString(c.getColumnIndex(sender_id)));
                    todo.setReciever_id(c.getString(c.getColumnIndex(reciever_id)));
                    todo.setMessage(c.getString(c.getColumnIndex(message)));
                    todo.setImage(c.getString(c.getColumnIndex(image)));
                    todo.setStatusread(c.getString(c.getColumnIndex(statusread)));
                    todo.setVideo_image(c.getString(c.getColumnIndex(video_image)));
                    todo.setCreated_at(c.getString(c.getColumnIndex(created_at)));

                    // adding to list
                    listArrayList.add(todo);
                } while (c.moveToNext());
            }

        }catch (Exception e){

        }

        return listArrayList;
    }

    /**
     * Finds the largest message_id in USERCHAT between the two users, in either direction. If the
     * query throws, max stays "".
     */
    public String maxid(String userid,String id) {
        String max = "";
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            ArrayList<String> theList = new ArrayList<String>();
            String selectQuery = "SELECT Max(message_id)  as id FROM '"+USERCHAT+"' where (sender_id=? and reciever_id=?) or (sender_id=? and reciever_id=?)";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userid), String.valueOf(id), String.valueOf(id), String.valueOf(userid)});


            // An aggregate query returns exactly one row, so the loop runs once and keeps that
            // row's value.
            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    max = cursor.getInt(0) + "";
                    cursor.moveToNext();
                }
                cursor.close();

            }
        }catch (Exception e){

        }
        return max;
    }


    /**
     * max starts at "0", so when the per-pair table is missing and the query throws, the caller
     * still gets "0".
     */
    public String maxid_by_table_name(String userid,String id) {
        String max = "0";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String tvable_name = userid+"_"+id;

            // message_id has no declared type, so values keep the type they were inserted with.
            // The CAST makes the comparison numeric: for "9" and "10" the result is 10, not the
            // text maximum "9".
            String selectQuery = "SELECT Max(CAST(message_id AS INTEGER))  as id FROM "+quoteIdentifier(tvable_name);
            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor != null) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    max = cursor.getInt(0) + "";
                    cursor.moveToNext();
                }
                cursor.close();

            }
        }catch (Exception e){

        }
        return max;
    }


    /**
     * userid chooses the table, ignoring case, among customone, customtwo and customthree. For any
     * other value the loop runs but inserts nothing. KEY_NAME has no unique constraint, so
     * repeated names become separate rows.
     */
    public void createcustom (ArrayList<String> categories,String userid){
        try {
            // Inserts each name into the selected custom table
            SQLiteDatabase db = this.getWritableDatabase();

            // One ContentValues is reused; each put replaces KEY_NAME, so each insert carries only
            // the current name, and KEY_ID is assigned by SQLite.
            ContentValues values = new ContentValues();

            for (int i = 0; i < categories.size(); i++) {
                values.put(KEY_NAME, categories.get(i));

                // Inserting Row
                if(userid.equalsIgnoreCase("customone")) {
                    db.insert(TABLE_CUSTOMONE, null, values);
                }else if(userid.equalsIgnoreCase("customtwo")) {
                    db.insert(TABLE_CUSTOMTWO, null, values);
                }else if(userid.equalsIgnoreCase("customthree")) {
                    db.insert(TABLE_CUSTOMTHREE, null, values);
                }

            }}catch (Exception e){

        }
    }

    /**
     * Returns all names stored in the selected custom table
     */
    public List<String> getCustom(String userid) {
        List<String> costomsname = new ArrayList<String>();
        try {
            String selectQuery="";
            // The same case-insensitive choice of table as in createcustom; duplicate names come
            // back as separate entries.
            if(userid.equalsIgnoreCase("customone")) {
                selectQuery= "SELECT  * FROM " + TABLE_CUSTOMONE;
            }else if(userid.equalsIgnoreCase("customtwo")) {
                selectQuery= "SELECT  * FROM " + TABLE_CUSTOMTWO;
            }else if(userid.equalsIgnoreCase("customthree")) {
                selectQuery= "SELECT  * FROM " + TABLE_CUSTOMTHREE;
            }

            SQLiteDatabase db = this.getReadableDatabase();

            Cursor c = db.rawQuery(selectQuery, null);

            // looping through all rows and adding to list
            if (c.moveToFirst()) {
                do {
                    costomsname.add(c.getString(c.getColumnIndex(KEY_NAME)));
                } while (c.moveToNext());
            }
        }catch (Exception e){

        }

        return costomsname;
    }


    /**
     * Removes one message by id from the per-conversation table "<userid>_<id>".
     */
    public void deletemessages(String usertable_name, String messageid) {
        // usertable_name is used as given, so it must be the full "<userid>_<id>" name. A missing
        // table raises an error that is swallowed.
        try {
            SQLiteDatabase db = this.getWritableDatabase();


            // now delete the row
            db.delete(quoteIdentifier(usertable_name), message_id + " = ?",
                    new String[]{String.valueOf(messageid)});
        }catch (Exception e){

        }
    }
    /**
     * Removes the whole conversation between the two users, in both directions, from the table
     * "<userid>_<touserid>".
     */
    public void deletemessagesall(String userid,String touserid) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
// Matches both directions of the conversation; the four arguments bind in the same order as in
// getChatmessage_by_table.
String id ="(sender_id=? and reciever_id=?) or (sender_id=? and reciever_id=?)";

            // now delete the rows
            db.delete(quoteIdentifier(userid + "_" + touserid), id,
                   new String[]{String.valueOf(userid), String.valueOf(touserid), String.valueOf(touserid), String.valueOf(userid)});
        }catch (Exception e){

        }
    }

    /**
     * Unlike the other delete methods this one has no try block, so any database error reaches the
     * caller.
     */
    public void deletemell() {
        // now delete the rows
        String id = KEY_ISEXIST+"='2'";
        this.getWritableDatabase().delete(TABLE_MEM, id,
                null);

    }

    /**
     * Empties totalmem only; totalmems is left as it is.
     */
    public void delete() {

        // Delete All Rows
        try {
            this.getWritableDatabase().delete(TABLE_MEM, null,
                    null);
        }catch (Exception e){

        }
    }
    /**
     * Empties USERCHAT only; rows in per-pair tables remain.
     */
    public void deleteallmessages() {

        // Delete All Rows
        try {
            this.getWritableDatabase().delete(USERCHAT, null,
                    null);
        }catch (Exception e){

        }

    }

    /**
     * If one delete throws, the tables after it in this sequence are not cleared.
     */
    public void deletecustom() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();

            // Delete All Rows
            db.delete(TABLE_CUSTOMONE, null, null);
            db.delete(TABLE_CUSTOMTWO, null, null);
            db.delete(TABLE_CUSTOMTHREE, null, null);
        }catch (Exception e){

        }
    }

    /**
     * Each of these three single-table methods clears the same table as the matching step in
     * deletecustom.
     */
    public void deletecustomone() {

        // Delete All Rows
        try {
            this.getWritableDatabase().delete(TABLE_CUSTOMONE, null,
                    null);
        }catch (Exception e){

        }
    }
    public void deletecusttwo() {

        // Delete All Rows
        try {
            this.getWritableDatabase().delete(TABLE_CUSTOMTWO, null,
                    null);
        }catch (Exception e){

        }
    }

    public void deletecustomthree() {

        // Delete All Rows
        try {

            this.getWritableDatabase().delete(TABLE_CUSTOMTHREE, null,
                    null);
        } catch (Exception e){

        }
    }



    /**
     * getReadableDatabase opens the database if it is closed, so this can open it just to close
     * it; later get calls reopen it.
     */
    public void closeDB() {
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }
    /**
     * Formats the current time as year-month-day and 24-hour hours:minutes:seconds, using the
     * device's default locale.
     */
    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }



    /**
     * Makes sure the per-pair table exists, then inserts every message into it. The caller
     * supplies the "<userid>_<id>" name that the readers later rebuild.
     */
    public void check_table_insert_data(String usertable_name, List<ChatMessagesResponse.chatmessagelist> chatMessagesResponses){
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        try
        {


            ArrayList<String> table_name = new ArrayList<>();
            // Lists every table except android_metadata, sorted by name.
            Cursor c = database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name!='android_metadata' " + "order by name", null);
            if (c.moveToFirst())
            {
                while ( !c.isAfterLast() )
                {
                    table_name.add(c.getString(0));
                    c.moveToNext();
                }
            }

            boolean found = false;

            for (int i = 0; i < table_name.size() ; i++) {
                // Both sides are compared ignoring case, as SQLite does with identifiers, so "A_B"
                // counts as existing when "a_b" is present.
                if(usertable_name.equalsIgnoreCase(table_name.get(i).toLowerCase())){
                    found = true;
                }
            }

            if(!found) {

                // Uses the same column layout as USERCHAT, so getChatmessage_by_table's column
                // lookups work on it.
                String CREATE_TABLE = "CREATE TABLE " + quoteIdentifier(usertable_name) + "("
                        + message_id + " PRIMARY KEY," + video_thumb + " TEXT,"
                        + file + " TEXT," + audio + " TEXT," + video + " TEXT,"
                        + userimage + " TEXT," + sender_id + " TEXT," + reciever_id + " TEXT," + message + " TEXT,"
                        + image + " TEXT," + statusread + " TEXT," + created_at + " TEXT," + video_image + " TEXT"
                        + ")";
                database.execSQL(CREATE_TABLE);
            }

            // Runs whether the table was just created or already existed.
            insertData(chatMessagesResponses,usertable_name,database);
        }
        catch (Exception df){
            // A failure is only printed; rows inserted before it remain, since there is no
            // transaction.
            df.printStackTrace();
        }

    }

    /**
     * One ContentValues is reused, and every key is overwritten on each pass, so no value carries
     * over between rows. insert returns -1 instead of throwing when a message_id already exists,
     * so resent messages are skipped and the loop goes on.
     */
    private void insertData(List<ChatMessagesResponse.chatmessagelist> chatMessagesResponses, String table_name, SQLiteDatabase database) {
        ContentValues values = new ContentValues();

        for (int i = 0; i < chatMessagesResponses.size(); i++) {

            values.put(file,chatMessagesResponses.get(i).getFilepath());
            values.put(audio,chatMessagesResponses.get(i).getAudio());
            values.put(video,chatMessagesResponses.get(i).getVideo());
            values.put(userimage,chatMessagesResponses.get(i).getUserimage());
            values.put(message_id,chatMessagesResponses.get(i).getMessage_id());
            values.put(sender_id,chatMessagesResponses.get(i).getSender_id());
            values.put(reciever_id,chatMessagesResponses.get(i).getReciever_id());
            values.put(message,chatMessagesResponses.get(i).getMessage());
            values.put(image,chatMessagesResponses.get(i).getImage());
            values.put(statusread ,chatMessagesResponses.get(i).getStatusread());
            values.put(created_at,chatMessagesResponses.get(i).getCreated_at());
            values.put(video_image,chatMessagesResponses.get(i).getVideo_image());

            // Inserting Row
            long id = database.insert(quoteIdentifier(table_name), null, values);
        }
    }

    /**
     * Wraps the name in double quotes and doubles any embedded quote: 12_34 becomes "12_34", and
     * a"b becomes "a""b".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

}
