/*
 * Gives empty bodies to all four PermissionResultCallBack methods, so a subclass overrides only
 * the results it needs and the others do nothing.
 */
package com.brinelia.lbsfamilymappp.utils.permission.util.lib.callback;

/**
 * Abstract though it has no abstract methods, so it can only be used through a subclass.
 */
public abstract class PermissionResultAdapter implements PermissionResultCallBack {
    /**
     * 用户给予权限(所有权限)
     */
    @Override
    public void onPermissionGranted() {

    }

    /**
     * 用户给予权限(部分权限)
     *
     * @param permissions 给予权限的权限列表
     */
    @Override
    public void onPermissionGranted(String... permissions) {

    }

    /**
     * 用户拒绝权限
     *
     * @param permissions 拒绝权限的权限列表
     */
    @Override
    public void onPermissionDenied(String... permissions) {

    }

    /**
     * 需要显示权限理由
     *
     * @param permissions 需要显示权限理由的权限列表
     */
    @Override
    public void onRationalShow(String... permissions) {

    }
}
