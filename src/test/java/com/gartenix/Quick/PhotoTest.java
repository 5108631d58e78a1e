/*
 * Tests for the photo pickers, run against Store, an in-process media-store provider that the
 * setup registers under the MediaStore authority. Each test seeds albums with addPhoto, which
 * writes a real PNG into the cache directory and appends a matching row to Store.rows. Then it
 * builds a picker activity and drives its grid and buttons. Store.query serves the seeded rows
 * filtered by the mime types the picker asks for and sorted by their modified value, so picker
 * order follows those numbers. SelectedImages.selectedPaths is static and read across picker
 * screens, so it is emptied after every test.
 */
package com.gartenix.Quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.widget.AdapterView;
import android.widget.Button;

import com.gartenix.Quick.ui.ImageGridActivity;
import com.gartenix.Quick.ui.PhotoAlbumActivity;
import com.gartenix.Quick.ui.PhotoWallActivity;
import com.gartenix.Quick.ui.PicListActivity;
import com.gartenix.Quick.ui.SelectPhotoActivity;
import com.gartenix.Quick.ui.UserImageEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.ImageBucketManager;
import unnamed.SelectedImages;

/** The image pickers that no screen opens, started from their own intents. */
public class PhotoTest extends AppTest {

	/**
	 * Registering Store under MediaStore.AUTHORITY routes resolver queries to it, and creating the
	 * provider runs its onCreate, which empties rows left by the previous test.
	 */
	@Before
	public void emptyPhotoStore() throws Exception {
		Robolectric.setupContentProvider(Store.class, android.provider.MediaStore.AUTHORITY);
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		// the album manager keeps the resolver of the process it first ran in
		setStatic(ImageBucketManager.class, "instance", null);
	}

	@After
	public void clearPicks() {
		// The picks list is static, so without this the next test would start with this test's
		// picks counted against its cap.
		SelectedImages.selectedPaths.clear();
	}

	@Test
	public void picListShowsAlbumsAndTheGridKeepsThePickedPaths() throws Exception {
		// Camera holds a (modified 3) and b (2), and Screenshots holds s (5); the expected album
		// list puts Screenshots first, with 1 photo, then Camera, with 2.
		String a = addPhoto("Camera", "a.jpg", 3), b = addPhoto("Camera", "b.png", 2);
		addPhoto("Screenshots", "s.png", 5);
		PicListActivity albums = Robolectric.buildActivity(PicListActivity.class).setup().get();
		AdapterView<?> grid = view(albums, R.id.gridview);
		assertEquals("Screenshots|1|Camera|2|", rows(grid));
		// Position 1 is Camera in that order, so the grid opens on its two photos.
		grid.performItemClick(null, 1, 1);
		ImageGridActivity photos = next(ImageGridActivity.class);
		AdapterView<?> cells = view(photos, R.id.gridview);
		assertEquals(2, cells.getCount());
		// Cell 0 is picked once, and cell 1 is tapped three times (on, off, on), so two stay
		// picked and the button shows 2.
		tapCell(cells, 0);
		tapCell(cells, 1);
		tapCell(cells, 1);
		tapCell(cells, 1);
		assertEquals("完成(2)", ((Button) view(photos, R.id.bt)).getText().toString());
		view(photos, R.id.bt).performClick();
		assertTrue(photos.isFinishing());
		// Sorted by natural string order, so the assertion does not depend on the order in which
		// the screen stored the picks.
		assertEquals(Arrays.asList(a, b), sorted(SelectedImages.selectedPaths));
	}

	/**
	 * Seven earlier picks leave room for two under a cap of nine. With cells newest first
	 * (modified 3, 2, 1, 0), cell 0 is p[3], cell 1 is p[2] and cell 2 is p[1]. The third tap is
	 * refused, releasing cell 1 frees room for cell 2, and the result holds p[3] and p[1] but not
	 * p[2].
	 */
	@Test
	public void gridPicksStopAtNineWithEarlierPicks() throws Exception {
		String[] p = new String[4];
		for (int i = 0; i < 4; i++) {
			p[i] = addPhoto("Camera", "p" + i + ".png", i);
		}
		for (int i = 0; i < 7; i++) {
			SelectedImages.selectedPaths.add("/earlier/" + i + ".png");
		}
		PicListActivity albums = Robolectric.buildActivity(PicListActivity.class).setup().get();
		((AdapterView<?>) view(albums, R.id.gridview)).performItemClick(null, 0, 0);
		ImageGridActivity photos = next(ImageGridActivity.class);
		AdapterView<?> cells = view(photos, R.id.gridview);
		tapCell(cells, 0);
		tapCell(cells, 1);
		// Reset so the toast read below can only come from the refused third tap.
		ShadowToast.reset();
		tapCell(cells, 2);
		// Runs the main-thread work queued by the tap before the latest toast is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(photos.getString(R.string.pic_close), ShadowToast.getTextOfLatestToast());
		tapCell(cells, 1); // at the cap a picked one can still be let go
		tapCell(cells, 2);
		view(photos, R.id.bt).performClick();
		assertEquals(9, SelectedImages.selectedPaths.size());
		assertTrue(SelectedImages.selectedPaths.contains(p[1]) && !SelectedImages.selectedPaths.contains(p[2]));
	}

