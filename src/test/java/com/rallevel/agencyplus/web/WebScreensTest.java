/*
 * Starts the document reader, the file picker and the calendar test screen through the same calls
 * the app uses. Each test then takes the intent that call fired and builds the target activity
 * from it in Robolectric. startedBy runs a starter and returns the next intent the host activity
 * launched. The picker test first lays out real files on the mounted shadow external storage. The
 * calendar test registers FakeCalendar under the calendar authority, so the screen's inserts and
 * deletes land in static lists that the test can read.
 */
package com.rallevel.agencyplus.web;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.os.Environment;
import android.widget.ListView;

import com.rallevel.agencyplus.R;
import com.rallevel.agencyplus.mvp.web.TbsReaderActivity;
import com.rallevel.agencyplus.mvp.web.TestActivity;
import com.rallevel.filepicker.FilePicker;
import com.rallevel.filepicker.FilePickerActivity;
import com.rallevel.filepicker.bean.EssFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TbsReaderActivity and the file picker screen, started by their intents. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The starter is expected to launch an activity from host. Robolectric's
     * getNextStartedActivity returns null when none was started, which would fail the build that
     * follows.
     */
    private Intent startedBy(Runnable starter, Activity host) {
        starter.run();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void tbsReaderOpensALocalDocumentAndRefusesAMissingOne() throws Exception {
        // A real file with some bytes in it, so the reader gets past its path check and reaches
        // the unsupported-format path instead.
        File doc = new File(app.getFilesDir(), "plan.docx");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write("方案".getBytes("UTF-8"));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = startedBy(() -> TbsReaderActivity.toActivity(host, doc.getAbsolutePath()), host);
        // The served TBS SDK has no document reader (its TbsReaderView refuses to be made).
        Robolectric.buildActivity(TbsReaderActivity.class, intent).setup();
        assertEquals("暂不支持打开该格式文件", ShadowToast.getTextOfLatestToast());

        // A path that does not exist gives the other toast. Checking it second means the latest
        // toast is known to be the new one.
        Intent missing = startedBy(() -> TbsReaderActivity.toActivity(host, "/sdcard/none.xlsx"), host);
        Robolectric.buildActivity(TbsReaderActivity.class, missing).setup();
        assertEquals("文件路径不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filePickerReturnsTheChosenFilesWithinItsLimits() throws Exception {
        // Marks external storage as mounted so the picker can list the files created under its
        // root.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        File docs = new File(root, "Documents");
        docs.mkdirs();
        // Two small pdfs, a txt that the type filter should hide, and a 2 MiB pdf that is over the
        // 1 MB limit set below.
        new FileOutputStream(new File(docs, "a.pdf")).close();
        new FileOutputStream(new File(docs, "b.pdf")).close();
        new FileOutputStream(new File(docs, "c.txt")).close();
        try (FileOutputStream big = new FileOutputStream(new File(docs, "big.pdf"))) {
            big.write(new byte[2 * 1024 * 1024]);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Limits are one file, a size limit of 1 (shown in the toast as 1M), pdf only, and sorting
        // by name.
        FilePicker.from(host).setMaxCount(1).setMaxSize(1).setFileTypes(new String[]{"pdf"})
                .setSortType(FilePicker.SORT_NAME).requestCode(1001).start();
        // The picker is started for a result, so its intent is taken from the for-result record.
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.filepicker_list);
        // Opening Documents lists 3 entries: a.pdf, b.pdf and big.pdf. The txt file is filtered
        // out by type.
        list.performItemClick(null, indexOf(list, "Documents"), 0);
        assertEquals(3, list.getAdapter().getCount());
        // The oversized file is refused with the size toast and is not selected.
        list.performItemClick(null, indexOf(list, "big.pdf"), 0);
        assertEquals("文件大小不能超过1M", ShadowToast.getTextOfLatestToast());
        // a.pdf is selected. Tapping b.pdf then exceeds the count of 1, so only the count toast
        // appears and the selection stays at a.pdf.
        list.performItemClick(null, indexOf(list, "a.pdf"), 0);
        list.performItemClick(null, indexOf(list, "b.pdf"), 0);
        assertEquals("最多只能选择1个文件", ShadowToast.getTextOfLatestToast());
        // Selecting files does not close the picker; only the confirm button does.
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.filepicker_confirm).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<EssFile> chosen = shadowOf(picker).getResultIntent().getParcelableArrayListExtra(FilePicker.RESULT_SELECTION);
        assertEquals(1, chosen.size());
        assertEquals(new File(docs, "a.pdf").getAbsolutePath(), chosen.get(0).getAbsolutePath());
    }

    @Test
    public void testScreenButtonsAddAndDeleteTheCalendarEvent() {
        // Registers the fake provider for the calendar authority, so the screen's resolver calls
        // reach it. The read and write permissions are granted because calendar access checks
        // them.
        Robolectric.setupContentProvider(FakeCalendar.class, CalendarContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        TestActivity screen = Robolectric.buildActivity(TestActivity.class,
                new Intent(app, TestActivity.class)).setup().get();
        // The first button adds exactly one event and three reminder rows. It first creates a
        // calendar, because the initial query returns no rows.
        screen.findViewById(R.id.test_button1).performClick();
        assertEquals(1, FakeCalendar.events.size());
        assertEquals("日程4", FakeCalendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        assertEquals(3, FakeCalendar.reminders);
        // The second button deletes the event by its UID, leaving the list empty.
        screen.findViewById(R.id.test_button2).performClick();
        assertTrue(FakeCalendar.events.isEmpty());
    }

    /** The calendar provider: one calendar once made, its events and a count of reminders. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * These fields are static so the test can read them without holding the provider instance.
         * onCreate resets them so that state does not carry over between tests.
         */
        static final List<ContentValues> events = new ArrayList<>();
        static int reminders;
        static boolean calendar;

        @Override
        public boolean onCreate() {
            events.clear();
            reminders = 0;
            calendar = false;
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CalendarContract.Calendars._ID});
            if (calendar) {
                cursor.addRow(new Object[]{1L});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts are told apart by the first path segment. A "calendars" insert marks the
            // calendar as existing and answers id 1. An "events" insert stores the values and
            // answers the list size, so the first event gets id 1. Any other insert is counted as
            // a reminder.
            String table = uri.getPathSegments().get(0);
            if ("calendars".equals(table)) {
                calendar = true;
                return ContentUris.withAppendedId(CalendarContract.Calendars.CONTENT_URI, 1);
            }
            if ("events".equals(table)) {
                events.add(values);
                return ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, events.size());
            }
            reminders++;
            return ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, reminders);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // The last selection argument is taken as the event's UID. With three or more
            // arguments, args[1] must also match the title. The count returned is how many events
            // were removed, for example 1 when the single stored event matches.
            int before = events.size();
            String id = args[args.length - 1];
            events.removeIf(e -> id.equals(e.getAsString(CalendarContract.Events.UID_2445))
                    && (args.length < 3 || args[1].equals(e.getAsString(CalendarContract.Events.TITLE))));
            return before - events.size();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Finds an entry's position by its EssFile name, which is what performItemClick needs. It
     * throws an AssertionError carrying the name, so a missing entry fails the test and reports
     * which file it was.
     */
    private static int indexOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((EssFile) list.getAdapter().getItem(i)).getName().equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }
}
