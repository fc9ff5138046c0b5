package com.rallevel.agencyplus.versionupdate.callback;

/**
 * desc   : 自定义更新对话框的标记，设置后ShowUpdateActivity走showCustomDialog()
 * 本项目未设置，始终使用默认对话框
 */

public interface IVersionDialogCallback {
}
