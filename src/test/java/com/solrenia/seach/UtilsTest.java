/*
 * Unit checks for the utility classes: event-name cleaning and what reaches the analytics log,
 * stream copying with progress, moving a file into MediaStore on current and pre-Q SDK levels,
 * resolving file and document URIs to paths, the image loader on a destroyed screen, and item-type
 * fallbacks in the list beans. Each test builds its own inputs in the Robolectric sandbox. The
 * pre-Q test swaps the media provider and Build.VERSION.SDK_INT, restoring the SDK level in a
 * finally block.
 */
package com.solrenia.seach;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.solrenia.seach.activity.RestoringActivity;
import com.solrenia.seach.model.PrivacyBean;
import com.solrenia.seach.model.SMSBean;
import com.solrenia.seach.util.EventTracker;
import com.solrenia.seach.util.FileRecoverUtil;
import com.solrenia.seach.util.GlideImageLoader;
import com.solrenia.seach.util.UriPathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.Channels;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eventNamesKeepOnlyLettersDigitsAndUnderscores() {
        // Dots become underscores while letters, digits and existing underscores pass through
        // unchanged.
        assertEquals("PV_pur_buycom_solrenia_seach_activity_SmsActivity",
                EventTracker.sanitizeEventName("PV_pur_buycom.solrenia.seach.activity.SmsActivity"));
        // Each other character maps to one underscore: the space, '-' and '%' in "a b-%c" give
        // a_b__c.
        assertEquals("a_b__c", EventTracker.sanitizeEventName("a b-%c"));
    }

    @Test
    public void firebaseGetsTheCleanedEventNameAndKey() {
        EventTracker.logEventWithValue(app, "ad show", "x");
        // The logged line starts with the cleaned event name, then a bundle whose key is also the
        // cleaned name, holding the passed value.
        assertTrue(TestSupport.lastFirebaseEvent().startsWith("ad_show Bundle[{ad_show=x}]"));
        EventTracker.logEventWithParam(app, "ad click", "ad type", "y");
        // logEventWithParam cleans its separate parameter key too, "ad type" becoming ad_type.
        assertTrue(TestSupport.lastFirebaseEvent().startsWith("ad_click Bundle[{ad_type=y}]"));
    }

    @Test
    public void copyStreamCopiesReportsProgressAndRefusesNull() {
        byte[] data = "restored bytes".getBytes();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(FileRecoverUtil.copyStream(new ByteArrayInputStream(data), out));
        assertArrayEquals(data, out.toByteArray());

        List<Long> progress = new ArrayList<>();
        // Three full buffers with available() reporting the whole length: 0 is reported first,
        // then 1/3 and 2/3 truncate to 33 and 66, and the end reports 100.
        byte[] large = new byte[FileRecoverUtil.BUFFER_SIZE * 3];
        assertTrue(FileRecoverUtil.copyStreamWithProgress(new ByteArrayInputStream(large), new ByteArrayOutputStream(), progress::add));
        assertEquals(List.of(0L, 33L, 66L, 100L), progress);
        // A stream of unknown length reports 0 from available().
        progress.clear();
        // Wrapping the stream in a channel hides the length, so only the starting 0 and the final
        // 100 are reported.
        assertTrue(FileRecoverUtil.copyStreamWithProgress(Channels.newInputStream(Channels.newChannel(new ByteArrayInputStream(large))), new ByteArrayOutputStream(), progress::add));
        assertEquals(List.of(0L, 100L), progress);

        // A null stream on either side returns false.
        assertFalse(FileRecoverUtil.copyStream(null, out));
        assertFalse(FileRecoverUtil.copyStream(new ByteArrayInputStream(data), null));
    }

    @Test
    public void moveToMediaStoreCopiesThenDeletesTheSource() throws Exception {
        File source = new File(app.getCacheDir(), "photo.jpg");
        Files.write(source.toPath(), new byte[2048]);
        File target = new File(Environment.getExternalStorageDirectory(), "DCIM/Restore/photo.jpg");

        // A write error keeps the source and removes the pending row (the first insert: id 1).
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // The first insert gets row id 1, so this move's pending row gets this Uri, and its output
        // stream throws on every write.
        Uri row = Uri.parse(MediaStore.Files.getContentUri("external_primary") + "/1");
        resolver.registerOutputStream(row, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("disk full");
            }
        });
        // The failed write keeps the source file and deletes the pending row.
        assertFalse(FileRecoverUtil.moveFileToMediaStore(app, source.getPath(), target.getPath()));
        assertTrue(source.exists());
        assertTrue(resolver.getDeletedUris().contains(row));

        // The next insert gets a different row with a working stream, so the move succeeds and
        // removes the source.
        assertTrue(FileRecoverUtil.moveFileToMediaStore(app, source.getPath(), target.getPath()));
        assertFalse(source.exists());
        // Moving again fails because the source is gone, and "/" is refused as a target.
        assertFalse(FileRecoverUtil.moveFileToMediaStore(app, source.getPath(), target.getPath()));
        assertFalse(FileRecoverUtil.moveFileToMediaStore(app, source.getPath(), "/"));
    }

    @Test
    public void beforeQAFailedInsertWritesTheNumberedCopyAndKeepsTheExistingFile() throws Exception {
        // The replacement media provider answers every insert with null, so moveFileToMediaStore
        // cannot create a MediaStore row here.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        File source = new File(app.getCacheDir(), "photo.jpg");
        Files.write(source.toPath(), new byte[2048]);
        File target = new File(Environment.getExternalStorageDirectory(), "DCIM/Restore/photo.jpg");
        target.getParentFile().mkdirs();
        // A three-byte file already sits at the target name.
        Files.write(target.toPath(), new byte[3]);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static for the whole sandbox, so P is set only around the call and restored
        // in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            assertTrue(FileRecoverUtil.moveFileToMediaStore(app, source.getPath(), target.getPath()));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The existing target keeps its three bytes and the 2048-byte copy lands under the
        // numbered name photo(1).jpg.
        assertEquals(3, target.length());
        assertEquals(2048, new File(target.getParent(), "photo(1).jpg").length());
    }

    @Test
    public void uriPathsResolveFileAndDocumentUris() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Download/a.txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[1]);
        // A file Uri maps straight to its path, but only when the file exists; a missing file
        // gives null.
        assertEquals(file.getPath(), UriPathUtil.getFilePathFromUri(app, Uri.fromFile(file)));
        assertNull(UriPathUtil.getFilePathFromUri(app, Uri.fromFile(new File(file.getParent(), "gone.txt"))));

        for (String authority : new String[]{"com.android.externalstorage.documents", "com.android.providers.downloads.documents"}) {
            ResolveInfo info = new ResolveInfo();
            info.providerInfo = new ProviderInfo();
            info.providerInfo.authority = authority;
            // DocumentsContract accepts a document Uri only when its authority resolves as a
            // documents provider, so both authorities are registered for PROVIDER_INTERFACE.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        }
        Uri primary = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:Download/a.txt");
        // A primary-volume id maps under external storage; an id on another volume gives null.
        assertEquals(file.getPath(), UriPathUtil.getFilePathFromUri(app, primary));
        Uri sdCard = DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "1A2B-3C4D:Download/a.txt");
        assertNull(UriPathUtil.getFilePathFromUri(app, sdCard));
        // A raw: download id carries the path after the prefix; an msf: id gives null.
        Uri raw = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "raw:" + file.getPath());
        assertEquals(file.getPath(), UriPathUtil.getFilePathFromUri(app, raw));
        Uri mediaStoreId = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:12");
        assertNull(UriPathUtil.getFilePathFromUri(app, mediaStoreId));
    }

    @Test
    public void imageLoaderSkipsAClosedScreen() {
        ActivityController<RestoringActivity> controller = Robolectric.buildActivity(RestoringActivity.class).setup();
        ImageView live = new ImageView(controller.get());
        // On a live screen the loader sets a drawable even though the file does not exist.
        GlideImageLoader.getInstance().loadGridImage(controller.get(), "file:///missing.jpg", live);
        assertNotNull(live.getDrawable());

        // After destroy the same call leaves the view without a drawable.
        controller.pause().stop().destroy();
        ImageView closed = new ImageView(app);
        GlideImageLoader.getInstance().loadGridImage(controller.get(), "file:///missing.jpg", closed);
        assertNull(closed.getDrawable());
    }

    @Test
    public void itemTypesFallBackToFileAndSmsType() {
        assertEquals(PrivacyBean.DATE_VIEW, new PrivacyBean(0, "", "", PrivacyBean.DATE_VIEW, 1, 0, 3, 0).getItemType());
        // An unknown PrivacyBean type such as 99 falls back to FILE_VIEW.
        assertEquals(PrivacyBean.FILE_VIEW, new PrivacyBean(0, "", "", 99, 1, 0, 3, 0).getItemType());
        // SMSBean maps type 1 to RECEIVE and 2 to SEND, the SMS provider's inbox and sent type
        // codes.
        assertEquals(SMSBean.RECEIVE, new SMSBean(1, 0, "+1", null, 1, "hi").getItemType());
        assertEquals(SMSBean.SEND, new SMSBean(1, 0, "+1", null, 2, "hi").getItemType());
    }
}
