/*
 * Wraps a prebuilt SQLite database, opened by DataBaseHelper, and turns its tables into model
 * objects for the app's screens. Each read method runs one query, walks the cursor, copies named
 * columns into a new model object and closes the cursor before returning. List readers return an
 * empty list when nothing matches, and the single-row readers return null. insert and update take
 * column-to-value maps, so callers write rows without building SQL themselves.
 */
package com.coding.dmr.java.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.coding.dmr.java.ux.model.Apps;
import com.coding.dmr.java.ux.model.Page;
import com.coding.dmr.java.ux.model.Question;
import com.coding.dmr.java.ux.model.Rating;
import com.coding.dmr.java.ux.model.Setting;
import com.coding.dmr.java.ux.model.Topic;
import com.coding.dmr.java.ux.model.Topics;
import com.coding.dmr.java.ux.model.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DataBase {
	/**
	 * Read-write handle that the helper opened straight on the copied database file; every query
	 * and write in this class goes through it.
	 */
	private SQLiteDatabase db;

	/**
	 * Building the helper copies the bundled database into place if the file is missing, so
	 * openDatabase must come after it; if the open fails, the SQLException leaves this
	 * constructor.
	 */
	private DataBase(Context context) {

		DataBaseHelper helper = new DataBaseHelper(context);
		helper.openDatabase();
		db = helper.getSQLiteDatabase();
	}

	/**
	 * Each call makes a new helper and a new connection to the same file.
	 */
	public static DataBase build(Context context) {
		return new DataBase(context);
	}
	
	/**
	 * Only rows whose status is the text '1' are returned, shuffled by SQLite's RANDOM(), so the
	 * order differs between calls.
	 */
	public ArrayList<Apps> getApps(){
		
		ArrayList<Apps> apps= new ArrayList<>();
		String sql="SELECT * FROM `apps` WHERE `status`= '1' ORDER BY RANDOM()";
		Cursor cursor= db.rawQuery(sql, null);
		while (cursor.moveToNext()) {			
			Apps apps_ob=new Apps();
			// getColumnIndex returns -1 for a column the table lacks, and reading index -1 throws,
			// so every column named here must exist in the bundled schema.
			apps_ob.setId(cursor.getString(cursor.getColumnIndex("id")));
			apps_ob.setImage(cursor.getString(cursor.getColumnIndex("image")));
			apps_ob.setName_full(cursor.getString(cursor.getColumnIndex("name_full")));
			apps_ob.setName_sort(cursor.getString(cursor.getColumnIndex("name_sort")));
			apps_ob.setPackage_name(cursor.getString(cursor.getColumnIndex("package")));
			apps_ob.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			apps_ob.setUpdate_on(cursor.getString(cursor.getColumnIndex("update_on")));
			apps.add(apps_ob);
		}
		cursor.close();
		return apps;
		
	}

	/**
	 * Lists the active topics in ascending position order; the overload below lists the entries
	 * inside one of them.
	 */
	public ArrayList<Topic> getTopics() {

		ArrayList<Topic> topics = new ArrayList<Topic>();
		String sql = "SELECT * FROM `topic` WHERE `status`= '1' ORDER BY `position`";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Topic topic_ob = new Topic();
			topic_ob.setTopicId(cursor.getInt(cursor.getColumnIndex("topic_id")));
			topic_ob.setName(cursor.getString(cursor.getColumnIndex("name")));
			topic_ob.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
			topic_ob.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			topic_ob.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
			topics.add(topic_ob);
		}
		cursor.close();
		return topics;
	}
	
	/**
	 * Returns the active rows of the topics table whose topic_id matches, so a topic_id from
	 * getTopics() gives that topic's entries, ordered by position.
	 */
	public ArrayList<Topics> getTopics(int topic_id){
		
		ArrayList<Topics> contents=new ArrayList<Topics>();
		String sql="SELECT * FROM `topics` WHERE `status`= '1' AND `topic_id` = '"+topic_id+"' ORDER BY `position`";
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			Topics content_ob=new Topics();
			content_ob.setTopicsId(cursor.getInt(cursor.getColumnIndex("topics_id")));
			content_ob.setTopicId(cursor.getInt(cursor.getColumnIndex("topic_id")));
			content_ob.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			content_ob.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
			content_ob.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			content_ob.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
			contents.add(content_ob);
		}
		cursor.close();
		return contents;
		
	}

	/**
	 * Draws up to limit active questions at random; a limit of 0 yields an empty list and, in
	 * SQLite, a negative limit means no limit at all.
	 */
	public ArrayList<Question> getQuestion(int limit) {
		
		ArrayList<Question> questions= new ArrayList<>();
		String sql="SELECT * FROM `quiz` WHERE `status`= '1' "+" ORDER BY RANDOM() LIMIT "+limit;
		Cursor cursor=db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Question question=new Question();
			question.setId(cursor.getInt(cursor.getColumnIndex("id")));
			question.setQuestion(cursor.getString(cursor.getColumnIndex("question")));
			question.setOptionA(cursor.getString(cursor.getColumnIndex("option_a")));
			question.setOptionB(cursor.getString(cursor.getColumnIndex("option_b")));
			question.setOptionC(cursor.getString(cursor.getColumnIndex("option_c")));
			question.setOptionD(cursor.getString(cursor.getColumnIndex("option_d")));
			question.setAnswer(cursor.getString(cursor.getColumnIndex("answer")));
			question.setHint(cursor.getString(cursor.getColumnIndex("hint")));
			question.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			question.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
			questions.add(question);
		}
		cursor.close();
		return questions;
	}
	
	/**
	 * The inner join keeps only pages whose content_id matches a content row, and each page takes
	 * the keys column from that row; unlike the other readers, this one does not filter on status.
	 */
	public ArrayList<Page> getPages(int topics_id){
		
		ArrayList<Page> pages= new ArrayList<>();
		String sql="SELECT P.page_id,P.topics_id,P.position,P.content,P.content_id,P.status,P.update_on,C.keys"
				+ " FROM `pages` AS P inner join `content` as C ON(C.content_id=P.content_id)" 
				+" where topics_id = '"+topics_id+"' ORDER BY `position`;";
		Cursor cursor=db.rawQuery(sql, null);
		while(cursor.moveToNext()){
			Page page=new Page();
			page.setPageId(cursor.getInt(cursor.getColumnIndex("page_id")));
			page.setTopicsId(cursor.getInt(cursor.getColumnIndex("topics_id")));
			page.setContent(cursor.getString(cursor.getColumnIndex("content")));
			page.setKeys(cursor.getString(cursor.getColumnIndex("keys")));
			page.setContentId(cursor.getInt(cursor.getColumnIndex("content_id")));
			page.setPosition(cursor.getInt(cursor.getColumnIndex("position")));
			page.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			page.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
			pages.add(page);
		}
		cursor.close();
		return pages;
	}

	
	/**
	 * Only the newest row for the application_id comes back, because of ORDER BY id DESC LIMIT 1.
	 */
	public Version getVersion(String application_id){
		
		String sql="SELECT * FROM `version` WHERE `application_id` = ? ORDER BY id DESC LIMIT 1;";
		Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(application_id)});
		// The loop runs at most once: the first row is copied and the method returns, so the later
		// close and null apply only when no row matched.
		while (cursor.moveToNext()) {
			Version version=new Version();
			version.setId(cursor.getInt(cursor.getColumnIndex("id")));
			version.setApplicationId(cursor.getString(cursor.getColumnIndex("application_id")));
			version.setName(cursor.getString(cursor.getColumnIndex("name")));
			version.setCode(cursor.getInt(cursor.getColumnIndex("code")));
			version.setTitle(cursor.getString(cursor.getColumnIndex("title")));
			version.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			version.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			version.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
			cursor.close();
			return version;
		}
		cursor.close();
		return null;
	}
	
	/**
	 * Same newest-row pattern as getVersion, applied to the rating table.
	 */
	public Rating getRating(String application_id){
		
		String sql="SELECT * FROM `rating` WHERE `application_id` = ? ORDER BY id DESC LIMIT 1;";
		Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(application_id)});
		while (cursor.moveToNext()) {
			Rating rating=new Rating();
			rating.setId(cursor.getInt(cursor.getColumnIndex("id")));
			rating.setApplicationId(cursor.getString(cursor.getColumnIndex("application_id")));
			rating.setIsRating(cursor.getInt(cursor.getColumnIndex("is_rating")));
			rating.setDayAfter(cursor.getInt(cursor.getColumnIndex("day_after")));
			rating.setRatingTime(cursor.getString(cursor.getColumnIndex("rating_time")));
			rating.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			rating.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
			cursor.close();
			return rating;
		}
		cursor.close();
		return null;
	}
	
	/**
	 * The setting table is read without a filter; only its highest-id row is used, and null comes
	 * back when the table is empty.
	 */
	public Setting getSetting(){
		
		String sql ="SELECT * FROM `setting` ORDER BY id DESC LIMIT 1;";
		Cursor cursor=db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			Setting setting=new Setting();
			setting.setId(cursor.getInt(cursor.getColumnIndex("id")));
			setting.setNotification(cursor.getInt(cursor.getColumnIndex("notification")));
			setting.setQuiz1(cursor.getInt(cursor.getColumnIndex("quiz1")));
			setting.setQuiz1Name(cursor.getString(cursor.getColumnIndex("quiz1_name")));
			setting.setQuiz1Time(cursor.getString(cursor.getColumnIndex("quiz1_time")));
			setting.setQuiz2(cursor.getInt(cursor.getColumnIndex("quiz2")));
			setting.setQuiz2Name(cursor.getString(cursor.getColumnIndex("quiz2_name")));
			setting.setQuiz2Time(cursor.getString(cursor.getColumnIndex("quiz2_time")));
			setting.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
			setting.setSound(cursor.getInt(cursor.getColumnIndex("sound")));
			setting.setUpdateOn(cursor.getString(cursor.getColumnIndex("update_on")));
			cursor.close();
			return setting;
		}
		cursor.close();
		return null;
	}
	
	/**
	 * SQLite computes JulianDay(fromDate) minus JulianDay(toDate) and the cast to integer drops
	 * the fraction, so a fromDate two and a half days after toDate gives 2, and the reverse order
	 * gives -2.
	 */
	public int differentDays(String fromDate,String toDate){
		
		String sql="Select Cast ((    JulianDay(?) - JulianDay(?)) As Integer) AS DAYS";
		Cursor cursor=db.rawQuery(sql, new String[]{String.valueOf(fromDate), String.valueOf(toDate)});
		// Stays 0 if the query returns no row.
		int days = 0;
		if(cursor.moveToNext()){
			days = cursor.getInt(cursor.getColumnIndex("DAYS"));
		}
		cursor.close();
		return days;
	}
	
	/**
	 * Every value is stored as text; SQLiteDatabase.insert returns the new row id, or -1 when the
	 * insert fails.
	 */
	public long insert(String table,HashMap<String, String> data){
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			values.put(entry.getKey(), entry.getValue());
		}
		return db.insert(table, null, values);
		
	}

	/**
	 * conditions are joined into an equality WHERE clause whose placeholders are bound in the
	 * map's iteration order.
	 */
	public long update(String table, HashMap<String, String> data,
			HashMap<String, String> conditions) {
		ContentValues values = new ContentValues();
		for (Map.Entry<String, String> entry : data.entrySet()) {
			values.put(entry.getKey(), entry.getValue());
		}
		StringBuilder builder = new StringBuilder();
		// One argument slot per condition, filled in the same pass that appends each key=?, so
		// placeholders and values stay aligned.
		String[] argus = new String[conditions.size()];
		int i = 0;
		for (Map.Entry<String, String> entry : conditions.entrySet()) {
			// With conditions {a=1, b=2} the clause becomes "a=? AND b=?" with arguments
			// {"1","2"}, in whatever order the HashMap yields them.
			if (i > 0) {
				builder.append(" AND ");
			}
			builder.append(entry.getKey()).append("=?");
			argus[i] = entry.getValue();
			i++;
		}
		// An empty conditions map leaves the clause empty, so no WHERE is added and every row of
		// the table is updated; the return value is the number of rows changed.
		return db.update(table, values, builder.toString(), argus);
	}
}
