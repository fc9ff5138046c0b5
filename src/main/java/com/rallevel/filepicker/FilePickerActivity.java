/*
 * Lets the user browse external storage from its root and pick files. onCreate reads and
 * normalises the options FilePicker put into the Intent. showDir rebuilds mItems for one directory
 * and refreshes the list. onItemClick either descends into a directory or toggles a file in
 * mSelected, subject to the count and size limits. Back climbs toward mRoot before leaving the
 * screen. The confirm button returns mSelected with RESULT_OK; leaving any other way sets no
 * result.
 */
package com.rallevel.filepicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rallevel.agencyplus.R;
import com.rallevel.filepicker.bean.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * 文件选择页：从外部存储根目录开始逐级浏览，目录在前、文件按排序方式在后，只列出指定扩展名的文件；
 * 点文件勾选（受个数和大小上限限制），"确定"把选中的文件返回给调用方
 */
public class FilePickerActivity extends AppCompatActivity {

    private File mRoot;
    private File mCurrentDir;
    private int maxCount;
    /**
     * Size limit in bytes; 0 means no limit.
     */
    private long maxSizeBytes;
    /**
     * Lower-case extensions without the dot; an empty list lets every file match.
     */
    private List<String> fileTypes = new ArrayList<>();
    private int sortType;

    /**
     * Entries of the directory on screen, directories first. The adapter and the click listener
     * both index into it by list position.
     */
    private final List<EssFile> mItems = new ArrayList<>();
    /**
     * Chosen files from every directory visited. The list survives navigation, and entries are
     * compared by absolute path.
     */
    private final ArrayList<EssFile> mSelected = new ArrayList<>();

