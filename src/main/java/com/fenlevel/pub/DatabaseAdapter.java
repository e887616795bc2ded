/*
 * Opens a SQLite database and builds its schema from version/SQL pairs. Creating a database is
 * treated as an upgrade from version 0, so one command list serves both new and older databases.
 */
package com.fenlevel.pub;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 类作用： <br>
 * 数据库访问类：按版本执行数据库修改命令，每项第一个元素为数据库版本，第二个为数据库修改命令。
 */
public class DatabaseAdapter extends SQLiteOpenHelper {
	private int version;
	private String[][] update;

	public DatabaseAdapter(Context context, String name, int version, String[][] update) {
		super(context, name, null, version);
		this.version = version;
		this.update = update;
	}

	public SQLiteDatabase open() {
		return getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		onUpgrade(db, 0, version);
	}

	// 按列表顺序执行版本在(oldVersion, newVersion]之间的命令
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String[] cmd : update) {
			int v = Integer.parseInt(cmd[0]);
			// For example, an upgrade from 3 to 4 runs only the entries tagged 4, in list order;
			// entries tagged 3 or lower count as already applied.
			if (v > oldVersion && v <= newVersion) {
				try {
					db.execSQL(cmd[1]);
				} catch (SQLException e) {
					// 如新数据库中DROP TABLE的表还不存在，继续执行其余命令
				}
			}
		}
	}
}
