package com.brinelia.lbsfamilymappp.utils.permission.util.lib.callback;

/**
 * Per-event callbacks for a permission request. The no-argument grant means every requested
 * permission was given.
 */
public interface PermissionResultCallBack {
    /**
     * 用户给予权限(所有权限)
     */
    void onPermissionGranted();

    /**
     * 用户给予权限(部分权限)
     * @param permissions 给予权限的权限列表
     */
    void onPermissionGranted(String... permissions);

    /**
     * 用户拒绝权限
     * @param permissions 拒绝权限的权限列表
     */
    void onPermissionDenied(String... permissions);

    /**
     * 需要显示权限理由
     * @param permissions 需要显示权限理由的权限列表
     */
    void onRationalShow(String... permissions);

}
