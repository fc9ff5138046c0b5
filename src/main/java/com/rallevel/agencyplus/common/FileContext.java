/*
 * Declares the fixed set of eight subdirectories kept under one base path: log, crash, image,
 * file, bundle, audio, cache and office. initDirectories hands this list to DirectoryContext in
 * that order. newDirectory builds each entry, naming it after the enum constant and setting its
 * type value.
 */
package com.rallevel.agencyplus.common;

import android.content.Context;

import com.rallevel.agencyplus.files.DirType;
import com.rallevel.agencyplus.files.Directory;
import com.rallevel.agencyplus.files.DirectoryContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileContext extends DirectoryContext { //继承自DirectoryContext
    /**
     * 24 * 60 * 60 = 86,400 as an int, then * 1000L gives 86,400,000 ms as a long.
     */
    private static final long ONE_DAY_MS = 24 * 60 * 60 * 1000L;

    FileContext(Context context, String path) {
        super(context, path);
    }

    @Override
    protected Collection<Directory> initDirectories() {
        List<Directory> directories = new ArrayList<>();
        directories.add(newDirectory(DirType.log));
        directories.add(newDirectory(DirType.crash));
        directories.add(newDirectory(DirType.image));
        directories.add(newDirectory(DirType.file));
        directories.add(newDirectory(DirType.bundle));
        directories.add(newDirectory(DirType.audio));
        directories.add(newDirectory(DirType.cache));
        directories.add(newDirectory(DirType.office));
        return directories;
    }

    private Directory newDirectory(DirType dirType) {
        // The directory name is the enum constant's name(), so DirType.cache gives "cache"; the
        // null second argument is passed through as given.
        Directory directory = new Directory(dirType.name(), null);
        directory.setType(dirType.value());

        //针对Cache目录，设置可被缓存，失效时间为1天
        if (dirType.equals(DirType.cache)) {
            directory.setCache(true);
            directory.setExpiredTime(ONE_DAY_MS);
        }
        return directory;
    }

}