	/**
	 * The wall is expected to show b (4), s (3), a (1): newest first, with t.gif missing, because
	 * Store drops rows whose mime type is not among the selection arguments.
	 */
	@Test
	public void photoWallShowsTheLatestThenAnAlbumAndReturnsTheChecked() throws Exception {
		String a = addPhoto("Camera", "a.jpg", 1);
		String b = addPhoto("Camera", "b.jpg", 4);
		String s = addPhoto("Screenshots", "s.png", 3);
		addPhoto("Screenshots", "t.gif", 9);
		PhotoWallActivity wall = Robolectric.buildActivity(PhotoWallActivity.class).setup().get();
		AdapterView<?> grid = view(wall, R.id.photo_wall_grid);
		assertEquals(Arrays.asList(b, s, a), items(grid));

		// The back button is expected to start the album chooser; the captured intent carries the
		// count of latest photos, 3.
		view(wall, R.id.btn_back).performClick();
		Intent open = shadowOf(wall).getNextStartedActivity();
		assertEquals(3, open.getIntExtra("latest_count", 0));
		PhotoAlbumActivity album = Robolectric.buildActivity(PhotoAlbumActivity.class, open).setup().get();
		AdapterView<?> list = view(album, R.id.select_img_listView);
		String shown = rows(list);
		// The first row is the latest-photos entry with its count, followed by each album with its
		// count.
		assertTrue(shown, shown.startsWith("最近照片|3|") && shown.contains("Camera|2|") && shown.contains("Screenshots|1|"));
		// The test does not fix the album order, so the Screenshots position is found by text,
		// counting from 1 after the latest-photos row.
		int at = rows(list).indexOf("Screenshots") < rows(list).indexOf("Camera") ? 1 : 2;
		list.performItemClick(null, at, at);
		assertTrue(album.isFinishing());
		// Delivers the chooser's result to the wall by hand; the wall should then show only
		// Screenshots' photo.
		shadowOf(wall).receiveResult(open, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
		assertEquals("Screenshots", ((android.widget.TextView) view(wall, R.id.tv_title)).getText().toString());
		assertEquals(Arrays.asList(s), items(grid));

		// Checks the box in a freshly built view of cell 0, which is found by a depth-first search
		// for the first CompoundButton.
		ProfileTest.checkBox(grid.getAdapter().getView(0, null, (android.view.ViewGroup) grid)).setChecked(true);
		view(wall, R.id.btn_right).performClick();
		assertTrue(wall.isFinishing());
		Intent result = shadowOf(wall).getResultIntent();
		assertEquals(100, result.getIntExtra("code", -1));
		assertEquals(Arrays.asList(s), result.getStringArrayListExtra("paths"));
	}

	/**
	 * Six held photos plus the add slot make seven cells, and position 6 is the add slot. Camera
	 * photos c0 to c3 have modified values 10 to 7, so c0 is newest. Only two more fit under
	 * eight, so the fourth tap meets the cap toast and c0 and c1 end up at positions 6 and 7.
	 */
	@Test
	public void photoWallEditorAddsFromTheDevicesAlbumsUpToEight() throws Exception {
		org.json.JSONObject me = ProfileTest.completeUser();
		for (int i = 0; i < 6; i++) {
			me.getJSONArray("images").put(new org.json.JSONObject().put("image", new org.json.JSONObject().put("id", 51 + i).put("path", i + ".jpg")));
		}
		String[] c = new String[4];
		for (int i = 0; i < 4; i++) {
			c[i] = addPhoto("Camera", "c" + i + ".png", 10 - i);
		}
		addPhoto("Screenshots", "s.png", 1);
		android.widget.GridView heads = view(ProfileTest.myHomePage(), R.id.lv_user_heads);
		waitUntil("my photos and the add slot", () -> heads.getAdapter() != null && heads.getAdapter().getCount() == 7);
		heads.performItemClick(null, 6, 6);
		UserImageEditActivity wall = next(UserImageEditActivity.class);
		view(wall, R.id.btn_add).performClick();
		SelectPhotoActivity picker = next(SelectPhotoActivity.class);
		AdapterView<?> folders = view(picker, R.id.listView);
		waitUntil("the albums", () -> rows(folders).contains("Camera|4|"));
		// The album position is not fixed, so every row whose rendered text starts with Camera is
		// clicked.
		for (int i = 0; i < folders.getCount(); i++) {
			if (texts(folders.getAdapter().getView(i, null, folders)).startsWith("Camera|")) {
				folders.performItemClick(null, i, i);
			}
		}
		// Runs queued main-thread work so the grid for the chosen album is in place before it is
		// read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		AdapterView<?> grid = view(picker, R.id.gridview);
		for (int i = 0; i < 4; i++) {
			grid.performItemClick(null, i, i);
		}
		assertEquals(wall.getString(R.string.pic_close), ShadowToast.getTextOfLatestToast());
		view(picker, R.id.btn_right).performClick();
		// Returns the picker's result to the wall editor after checking that the picker finished.
		ProfileTest.back(wall, picker);
		AdapterView<?> photos = view(wall, R.id.main_gridView);
		assertEquals(8, photos.getCount());
		assertEquals(Arrays.asList(c[0], c[1]), items(photos).subList(6, 8));

		view(wall, R.id.btn_right).performClick();
		waitUntil("the wall saved", wall::isFinishing);
		org.json.JSONArray images = me.getJSONArray("images");
		assertEquals(8, images.length());
		// The eighth saved image path must point at a non-empty file on the server, so the new
		// photo was uploaded and not just listed.
		assertTrue(quickserver.QuickServer.file(images.getJSONObject(7).getJSONObject("image").getString("path")).length > 0);
	}

	// ---- helpers ----

	private static void tapCell(AdapterView<?> grid, int at) {
		// The cell is inflated with no convertView and is never attached. The click goes both to
		// its image view and to the grid's item click, so either listener the screen uses sees the
		// tap.
		grid.getAdapter().getView(at, null, (android.view.ViewGroup) grid).findViewById(R.id.image).performClick();
		grid.performItemClick(null, at, at);
	}

	private static List<String> sorted(List<String> list) {
		List<String> copy = new ArrayList<>(list);
		// Sorts a copy by natural order, leaving the shared list untouched.
		copy.sort(null);
		return copy;
	}

	/**
	 * Collects the adapter items in position order; for the pickers these are the paths that
	 * addPhoto returns.
	 */
	private static List<Object> items(AdapterView<?> grid) {
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			list.add(grid.getAdapter().getItem(i));
		}
		return list;
	}

