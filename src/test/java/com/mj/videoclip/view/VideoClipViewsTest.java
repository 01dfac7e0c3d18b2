/*
 * Drives three video views (a vertical list, a favourites list and a two-column grid) and the
 * player screen inside Robolectric. It checks what each view shows and what its row actions do to
 * files, the favourites table and shared state. setUp writes four sized, dated videos into a
 * temporary folder, hands that folder to DeviceHost, clears Constant.videoInfolist and starts a
 * bare host activity. Each test then builds a view, sets it as the host's content and calls
 * setOthers before reading rows. Row actions go through act, tap, menu, answer and type, each of
 * which idles the main looper so posted work finishes before the asserts; waitFor covers work done
 * on other threads.
 */
package com.mj.videoclip.view;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.currency.SPUtils;
import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoriteVideoDao;
import com.mj.videoclip.encrypt.activity.GestureEditActivity;
import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteVideo;
import com.mj.videoclip.utils.WyFileUtil;
import com.mj.videoclip.video.activity.Activity_Video;
import com.mj.videoclip.video.bean.VideoInfo;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.yl.vlibrary.ad.bean.moduleassembly.BooShelfAssemblyBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.DeviceHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The three video clip views placed by a host page (a FragmentActivity) with a BooShelfAssemblyBean and
 * setOthers(), over a media folder of three videos over 1 MB (a oldest, then b, then c) and a newer small one.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoClipViewsTest {
    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so files
     * deleted, renamed or moved in one test never reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Holds the fixture videos; path() builds absolute paths inside it, which the asserts compare
     * with intent extras, database rows and Constant.videoInfolist.
     */
    File media;
    /**
     * The only activity the views are attached to; shadowOf(host) records the activities they
     * start.
     */
    FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        media = tmp.newFolder("media");
        // Sizes are shifts: 2 << 20 is 2,097,152 bytes and 500 << 10 is 512,000 bytes, so
        // small.mp4 is the only file under 1 MB. Modified times rise from a to small, which gives
        // the newest-first order c, b, a in the list.
        video("a.mp4", 1000, 2 << 20);
        video("b.mp4", 2000, 2 << 20);
        video("c.mp4", 3000, 2 << 20);
        video("small.mp4", 4000, 500 << 10);
        DeviceHost.installMedia(media, 5000);
        // Constant.videoInfolist is static and is filled when a row is played, so it is cleared
        // here to keep one test's playlist out of the next.
        Constant.videoInfolist = null;
        // setup() takes the activity through create, start and resume, so views set as its content
        // get laid out.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void listShowsTheBigVideosNewestFirstPlaysDeletesAndFavourites() {
        DeviceHost.grantStorage();
        VideoPlayerListView view = list();
        // small.mp4 is absent although it is the newest; the remaining files are ordered by
        // modified time, descending.
        assertEquals(Arrays.asList("c.mp4", "b.mp4", "a.mp4"), titles(view));

        // Playing row 1 starts Activity_Video with the row position and file name, and the shared
        // playlist holds the same file at that index.
        act(view, 1, R.id.rl_video);
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(Activity_Video.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals("b.mp4", play.getStringExtra("file_name"));
        assertEquals(path("b.mp4"), Constant.videoInfolist.get(1).getPath());

        // Favouriting row 0 twice toggles it: the first confirm inserts a record and shows the
        // row's mark, and the second removes the record and leaves the table empty.
        act(view, 0, R.id.ll_favorite);
        answer("确定");
        assertEquals("c.mp4", favorites().get(0).getDisplayName());
        assertEquals(View.VISIBLE, row(view, 0).findViewById(R.id.iv_favorite).getVisibility());
        act(view, 0, R.id.ll_favorite);
        answer("确定");
        assertTrue(favorites().isEmpty());

        // Cancelling the delete dialog keeps the file; only confirming removes it from disk and
        // from the list.
        act(view, 2, R.id.ll_del);
        answer("取消");
        assertTrue(new File(path("a.mp4")).exists());
        act(view, 2, R.id.ll_del);
        answer("确定");
        assertFalse(new File(path("a.mp4")).exists());
        assertEquals(Arrays.asList("c.mp4", "b.mp4"), titles(view));
    }

    @Test
    public void withoutPermissionTheListPanelAsksThenLists() {
        // There is no grantStorage call here, so the view starts without storage permission.
        VideoPlayerListView view = new VideoPlayerListView(host, bean());
        host.setContentView(view);
        view.setOthers();
        idle();
        // The request panel is shown instead of rows until permission is granted.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_request_per).getVisibility());
        // The request button opens a dialog; confirming it leads to a permission request, which is
        // then answered with a grant.
        assertTrue(DeviceHost.clickText(view, "申请权限"));
        answer("确定");
        assertTrue(DeviceHost.answerPermissionRequest(host, true));
        // Rows appear only after the scan that follows the grant, so the test waits instead of
        // asserting at once.
        waitFor(() -> titles(view).size() == 3 && !titles(view).contains(null));
        assertEquals(View.GONE, view.findViewById(R.id.ll_request_per).getVisibility());
    }

    @Test
    public void favouritesListExistingFilesAndShowThePlaceholderWhenTheLastGoes() {
        DeviceHost.grantStorage();
        favorite("a.mp4", path("a.mp4"));
        // gone.mp4 is never created, so this record points to a missing file.
        favorite("gone.mp4", path("gone.mp4"));
        favorite("b.mp4", path("b.mp4"));
        VideoFavoriteView view = new VideoFavoriteView(host, bean());
        host.setContentView(view);
        view.setOthers();
        // Only records whose file exists are listed, in insertion order: a then b, with gone.mp4
        // skipped.
        waitFor(() -> titles(view).equals(Arrays.asList("a.mp4", "b.mp4")));

        act(view, 1, R.id.rl_video);
        Intent play = shadowOf(host).getNextStartedActivity();
        // The favourites view passes the file path and the position within its shown list, not
        // within the table.
        assertEquals(path("b.mp4"), play.getStringExtra("file_path"));
        assertEquals(1, play.getIntExtra("position", -1));

        // Unfavouriting a removes its record only: the gone.mp4 record stays even though it was
        // never shown, and a.mp4 remains on disk.
        act(view, 0, R.id.ll_favorite);
        answer("确定");
        assertEquals(Arrays.asList("gone.mp4", "b.mp4"), names(favorites()));
        waitFor(() -> titles(view).equals(Arrays.asList("b.mp4")));
        assertTrue(new File(path("a.mp4")).exists());

        // Deleting the last shown item removes its file and swaps the recycler for the empty
        // placeholder.
        act(view, 0, R.id.ll_del);
        answer("确定");
        assertFalse(new File(path("b.mp4")).exists());
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_no_favorite).getVisibility());
        assertEquals(View.GONE, recycler(view).getVisibility());
    }

    @Test
    public void gridPlaysWithHistoryAndItsMenuFavouritesAndDeletes() throws Exception {
        DeviceHost.grantStorage();
        VideoTwoColumnView view = grid();
        // The grid lists all four files, the small one included, oldest first, with names shown
        // without their extension.
        assertEquals(Arrays.asList("a", "b", "c", "small"), names(view));
        // The duration label is formatted as mm:ss.
        assertEquals("00:05", ((TextView) row(view, 0).findViewById(R.id.tv_duration)).getText().toString());

        // In the grid, a tap on the whole row plays it.
        row(view, 1).performClick();
        Intent play = shadowOf(host).getNextStartedActivity();
        assertEquals(Activity_Video.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("position", -1));
        assertEquals(path("b.mp4"), Constant.videoInfolist.get(1).getPath());
        // Playing also writes a history entry to preferences under video_history: a JSON array
        // whose first object holds the played path.
        assertEquals(path("b.mp4"), new JSONArray(SPUtils.getString(host, "video_history", "")).getJSONObject(0).getString("path"));

        // The grid's actions come from a popup menu opened by the more icon rather than from an
        // inline panel.
        menu(view, 0, "收藏");
        answer("确定");
        assertEquals(path("a.mp4"), favorites().get(0).getPath());
        assertEquals(View.VISIBLE, row(view, 0).findViewById(R.id.iv_favorite).getVisibility());
        menu(view, 0, "删除");
        answer("确定");
        assertFalse(new File(path("a.mp4")).exists());
        // After the delete the grid reloads off the main looper's immediate work, so the test
        // waits for the three remaining names.
        waitFor(() -> names(view).equals(Arrays.asList("b", "c", "small")));
    }

    @Test
    public void playerPlaysTheListOnFromTheGivenItem() {
        // The playlist is built by hand and stored in Constant.videoInfolist before the activity
        // is built, so it is in place when the player starts.
        List<VideoInfo> list = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            VideoInfo info = new VideoInfo();
            info.setPath(path(name));
            info.setDisplayName(name);
            list.add(info);
        }
        Constant.videoInfolist = list;
        // The intent points at item 1 of three, b.mp4.
        Intent intent = new Intent(host, Activity_Video.class).putExtra("intent_type", "videoScan")
                .putExtra("file_path", path("b.mp4")).putExtra("file_name", "b.mp4").putExtra("position", 1);
        Activity_Video a = Robolectric.buildActivity(Activity_Video.class, intent).setup().get();
        StandardGSYVideoPlayer player = a.findViewById(R.id.video_player);
        idle();
        // The player starts at the given item and is already playing.
        assertEquals("b.mp4", player.getTitleTextView().getText().toString());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // After 5.1 s of looper time the player has moved on to the next item, c.mp4, and is still
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("c.mp4", player.getTitleTextView().getText().toString());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        // c.mp4 is the last item, so after another 5.1 s the title stays on it and the state
        // becomes auto-complete instead of wrapping back to a.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals("c.mp4", player.getTitleTextView().getText().toString());
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player.getCurrentState());
    }

    // ---- rules ----

    @Test
    public void oneActionPanelIsOpenAtATime() {
        DeviceHost.grantStorage();
        VideoPlayerListView view = list();
        // Opening row 0's panel and then tapping row 2's more icon leaves only row 2 open; tapping
        // row 2's ll_more_h then closes it.
        tap(view, 0, R.id.tv_title);
        assertEquals(Arrays.asList(true, false, false), panels(view));
        tap(view, 2, R.id.iv_more_h);
        assertEquals(Arrays.asList(false, false, true), panels(view));
        tap(view, 2, R.id.ll_more_h);
        assertEquals(Arrays.asList(false, false, false), panels(view));

        // After row 2 is deleted the list has two rows, and opening row 0 still gives exactly one
        // open panel out of two.
        act(view, 2, R.id.ll_del);
        answer("确定");
        tap(view, 0, R.id.tv_title);
        assertEquals(Arrays.asList(true, false), panels(view));
    }

    @Test
    public void everyHostedGridShowsItsOwnList() {
        DeviceHost.grantStorage();
        // The first grid is discarded when the second replaces it as content; the second must
        // still list all four files.
        grid();
        assertEquals(Arrays.asList("a", "b", "c", "small"), names(grid()));
    }

    @Test
    public void renameKeepsTheExtension() {
        DeviceHost.grantStorage();
        VideoPlayerListView view = list();
        // Renaming b to clip keeps .mp4: the new file is clip.mp4, and its row stays at position
        // 1.
        act(view, 1, R.id.ll_update_name);
        type("clip");
        assertFalse(new File(path("b.mp4")).exists());
        assertTrue(new File(path("clip.mp4")).exists());
        assertEquals(Arrays.asList("c.mp4", "clip.mp4", "a.mp4"), titles(view));

        // A second pass through the grid, renaming row 0 (a) from its popup menu.
        DeviceHost.installMedia(media, 5000);
        VideoTwoColumnView grid = grid();
        menu(grid, 0, "重命名");
        type("movie");
        assertTrue(new File(path("movie.mp4")).exists());
        // The grid row shows the new name without its extension.
        assertEquals("movie", names(grid).get(0));
    }

    @Test
    public void renamedVideosStayInThePlaylistAndTheFavourites() {
        DeviceHost.grantStorage();
        // b is a favourite before the rename, so the record has to follow the new name.
        favorite("b.mp4", path("b.mp4"));
        VideoPlayerListView view = list();
        act(view, 1, R.id.ll_update_name);
        type("clip");
        // Playing the renamed row uses the new path at the same playlist index.
        act(view, 1, R.id.rl_video);
        assertEquals(1, shadowOf(host).getNextStartedActivity().getIntExtra("position", -1));
        assertEquals(path("clip.mp4"), Constant.videoInfolist.get(1).getPath());
        // The favourite mark stays on the row after the rename.
        assertEquals(View.VISIBLE, row(view, 1).findViewById(R.id.iv_favorite).getVisibility());

        VideoFavoriteView favourites = new VideoFavoriteView(host, bean());
        host.setContentView(favourites);
        favourites.setOthers();
        waitFor(() -> titles(favourites).equals(Arrays.asList("clip.mp4")));
        // Renaming from the favourites view; calling setOthers again rescans and shows trip.mp4.
        act(favourites, 0, R.id.ll_update_name);
        type("trip");
        favourites.setOthers();
        waitFor(() -> titles(favourites).equals(Arrays.asList("trip.mp4")));
    }

    @Test
    public void aRescanOfTheFavouritesForgetsTheOpenPanel() {
        DeviceHost.grantStorage();
        favorite("a.mp4", path("a.mp4"));
        favorite("b.mp4", path("b.mp4"));
        VideoFavoriteView view = new VideoFavoriteView(host, bean());
        host.setContentView(view);
        view.setOthers();
        waitFor(() -> titles(view).equals(Arrays.asList("a.mp4", "b.mp4")));
        // Row 1's panel is open when its file is deleted outside the view.
        tap(view, 1, R.id.tv_title);
        assertTrue(new File(path("b.mp4")).delete());
        view.setOthers();
        waitFor(() -> titles(view).equals(Arrays.asList("a.mp4")));
        // After the rescan only one row exists, and opening it must leave a single open panel with
        // no stale state carried over from the old row 1.
        tap(view, 0, R.id.tv_title);
        assertEquals(Arrays.asList(true), panels(view));
    }

    @Test
    public void favouritesMatchByDisplayName() {
        DeviceHost.grantStorage();
        // Records whose path differs from the scanned file still match rows by display name.
        favorite("b.mp4", "/elsewhere/b.mp4");
        VideoPlayerListView view = list();
        // b is marked as a favourite even though its record's path is elsewhere, while c has no
        // mark.
        assertEquals("取消收藏", ((TextView) row(view, 1).findViewById(R.id.tv_favorite)).getText().toString());
        assertEquals(View.GONE, row(view, 0).findViewById(R.id.iv_favorite).getVisibility());

        // c is already in the table under another path, so favouriting c from the list inserts
        // nothing: a toast is shown and the table keeps a single c.
        favorite("c.mp4", "/elsewhere/c.mp4");
        act(view, 0, R.id.ll_favorite);
        answer("确定");
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("b.mp4", "c.mp4"), names(favorites()));

        // A second b record now exists; unfavouriting b removes both, leaving only c.
        favorite("b.mp4", path("b.mp4"));
        act(view, 1, R.id.ll_favorite);
        answer("确定");
        assertEquals(Arrays.asList("c.mp4"), names(favorites()));
    }

    @Test
    public void encryptWithoutALockOpensTheLockSetupAndWithOneMovesTheFile() {
        DeviceHost.grantStorage();
        VideoPlayerListView view = list();
        // With no lock_password stored, encrypting opens the gesture lock setup with type
        // video_encryption and leaves the file in place.
        act(view, 0, R.id.ll_encrypt);
        Intent lock = shadowOf(host).getNextStartedActivity();
        assertEquals(GestureEditActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("video_encryption", lock.getStringExtra("type"));
        assertTrue(new File(path("c.mp4")).exists());

        // Once a lock password is saved, confirming encrypt moves c.mp4 into the app's Video
        // folder and drops it from the list.
        SPUtils.saveString(host, "lock_password", "1235");
        act(view, 0, R.id.ll_encrypt);
        answer("确定");
        assertFalse(new File(path("c.mp4")).exists());
        assertTrue(new File(WyFileUtil.getAppNamePath(host, "Video"), "c.mp4").exists());
        assertEquals(Arrays.asList("b.mp4", "a.mp4"), titles(view));
        PublicSQLiteOpenHelper helper = new PublicSQLiteOpenHelper(host);
        SQLiteDatabase db = helper.getWritableDatabase();
        // After the move, the helper's gesture table query on a writable database returns true.
        assertTrue(helper.queryGestureTableCount(db));

        // Row 0 is now b; encrypting it moves the file without opening the lock setup again.
        act(view, 0, R.id.ll_encrypt);
        answer("确定");
        assertTrue(new File(WyFileUtil.getAppNamePath(host, "Video"), "b.mp4").exists());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    // ---- helpers ----

    private void video(String name, long modifiedSeconds, long length) throws Exception {
        File file = new File(media, name);
        try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing any data, so multi-megabyte
            // fixtures are cheap to create.
            f.setLength(length);
        }
        // setLastModified takes milliseconds, so seconds are multiplied by 1000; for example, a
        // gets 1,000,000 ms.
        file.setLastModified(modifiedSeconds * 1000);
    }

    private String path(String name) {
        return new File(media, name).getAbsolutePath();
    }

    private static BooShelfAssemblyBean bean() {
        // Style bean passed to every view constructor: 20 padding on the left and right and a grey
        // background.
        BooShelfAssemblyBean bean = new BooShelfAssemblyBean();
        bean.setPaddingLeft(20);
        bean.setPaddingRight(20);
        bean.setBackground("#F4F4F4");
        return bean;
    }

    private VideoPlayerListView list() {
        // Builds the list view as the host's content and waits until three rows are bound. Rows
        // not yet laid out read as null, so a list that still contains nulls is not accepted.
        VideoPlayerListView view = new VideoPlayerListView(host, bean());
        host.setContentView(view);
        view.setOthers();
        waitFor(() -> titles(view).size() == 3 && !titles(view).contains(null));
        return view;
    }

    private VideoTwoColumnView grid() {
        // The grid waits for four bound rows, with no nulls, for the same reason.
        VideoTwoColumnView view = new VideoTwoColumnView(host, bean());
        host.setContentView(view);
        view.setOthers();
        waitFor(() -> names(view).size() == 4 && !names(view).contains(null));
        return view;
    }

    private static FavoriteVideoDao dao() {
        // Each call creates a new MyApplication and reads the favourite DAO from its session; the
        // helpers below use it to read and write the favourites table directly.
        return new MyApplication().getDaoSession().getFavoriteVideoDao();
    }

    private static void favorite(String displayName, String path) {
        // Title and display name are set to the same value; the path may point anywhere, including
        // to a file that does not exist.
        FavoriteVideo favorite = new FavoriteVideo();
        favorite.setDisplayName(displayName);
        favorite.setTitle(displayName);
        favorite.setPath(path);
        dao().insert(favorite);
    }

    private static List<FavoriteVideo> favorites() {
        // Reads every favourite record, with no filter.
        return dao().queryBuilder().list();
    }

    private static List<String> names(List<FavoriteVideo> favorites) {
        List<String> names = new ArrayList<>();
        for (FavoriteVideo favorite : favorites) {
            names.add(favorite.getDisplayName());
        }
        return names;
    }

    private static RecyclerView recycler(View view) {
        return view.findViewById(R.id.recycler_view);
    }

    private static View row(View view, int position) {
        // Returns null when the position has no bound view holder, for example when the row is not
        // laid out yet.
        RecyclerView.ViewHolder holder = recycler(view).findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static List<String> texts(View view, int textId) {
        List<String> texts = new ArrayList<>();
        RecyclerView recy = recycler(view);
        // Stops at once when the adapter is null, giving an empty list; otherwise each row's text,
        // or null, is added in adapter order.
        for (int i = 0; recy.getAdapter() != null && i < recy.getAdapter().getItemCount(); i++) {
            View row = row(view, i);
            texts.add(row == null ? null : ((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static List<String> titles(View view) {
        return texts(view, R.id.tv_title);
    }

    private static List<String> names(View view) {
        return texts(view, R.id.tv_name);
    }

    private static List<Boolean> panels(View view) {
        List<Boolean> panels = new ArrayList<>();
        // Reads panel visibility for each adapter position; every row must be bound, or row()
        // returns null and this throws.
        for (int i = 0; i < recycler(view).getAdapter().getItemCount(); i++) {
            panels.add(row(view, i).findViewById(R.id.ll_panel).getVisibility() == View.VISIBLE);
        }
        return panels;
    }

    private static void tap(View view, int position, int id) {
        // isShown is asserted first, so tapping a control hidden inside a closed panel fails the
        // test instead of silently doing nothing.
        View target = row(view, position).findViewById(id);
        assertTrue(target.isShown());
        target.performClick();
        // Idling runs whatever the click posted, such as dialogs and adapter updates.
        idle();
    }

    /** Opens the row's action panel when it is closed, then taps the action. */
    private static void act(View view, int position, int id) {
        if (!row(view, position).findViewById(R.id.ll_panel).isShown()) {
            tap(view, position, R.id.tv_title);
        }
        tap(view, position, id);
    }

    private static void menu(View view, int position, String label) {
        tap(view, position, R.id.iv_more_h);
        // The popup is taken as the latest one shown on the application's shadow; the label
        // doubles as the assert message, so a missing item names itself.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(label, DeviceHost.clickText(popup.getContentView(), label));
        idle();
    }

    private static void answer(String button) {
        // Fails with the button label as its message when the latest dialog has no such text.
        assertTrue(button, DeviceHost.clickText(DeviceHost.latestDialogView(), button));
        idle();
    }

    /** Types the name into the shown input dialog and confirms it. */
    private static void type(String text) {
        editText(DeviceHost.latestDialogView()).setText(text);
        answer("确定");
    }

    private static EditText editText(View view) {
        // Depth-first search that checks the view itself, then each child in order, and returns
        // null when no EditText exists; type() would then throw on setText.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while other threads (media scan, Glide) finish. */
    private static void waitFor(BooleanSupplier condition) {
        // Up to 150 rounds of 20 ms looper time plus a 10 ms real sleep, which is about 3 s of
        // looper time and 1.5 s of wall time. The condition is then asserted once more, so a
        // timeout fails the test.
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // waitFor declares no checked exceptions, so an interrupt is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
