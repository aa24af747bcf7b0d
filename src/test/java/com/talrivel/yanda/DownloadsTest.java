/*
 * Seeds the download database with two finished rows and three unfinished ones, then opens the
 * download screen from page 4 of MainActivity. It checks how each row is shown, and that deleting
 * a finished row removes both its record and its file. It also checks that tapping a row, or its
 * start_stop button, plays that row's file.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrivel.database.DataSet;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The h800dp qualifier below gives a screen tall enough for every row to be laid out, since
 * getChildCount and getChildAt only see rows that have views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")// room for every row
public class DownloadsTest {

	@Before
	public void setUp() {
		TestServer.restart();
	}

	/**
	 * Creates an empty file named after videoId with a .pcm suffix under 268VideoDownload on
	 * external storage, and inserts a matching row. progressText is written as progress +
	 * "M/100M", for example 45M/100M.
	 */
	private File addRow(SQLiteDatabase db, int videoId, int progress, int status) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory() + "/268VideoDownload", videoId + ".pcm");
		file.getParentFile().mkdirs();
		file.createNewFile();
		db.execSQL("INSERT INTO downloadinfo (videoId, videoName, parentName, courseName, courseImageUrl,"
				+ " filePath, progress, progressText, status) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
				new Object[] { videoId, "视频" + videoId, "第一章", "课程" + videoId, "/img/" + videoId + ".png",
						file.getPath(), progress, progress + "M/100M", status });
		return file;
	}

	private String text(ListView list, int row, int id) {
		return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
	}

	@Test
	public void listsDeletesAndPlays() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		DataSet.getDownloadInfos();// the app creates its table
		// The test writes rows straight into the app's download.db file, and closes its handle
		// before any screen reads them.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(main.getDatabasePath("download.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// Rows 1 and 2 get status 400 and so land in the downloaded list. Rows 3, 4 and 5 carry
		// statuses 100, 200 and 300 and fill the downloading list in that order.
		File first = addRow(db, 1, 100, 400);
		File second = addRow(db, 2, 100, 400);
		addRow(db, 3, 0, 100);
		addRow(db, 4, 45, 200);
		addRow(db, 5, 30, 300);
		db.close();

		((RadioButton) main.findViewById(R.id.myButton)).performClick();
		assertEquals(4, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		main.findViewById(R.id.download_layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
		// Idling runs the DownloadedFragment transaction committed in initView, so the fragment's
		// list gets its rows.
		shadowOf(Looper.getMainLooper()).idle();

		ListView downloaded = (ListView) activity.findViewById(R.id.downloaded_listview);
		ListView downloading = (ListView) activity.findViewById(R.id.downloading_listview);
		assertEquals(2, downloaded.getChildCount());
		assertEquals("第一章-视频1", text(downloaded, 0, R.id.video_name));
		// The finished row shows 100M, although its stored progressText is 100M/100M, while
		// downloading row 1 shows the full 45M/100M.
		assertEquals("100M", text(downloaded, 0, R.id.downloading_progressText));
		assertEquals(3, downloading.getChildCount());
		assertEquals("等待中", text(downloading, 0, R.id.downloading_progress));
		assertEquals("45%", text(downloading, 1, R.id.downloading_progress));
		assertEquals("45M/100M", text(downloading, 1, R.id.downloading_progressText));
		assertEquals("暂停", text(downloading, 2, R.id.downloading_progress));

		// long press the first finished row, choose 删除
		assertTrue(downloaded.getChildAt(0).performLongClick());
		AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("删除", menu.getListView().getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Five rows minus the deleted one leaves 4 in the database, and the first row's file must
		// be gone from disk.
		assertEquals(4, DataSet.getDownloadInfos().size());
		assertFalse(first.exists());
		assertEquals(1, downloaded.getChildCount());
		assertEquals("第一章-视频2", text(downloaded, 0, R.id.video_name));

		// a tap on the row plays its file
		assertTrue(downloaded.performItemClick(downloaded.getChildAt(0), 0, 0));
		Intent tapped = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaPlayActivity.class.getName(), tapped.getComponent().getClassName());
		assertEquals(second.getPath(), tapped.getStringExtra("path"));

		downloaded.getChildAt(0).findViewById(R.id.start_stop).performClick();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(second.getPath(), play.getStringExtra("path"));
		MediaPlayActivity player = Robolectric.buildActivity(MediaPlayActivity.class, play).setup().get();
		VideoView video = (VideoView) player.findViewById(R.id.surfaceView);
		// The player hands that same path to its VideoView.
		assertEquals(second.getPath(), shadowOf(video).getVideoPath());
	}
}
