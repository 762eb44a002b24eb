/*
 * Holds one shared database proxy and the set of tables registered with it, and fans data-change
 * events out to them. Tables add themselves through registerTable; the create statements, table
 * names, upgrade pass and user-clear pass all iterate over that set, so only tables registered by
 * then take part. Each on...Update method calls only the tables implementing the matching
 * sensitivity interface, in HashSet order, which is unspecified.
 */
package com.obnonia.cakestudy.common.storage;

import android.database.sqlite.SQLiteDatabase;

import com.obnonia.cakestudy.common.storage.base.DbProxy;
import com.obnonia.cakestudy.common.storage.protocol.ICollectSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.ICourseSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.IErrorSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.IGlobalSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.IKeypointSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.ILastAnswerSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.ILastCommitSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.INoteSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.IQuestionSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.IQuizSensitiveTable;
import com.obnonia.cakestudy.common.storage.protocol.ITable;
import com.obnonia.cakestudy.common.storage.protocol.IUserTable;
import com.obnonia.cakestudy.util.CollectionUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class UniDbProxy extends DbProxy {
	/**
	 * Created lazily on the first getInstance call and reused after that.
	 */
	private static UniDbProxy instance;

	public static UniDbProxy getInstance() {
		if (instance == null) {
			instance = new UniDbProxy();
		}
		return instance;
	}

	private static final int VERSION = 1;

	/**
	 * A HashSet, so registering an equal table twice keeps a single entry.
	 */
	private Set<ITable> tables = new HashSet<ITable>();

	private UniDbProxy() {
		super(VERSION);
	}

	@Override
	protected String[] getAllCreateTableStatement() {
		// One create statement per registered table; with no tables registered the array is empty.
		ArrayList<String> list = new ArrayList<String>();
		for (ITable table : tables) {
			list.add(table.createTableStatement());
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	protected String[] getAllTableName() {
		ArrayList<String> list = new ArrayList<String>();
		for (ITable table : tables) {
			list.add(table.tableName());
		}
		return list.toArray(new String[list.size()]);
	}

	public void onCollectUpdate(int courseId, int paperId) {
		// Collect changes go only to ICollectSensitiveTable tables; the other on...Update methods
		// follow the same filter-and-forward pattern.
		for (ITable table : tables) {
			if (table instanceof ICollectSensitiveTable) {
				ICollectSensitiveTable sensitiveTable = (ICollectSensitiveTable) table;
				sensitiveTable.onCollectUpdate(courseId, paperId);
			}
		}
	}

	public void onCourseUpdate(int courseId) {
		for (ITable table : tables) {
			if (table instanceof ICourseSensitiveTable) {
				ICourseSensitiveTable sensitiveTable = (ICourseSensitiveTable) table;
				sensitiveTable.onCourseUpdate(courseId);
			}
		}
	}

	public void onErrorUpdate(int courseId, int paperId) {
		for (ITable table : tables) {
			if (table instanceof IErrorSensitiveTable) {
				IErrorSensitiveTable sensitiveTable = (IErrorSensitiveTable) table;
				sensitiveTable.onErrorUpdate(courseId, paperId);
			}
		}
	}

	public void onGlobalUpdate(int courseId) {
		for (ITable table : tables) {
			if (table instanceof IGlobalSensitiveTable) {
				IGlobalSensitiveTable sensitiveTable = (IGlobalSensitiveTable) table;
				sensitiveTable.onGlobalUpdate(courseId);
			}
		}
	}

	/**
	 * clear resets the whole course through onGlobalUpdate; otherwise only the listed keypoints
	 * are updated, and when CollectionUtils reports the ids empty no call is made.
	 */
	public void onKeypointUpdate(int courseId, boolean clear, int[] keypointIds) {
		for (ITable table : tables) {
			if (table instanceof IKeypointSensitiveTable) {
				IKeypointSensitiveTable sensitiveTable = (IKeypointSensitiveTable) table;
				if (clear) {
					sensitiveTable.onGlobalUpdate(courseId);
				} else if (!CollectionUtils.isEmpty(keypointIds)) {
					sensitiveTable.onKeypointUpdate(courseId, keypointIds);
				}
			}
		}
	}

	public void onLastAnswerUpdate(int courseId, int paperId) {
		for (ITable table : tables) {
			if (table instanceof ILastAnswerSensitiveTable) {
				ILastAnswerSensitiveTable sensitiveTable = (ILastAnswerSensitiveTable) table;
				sensitiveTable.onLastAnswerUpdate(courseId, paperId);
			}
		}
	}

	public void onLastCommitUpdate(int courseId, int paperId) {
		for (ITable table : tables) {
			if (table instanceof ILastCommitSensitiveTable) {
				ILastCommitSensitiveTable sensitiveTable = (ILastCommitSensitiveTable) table;
				sensitiveTable.onLastCommitUpdate(courseId, paperId);
			}
		}
	}

	public void onNoteUpdate(int courseId, int paperId, int[] questionIds) {
		for (ITable table : tables) {
			if (table instanceof INoteSensitiveTable) {
				INoteSensitiveTable sensitiveTable = (INoteSensitiveTable) table;
				sensitiveTable.onNoteUpdate(courseId, paperId, questionIds);
			}
		}
	}

	/**
	 * Same branching as onKeypointUpdate, applied to question-sensitive tables and question ids.
	 */
	public void onQuestionUpdate(int courseId, boolean clear, int[] questionIds) {
		for (ITable table : tables) {
			if (table instanceof IQuestionSensitiveTable) {
				IQuestionSensitiveTable sensitiveTable = (IQuestionSensitiveTable) table;
				if (clear) {
					sensitiveTable.onGlobalUpdate(courseId);
				} else if (!CollectionUtils.isEmpty(questionIds)) {
					sensitiveTable.onQuestionUpdate(courseId, questionIds);
				}
			}
		}
	}

	public void onQuizUpdate(int paperId) {
		for (ITable table : tables) {
			if (table instanceof IQuizSensitiveTable) {
				IQuizSensitiveTable sensitiveTable = (IQuizSensitiveTable) table;
				sensitiveTable.onQuizUpdate(paperId);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (ITable table : tables) {
			// Recreates a table when its version lies in (oldVersion, newVersion]; e.g. upgrading
			// 1 to 3 rebuilds tables of version 2 or 3 and leaves version 1 tables and their rows
			// untouched.
			if (table.version() > oldVersion && table.version() <= newVersion) {
				// Dropping discards the table's rows; the create statement then rebuilds it with
				// the current schema.
				db.execSQL("DROP TABLE IF EXISTS " + table.tableName());
				db.execSQL(table.createTableStatement());
			}
		}
	}

	public void onUserClearData() {
		for (ITable table : tables) {
			// Only tables marked IUserTable are wiped; other tables keep their data.
			if (table instanceof IUserTable) {
				table.clear();
			}
		}
	}

	/**
	 * Called from UniDbTable's constructor, so each table instance joins the set when it is
	 * created.
	 */
	public void registerTable(ITable table) {
		tables.add(table);
	}

}