	/** The shown texts of every row, scrolled into view or not. */
	private static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row view is built fresh from the adapter, and their rendered texts are
			// concatenated with nothing between rows.
			sb.append(texts(list.getAdapter().getView(i, null, (android.view.ViewGroup) list)));
		}
		return sb.toString();
	}

	/** Image file in an album of the device's photo store; a higher "modified" is a newer photo. */
	static String addPhoto(String album, String name, long modified) throws Exception {
		// The file goes to cache/<album>/<name> and always holds a 64x48 PNG, whatever the
		// extension says.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), album + "/" + name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The extension is the text after the last dot, so "a.jpg" gives "jpg", which becomes
		// image/jpeg, and "t.gif" gives image/gif.
		String ext = name.substring(name.lastIndexOf('.') + 1);
		// (the platform's resolver refuses a written _data column, so the row goes straight into the store)
		Store.rows.add(new Object[] { Store.rows.size() + 1L, file.getPath(), album.hashCode() + "", album, modified,
				"image/" + (ext.equals("jpg") ? "jpeg" : ext) });
		// The path is the one stored in the row's data column, so pickers and assertions compare
		// against it.
		return file.getPath();
	}

	/** The device's media store as the pickers read it: the asked columns, the asked mime types, by date. */
	public static class Store extends ContentProvider {
		/**
		 * The order here is the layout of each row array: index 4 holds the modified value and
		 * index 5 holds the mime type.
		 */
		private static final List<String> COLUMNS = Arrays.asList(Media._ID, Media.DATA, Media.BUCKET_ID, Media.BUCKET_DISPLAY_NAME,
				Media.DATE_MODIFIED, Media.MIME_TYPE);
		/**
		 * Static and shared with addPhoto, which appends to it; ids come from its size, so they
		 * run 1, 2, 3 within a test.
		 */
		static final List<Object[]> rows = new ArrayList<>();

		@Override
		public boolean onCreate() {
			rows.clear();
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// A null projection returns every column in COLUMNS order.
			String[] columns = projection != null ? projection : COLUMNS.toArray(new String[0]);
			MatrixCursor cursor = new MatrixCursor(columns);
			// Any other URI gets an empty cursor that still has the asked columns.
			if (!uri.equals(Media.EXTERNAL_CONTENT_URI)) {
				return cursor;
			}
			List<Object[]> sorted = new ArrayList<>();
			for (Object[] r : rows) {
				// A row passes when there is no selection, or the selection does not mention the
				// mime-type column, or its mime type is among the arguments; any other part of the
				// selection is ignored.
				if (selection == null || !selection.contains(Media.MIME_TYPE) || Arrays.asList(args).contains(r[5])) {
					sorted.add(r);
				}
			}
			// Any non-null order sorts by the modified value, and ascending unless the order text
			// contains DESC; the column named in the order is ignored.
			if (order != null) {
				Comparator<Object[]> byDate = Comparator.comparingLong(r -> (Long) r[4]);
				sorted.sort(order.contains("DESC") ? byDate.reversed() : byDate);
			}
			for (Object[] r : sorted) {
				Object[] row = new Object[columns.length];
				for (int i = 0; i < columns.length; i++) {
					// Each asked column is looked up by name in COLUMNS, so a projection may only
					// name columns listed there.
					row[i] = r[COLUMNS.indexOf(columns[i])];
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert returns null, and delete and update report 0 rows.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
