/*
 * Tree node describing one directory. The constructor fixes name and children, while type, cache
 * and expiredTime are set afterwards. DirectoryContext walks the tree and creates each node inside
 * its parent.
 */
package com.rallevel.agencyplus.files;

import java.util.Collection;

/**
 * 一个受管目录：名字、类型（DirType.value()）、是否为缓存目录及缓存失效时间，可带子目录。
 */
public class Directory {

    private String name;
    private Collection<Directory> children;
    /**
     * Defaults to 0 when setType is never called. DirectoryContext keys paths by this value, so
     * when two nodes share a type, only the one created later is kept.
     */
    private int type;
    /**
     * 为 true 时，DirectoryContext 初始化时删除其中超过 expiredTime 未修改的文件
     */
    private boolean cache;
    /**
     * Given in milliseconds, and read only when cache is true.
     */
    private long expiredTime;

    public Directory(String name, Collection<Directory> children) {
        this.name = name;
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public Collection<Directory> getChildren() {
        return children;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

}
