/*
 * Robolectric tests of the comment screens: lists, a comment written with a photo picked through
 * the album, photo list and zoom screens, a text comment, and the refusals. Each screen is built
 * on its own by open, with intents copied through a Parcel by delivered. Robolectric does not
 * carry results between these screens, so passResult hands each finished screen's result code and
 * intent to the screen that started it, in the order the screens close. The Gallery provider,
 * registered under the "media" authority, supplies the album rows the app queries.
 */
package com.solvitro.app.ui.more;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.solvitro.app.AppTestRunner;
import com.solvitro.app.R;
import com.solvitro.app.TestSupport;
import com.solvitro.app.bean.LazyCardEntityResponse.CommentDetail;
import com.solvitro.app.ui.activity.AprCardCommentActivity;
import com.solvitro.app.ui.activity.AprProductCommentActivity;
import com.solvitro.app.ui.activity.ImagePagerActivity;
import com.solvitro.app.ui.activity.comment.CommentActivity;
import com.solvitro.app.ui.activity.comment.MayAlbumSetActivity;
import com.solvitro.app.ui.activity.comment.MayCommentActivity;
import com.solvitro.app.ui.activity.comment.MayPhotoListActivity;
import com.solvitro.app.ui.activity.comment.MayPhotoZoomActivity;
import com.solvitro.app.ui.activity.comment.model.PhotoItemDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comment lists, writing a comment with photos from the album, replies, the photo viewer. */
@RunWith(AppTestRunner.class)
public class CommentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The device's gallery: one album "Camera" holding the photo files in {@link #photos}. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and never cleared in this class, so photos added by one test remain for later
         * tests in the same run.
         */
        static final ArrayList<String> photos = new ArrayList<>();

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // addRow must get as many values as there are columns, so a query for anything but
            // four columns fails; rows hold the index as id, the path, "1" and "Camera".
            MatrixCursor cursor = new MatrixCursor(columns);
            // Queries on a thumbnails path get an empty cursor.
            for (int i = 0; i < photos.size() && !uri.getPath().contains("thumbnails"); i++) {
                cursor.addRow(new Object[]{"" + i, photos.get(i), "1", "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override
        public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the photos are decoded as on a device
    public void photoCommentFromTheAlbumIsSentAndShowsFirstInTheProductList() throws Exception {
        TestSupport.logIn("12000000001");
        Gallery.photos.add(photo().getPath());
        // Registers Gallery under the authority "media", so the app's queries there reach it.
        Robolectric.setupContentProvider(Gallery.class, "media");

        AprProductCommentActivity list = open(AprProductCommentActivity.class,
                new Intent(app, AprProductCommentActivity.class).putExtra("productId", "1"));
        TestSupport.awaitNetwork();
        AdapterView<?> rows = list.findViewById(R.id.commentLV);
        List<String> stored = AppTestRunner.SERVER.comments("loancomments", 1);
        // The last comment the server stores for product 1 must be shown in row 0.
        assertTrue(texts(rows, 0).contains(stored.get(stored.size() - 1)));

        TestSupport.tap(list.findViewById(R.id.base_nav_right));
        Intent toCompose = TestSupport.nextStarted(list);
        MayCommentActivity compose = open(MayCommentActivity.class, toCompose);
        ((EditText) compose.findViewById(R.id.inputContent)).setText("Bagus sekali");
        AdapterView<?> grid = compose.findViewById(R.id.photoGridView);
        // Tapping cell 0 brings up the choice whose album text is tapped next.
        clickItem(grid, 0);
        clickText(compose, compose.getString(R.string.fromalbum));
        Intent toAlbums = TestSupport.nextStarted(compose);
        MayAlbumSetActivity albums = open(MayAlbumSetActivity.class, toAlbums);
        // decoded waits for the cover loaded off the main thread; a non-null drawable shows the
        // photo file was decoded.
        assertNotNull(decoded(TestSupport.row((AdapterView<?>) albums.findViewById(R.id.albumListView), 0)
                .findViewById(R.id.albumRowCoverIV)));
        clickItem((AdapterView<?>) albums.findViewById(R.id.albumListView), 0);
        Intent toPhotos = TestSupport.nextStarted(albums);
        MayPhotoListActivity photos = open(MayPhotoListActivity.class, toPhotos);
        clickItem((AdapterView<?>) photos.findViewById(R.id.gridView), 0);
        TestSupport.tap(photos.findViewById(R.id.finish_btn));
        // Results go back in closing order: photo list to album set, then album set to compose.
        passResult(photos, albums, toPhotos);
        passResult(albums, compose, toAlbums);
        // With a photo now in cell 0, this tap opens the zoom screen instead of the choice.
        clickItem(grid, 0);
        Intent toZoom = TestSupport.nextStarted(compose);
        MayPhotoZoomActivity zoom = open(MayPhotoZoomActivity.class, toZoom);
        // No clock time has passed since the earlier taps, so the guard is reset to let the exit
        // tap through.
        TestSupport.resetTapGuard();
        TestSupport.tap(zoom.findViewById(R.id.photo_bt_exit));
        passResult(zoom, compose, toZoom);
        assertEquals(2, grid.getCount());

        TestSupport.tap(compose.findViewById(R.id.base_nav_secondary));
        TestSupport.awaitNetwork();
        // The compose result reaches the list only after the send's network call, so the list
        // reloads with the new comment in place.
        passResult(compose, list, toCompose);
        TestSupport.awaitNetwork();
        CommentDetail first = (CommentDetail) rows.getItemAtPosition(0);
        assertEquals("Bagus sekali", first.content);
        // The first row is the comment just sent, with score 3 and an image path under /files/.
        assertEquals(3, (int) first.score);
        assertTrue(first.auximgstr.contains("/files/"));

        clickItem((AdapterView<?>) TestSupport.row(rows, 0).findViewById(R.id.gridView), 0);
        ImagePagerActivity pager = open(ImagePagerActivity.class, TestSupport.nextStarted(list));
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.imagePagerIndexTV)).getText().toString());
    }

    @Test
    public void textCommentIsSentAndShowsInTheCardList() {
        TestSupport.logIn("12000000002");
        CommentActivity editor = open(CommentActivity.class, new Intent(app, CommentActivity.class)
                .putExtra("commentType", "cardcomments").putExtra("commentId", 1202));
        ((EditText) editor.findViewById(R.id.commentInput)).setText("Kartu bagus");
        TestSupport.resetTapGuard();
        TestSupport.tap(editor.findViewById(R.id.base_nav_secondary));
        TestSupport.awaitNetwork();
        assertTrue(editor.isFinishing());
        assertEquals(Collections.singletonList("Kartu bagus"), AppTestRunner.SERVER.comments("cardcomments", 1202));

        AprCardCommentActivity cards = open(AprCardCommentActivity.class,
                new Intent(app, AprCardCommentActivity.class).putExtra("commentId", "1202"));
        TestSupport.awaitNetwork();
        assertTrue(texts((AdapterView<?>) cards.findViewById(R.id.commentLV), 0).contains("Kartu bagus"));
    }

    @Test
    public void emptyCommentTooManyPhotosAndLoggedOutUserAreRefused() throws Exception {
        OkGo.getInstance().getCommonHeaders().put("token", ""); // logged out: no session left from other tests
        MayCommentActivity compose = open(MayCommentActivity.class, new Intent(app, MayCommentActivity.class)
                .putExtra("commentType", "cardcomments").putExtra("commentId", "1203"));
        View send = compose.findViewById(R.id.base_nav_secondary);
        TestSupport.tap(send);
        // With no text and no photo the send is refused before any network call.
        assertEquals("请输入您评论的内容和图片", ShadowToast.getTextOfLatestToast());

        ((EditText) compose.findViewById(R.id.inputContent)).setText("Tanpa login");
        TestSupport.tap(send);
        TestSupport.awaitNetwork();
        // Without a session the send leaves the screen open and the server stores nothing.
        assertFalse(compose.isFinishing());
        assertTrue(AppTestRunner.SERVER.comments("cardcomments", 1203).isEmpty());

        // With 8 photos on the comment, the album may add only one more.
        AdapterView<?> grid = compose.findViewById(R.id.photoGridView);
        clickItem(grid, 0);
        clickText(compose, compose.getString(R.string.fromalbum));
        Intent toAlbums = TestSupport.nextStarted(compose);
        // Hands back eight photo items as the album screen's result.
        shadowOf(compose).receiveResult(toAlbums, 47, new Intent().putExtra("image_list", photoItems(8)));
        clickItem(grid, 8);
        clickText(compose, compose.getString(R.string.fromalbum));
        // The room is read from the compose screen's own intent and passed on, so the limit
        // checked below is the one compose worked out.
        int room = TestSupport.nextStarted(compose).getIntExtra("can_add_image_size", -1);
        MayPhotoListActivity photos = open(MayPhotoListActivity.class, new Intent(app, MayPhotoListActivity.class)
                .putExtra("image_list", photoItems(2)).putExtra("can_add_image_size", room));
        AdapterView<?> photoGrid = photos.findViewById(R.id.gridView);
        clickItem(photoGrid, 0);
        clickItem(photoGrid, 1);
        // The second pick goes past the room of one.
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
    }

    private File photo() throws Exception {
        // Each call rewrites the same cache file, so every item from photoItems points to one
        // path.
        File file = new File(app.getCacheDir(), "comment.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        }
        return file;
    }

    private ArrayList<PhotoItemDetails> photoItems(int count) throws Exception {
        ArrayList<PhotoItemDetails> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PhotoItemDetails item = new PhotoItemDetails();
            // The index as a string keeps each item's imageId distinct.
            item.imageId = "" + i;
            item.sourcePath = photo().getPath();
            items.add(item);
        }
        return items;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, delivered(intent)).setup().get();
    }

    /** The intent as the system hands it over: through a Parcel, so its extras are copies. */
    private static Intent delivered(Intent intent) {
        // null passes through, because a finished screen may set no result intent.
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The read must start at position 0, where writeToParcel began.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    private static void clickItem(AdapterView<?> view, int position) {
        TestSupport.tap(TestSupport.row(view, position));
    }

    /** The picture the view shows once the app's decoding thread has answered, or null after 5 s. */
    private static Drawable decoded(ImageView view) throws InterruptedException {
        // At most 250 × 20 ms = 5 s; idling the main looper each round lets the decoded picture be
        // posted to the view.
        for (int i = 0; i < 250 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getDrawable();
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void passResult(Activity from, Activity to, Intent request) {
        assertTrue(from.isFinishing());
        // The result is copied through delivered, so the receiving screen gets its own extras, as
        // it would from the system.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), delivered(shadowOf(from).getResultIntent()));
    }

    private static void clickText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Taps the first view with that text; if none is found, get(0) throws
        // IndexOutOfBoundsException.
        TestSupport.tap(found.get(0));
    }

    private static ArrayList<String> texts(AdapterView<?> rows, int position) {
        // Asks the adapter for a new row view instead of an on-screen child, so a row out of view
        // can be read too.
        return new ArrayList<>(TestSupport.visibleTexts(rows.getAdapter().getView(position, null, (ViewGroup) rows)));
    }
}
