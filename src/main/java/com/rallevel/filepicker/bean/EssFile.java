/*
 * Immutable snapshot of a File's path, name, size, modification time and directory flag, taken
 * once in the constructor. Sorting and displaying the list therefore never touch the filesystem
 * again. It is Parcelable so that a list can travel in a result Intent; writeToParcel and the
 * Parcel constructor must keep the same field order.
 */
package com.rallevel.filepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

/**
 * 文件选择器列出的一个文件（或目录），可放进 Intent 返回
 */
public class EssFile implements Parcelable {

    private final String absolutePath;
    private final String name;
    private final long size;
    private final long lastModified;
    private final boolean directory;

    public EssFile(File file) {
        absolutePath = file.getAbsolutePath();
        name = file.getName();
        directory = file.isDirectory();
        // Directories record size 0 because File.length is unspecified for them, which keeps
        // sorting by size stable.
        size = directory ? 0 : file.length();
        lastModified = file.lastModified();
    }

    protected EssFile(Parcel in) {
        absolutePath = in.readString();
        name = in.readString();
        size = in.readLong();
        lastModified = in.readLong();
        // Reads in exactly the order writeToParcel writes: path, name, size, time, then the flag
        // as one byte.
        directory = in.readByte() != 0;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }

    public boolean isDirectory() {
        return directory;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(absolutePath);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(lastModified);
        dest.writeByte((byte) (directory ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EssFile> CREATOR = new Creator<EssFile>() {
        @Override
        public EssFile createFromParcel(Parcel in) {
            return new EssFile(in);
        }

        @Override
        public EssFile[] newArray(int size) {
            return new EssFile[size];
        }
    };
}
