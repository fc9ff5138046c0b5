package com.rallevel.agencyplus.rn;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.rn.image.PhotoBrowerModule;
import com.rallevel.agencyplus.wedgit.ShowPicuturesZoomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PhotoBrowerModule.browse: the pictures in a zoomable pager at the index; a picture saved to the album. */
@RunWith(RobolectricTestRunner.class)
public class PhotoBrowserTest {

    private Activity host;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        host = RnHost.start();
        server = TestEnv.server();
    }

    private ShowPicuturesZoomDialog browse(String json, int index) {
        // TestEnv.idle(0) lets posted work run so that the dialog is showing before
        // getLatestDialog is read.
        RnHost.module(PhotoBrowerModule.class).browse(json, index);
        TestEnv.idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails unless the latest dialog is a ShowPicuturesZoomDialog that is showing.
        assertTrue(dialog instanceof ShowPicuturesZoomDialog && dialog.isShowing());
        return (ShowPicuturesZoomDialog) dialog;
    }

    @Test
    public void browseShowsTheIndexAndSavesToTheAlbum() throws Exception {
        // Two PNGs of different colours are served, so each page has its own picture.
        String a = server.addDownload("pics/a.png", Files.readAllBytes(Media.png("a.png", 0xffcc3300).toPath()));
        String b = server.addDownload("pics/b.png", Files.readAllBytes(Media.png("b.png", 0xff0033cc).toPath()));
        ShowPicuturesZoomDialog dialog = browse("[\"" + a + "\",\"" + b + "\"]", 1);
        ViewPager pager = dialog.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        TestEnv.waitFor(() -> pager.getChildCount() == 2
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null
                && ((ImageView) pager.getChildAt(1)).getDrawable() != null);

        Uri row = Uri.parse("content://media/external/images/media/1");
        ShadowContentResolver resolver = shadowOf(host.getContentResolver());
        // Next insert id 1 gives exactly the row URI above, so the stream registered for it
        // receives the saved picture's bytes.
        resolver.setNextDatabaseIdForInserts(1);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        resolver.registerOutputStream(row, saved);
        // The storage permissions are granted just before the click that saves.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.tv_save).performClick();
        // The save ends with a toast, so waiting for it means the write has finished.
        TestEnv.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
        // The insert goes under Pictures/ExampleAlbum, and the toast names that path with the
        // inserted display name.
        assertEquals("Pictures/ExampleAlbum", values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals("图片保存在:Pictures/ExampleAlbum/" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME),
                ShadowToast.getTextOfLatestToast());
        // The bytes written to the row must decode as an image.
        assertNotNull(ImageIO.read(new ByteArrayInputStream(saved.toByteArray())));
    }

    /** An empty address shows the error image and loads nothing. */
    @Test
    public void emptyAddressShowsTheErrorImage() {
        // A single empty address is given, at index 0.
        ShowPicuturesZoomDialog dialog = browse("[\"\"]", 0);
        ImageView page = (ImageView) ((ViewPager) dialog.findViewById(R.id.viewpager)).getChildAt(0);
        // The page's background is expected to be created from the error drawable resource.
        assertEquals(R.drawable.image_error_300_200, shadowOf(page.getBackground()).getCreatedFromResId());
    }
}