    private TextView tvPath;
    private View emptyView;
    private ListView listView;
    private Button btnConfirm;
    private FileAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filepicker_activity);
        Intent intent = getIntent();
        maxCount = intent.getIntExtra(FilePicker.EXTRA_MAX_COUNT, 0);
        // The long factors keep the product from overflowing int. For example, 5 MB becomes 5 *
        // 1024 * 1024 = 5242880 bytes.
        maxSizeBytes = intent.getIntExtra(FilePicker.EXTRA_MAX_SIZE, 0) * 1024L * 1024L;
        sortType = intent.getIntExtra(FilePicker.EXTRA_SORT_TYPE, FilePicker.SORT_NAME);
        String[] types = intent.getStringArrayExtra(FilePicker.EXTRA_FILE_TYPES);
        if (types != null) {
            for (String type : types) {
                // Normalises each type so that ".PDF", " pdf" and "pdf" all become "pdf". Entries
                // left blank are dropped.
                String t = type.trim().toLowerCase(Locale.ROOT);
                if (t.startsWith(".")) {
                    t = t.substring(1);
                }
                if (!t.isEmpty()) {
                    fileTypes.add(t);
                }
            }
        }

        tvPath = findViewById(R.id.filepicker_path);
        emptyView = findViewById(R.id.filepicker_empty);
        listView = findViewById(R.id.filepicker_list);
        btnConfirm = findViewById(R.id.filepicker_confirm);
        mAdapter = new FileAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(mItems.get(position)));
        findViewById(R.id.filepicker_back).setOnClickListener(v -> onBackPressed());
        btnConfirm.setOnClickListener(v -> {
            Intent data = new Intent();
            // The list can be put into the Intent because EssFile is Parcelable.
            data.putParcelableArrayListExtra(FilePicker.RESULT_SELECTION, mSelected);
            setResult(RESULT_OK, data);
            finish();
        });

        mRoot = Environment.getExternalStorageDirectory();
        showDir(mRoot);
    }

    @Override
    public void onBackPressed() {
        // Back climbs one level until the root is shown or a directory has no parent. After that
        // it falls through to the default behaviour, which leaves the screen.
        if (mCurrentDir != null && !mCurrentDir.equals(mRoot) && mCurrentDir.getParentFile() != null) {
            showDir(mCurrentDir.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    private void onItemClick(EssFile item) {
        if (item.isDirectory()) {
            showDir(new File(item.getAbsolutePath()));
            return;
        }
        // Tapping a file that is already chosen always deselects it; the limits are checked only
        // when adding. Example: maxCount 3 with 3 chosen shows a toast and changes nothing.
        EssFile chosen = findSelected(item);
        if (chosen != null) {
            mSelected.remove(chosen);
        } else if (maxSizeBytes > 0 && item.getSize() > maxSizeBytes) {
            Toast.makeText(this, "文件大小不能超过" + (maxSizeBytes / 1024 / 1024) + "M", Toast.LENGTH_SHORT).show();
            return;
        } else if (maxCount > 0 && mSelected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "个文件", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(item);
        }
        updateConfirm();
        mAdapter.notifyDataSetChanged();
    }

    private EssFile findSelected(EssFile item) {
        for (EssFile file : mSelected) {
            // Compares by path rather than identity because showDir creates new EssFile objects
            // each time. An item on screen is therefore never the same object as the stored one.
            if (file.getAbsolutePath().equals(item.getAbsolutePath())) {
                return file;
            }
        }
        return null;
    }

    private void updateConfirm() {
        btnConfirm.setEnabled(!mSelected.isEmpty());
        // Disabled while nothing is chosen. The label shows the count, plus the limit when there
        // is one, for example "(2/5)".
        btnConfirm.setText(maxCount > 0 ? "确定(" + mSelected.size() + "/" + maxCount + ")" : "确定(" + mSelected.size() + ")");
    }

    private void showDir(File dir) {
        mCurrentDir = dir;
        tvPath.setText(dir.getAbsolutePath());
        List<EssFile> dirs = new ArrayList<>();
        List<EssFile> files = new ArrayList<>();
        // listFiles returns null for a directory that cannot be read, and that case falls through
        // to the empty view.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    dirs.add(new EssFile(child));
                } else if (matchesType(child.getName())) {
                    files.add(new EssFile(child));
                }
            }
        }
        // Directories are always sorted by name, ignoring case; only files follow sortType.
        Collections.sort(dirs, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(files, fileComparator());
        mItems.clear();
        mItems.addAll(dirs);
        mItems.addAll(files);
        emptyView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(mItems.isEmpty() ? View.GONE : View.VISIBLE);
        // Also called here so that the button matches mSelected after every directory change,
        // including the first one from onCreate.
        updateConfirm();
        mAdapter.notifyDataSetChanged();
    }

    private boolean matchesType(String name) {
        if (fileTypes.isEmpty()) {
            return true;
        }
        int dot = name.lastIndexOf('.');
        // Only the text after the last dot counts, so "a.tar.gz" gives "gz". When a filter is set,
        // a name with no dot never matches, and neither does "a." because blank types were dropped
        // in onCreate.
        return dot >= 0 && fileTypes.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private Comparator<EssFile> fileComparator() {
        switch (sortType) {
            case FilePicker.SORT_SIZE:
                // Size and time sort in descending order, largest or newest first. The default
                // branch also covers unknown sortType values.
                return (a, b) -> Long.compare(b.getSize(), a.getSize());
            case FilePicker.SORT_TIME:
                return (a, b) -> Long.compare(b.getLastModified(), a.getLastModified());
            default:
                return (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        }
    }

    private class FileAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so each branch sets both the info text and the checkbox
            // visibility; otherwise a stale state from an earlier row would remain.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.filepicker_item, parent, false);
            EssFile item = mItems.get(position);
            ((TextView) view.findViewById(R.id.filepicker_item_name)).setText(item.getName());
            TextView info = view.findViewById(R.id.filepicker_item_info);
            CheckBox check = view.findViewById(R.id.filepicker_item_check);
            if (item.isDirectory()) {
                info.setText("文件夹");
                check.setVisibility(View.GONE);
            } else {
                info.setText(Formatter.formatFileSize(parent.getContext(), item.getSize()) + "  "
                        + DateFormat.format("yyyy-MM-dd HH:mm", item.getLastModified()));
                check.setVisibility(View.VISIBLE);
                // The checked state is recomputed from mSelected on every bind rather than kept in
                // the row.
                check.setChecked(findSelected(item) != null);
            }
            return view;
        }
    }
}
