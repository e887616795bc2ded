/*
 * Robolectric tests of ParentActivity: its launch entry, the tax database it creates or upgrades,
 * and the back-key exit dialog. The upgrade test writes an older database file before calling
 * launch(), so that order matters.
 */
package com.fenlevel.persontax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;

import com.fenlevel.pub.DbInterface;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ParentActivityTest {

	/**
	 * Starts the activity from the package's launcher intent, which also proves ParentActivity is
	 * the launch entry; setup() drives it through create to resume.
	 */
	private static ActivityController<ParentActivity> launch() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(ParentActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(ParentActivity.class, intent).setup();
	}

	@Test
	public void startCreatesTaxDatabase() {
		ParentActivity activity = launch().get();
		assertSame(activity.dbAdapter, ((DbInterface) activity).getDbAdapter());
		SQLiteDatabase db = activity.dbAdapter.getReadableDatabase();
		// These counts pin down what the schema commands insert: an empty config table, 12 tax
		// codes and 37 rate rows.
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "PC_SYS_CONFIG"));
		assertEquals(12, DatabaseUtils.queryNumEntries(db, "PC_TAX_CODE"));
		assertEquals(37, DatabaseUtils.queryNumEntries(db, "PC_TAXRT"));
		// Row 2 of tax code 0601 must be the 1500–4500 band at rate 0.10 with DEDUCT_COUNT 105.
		Cursor c = db.rawQuery("select LEVEL_BOTTOM,LEVEL_TOP,TAXRT,DEDUCT_COUNT from PC_TAXRT where TAX_CODE=? and SEQ=?",
				new String[] { "0601", "2" });
		assertTrue(c.moveToFirst());
		assertEquals(1500, c.getDouble(0), 0);
		assertEquals(4500, c.getDouble(1), 0);
		assertEquals(0.10, c.getDouble(2), 0);
		assertEquals(105, c.getDouble(3), 0);
		c.close();
	}

	@Test
	public void startUpgradesOlderDatabase() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("yuwenlisten.db");
		file.getParentFile().mkdirs();
		// Writes a version-3 file with one stale tax code before launch, so the helper finds an
		// existing database and calls onUpgrade(3, 4) rather than onCreate.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table PC_TAX_CODE(TAX_CODE VARCHAR(30),TAX_NAME VARCHAR(30),REMARK VARCHAR(200))");
		old.execSQL("insert into PC_TAX_CODE values('9999','stale','')");
		old.setVersion(3);
		old.close();

		SQLiteDatabase db = launch().get().dbAdapter.getReadableDatabase();
		assertEquals(4, db.getVersion());
		assertEquals(12, DatabaseUtils.queryNumEntries(db, "PC_TAX_CODE"));
		// The stale row is gone, so the version-4 commands replace the table's contents rather
		// than adding to them.
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "PC_TAX_CODE", "TAX_CODE='9999'"));
		assertEquals(37, DatabaseUtils.queryNumEntries(db, "PC_TAXRT"));
	}

	/**
	 * Sends a back key-down and returns the dialog it must open, after checking that dialog's
	 * title and message.
	 */
	private static AlertDialog pressBack(ParentActivity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("退出确认", shadowOf(dialog).getTitle());
		assertEquals("是否确认退出程序", shadowOf(dialog).getMessage());
		return dialog;
	}

	@Test
	public void backKeyConfirmsExit() {
		ActivityController<ParentActivity> controller = launch();
		ParentActivity activity = controller.get();
		// A key other than back must open no dialog.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		AlertDialog dialog = pressBack(activity);
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work posted to the main looper, so the dismissal and finish take effect before
		// the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		pressBack(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		SQLiteDatabase db = activity.dbAdapter.getReadableDatabase();
		// Destroying the activity must close the database the adapter opened.
		controller.pause().stop().destroy();
		assertFalse(db.isOpen());
	}
}
