/*
 * Declares a single callback that receives the outcome of a permission request as three lists of
 * PermissionInfo: the details of every permission, the granted ones and the denied ones.
 */
package com.brinelia.lbsfamilymappp.utils.permission.util.lib.callback;

import com.brinelia.lbsfamilymappp.utils.permission.util.lib.PermissionInfo;

import java.util.List;

public interface PermissionOriginResultCallBack  {
    /**
     * 获取授权结果回调
     *
     * @param allPermissionDetails  所有权限的授权信息
     * @param grantedPermissions    已授权的权限
     * @param deniedPermissions     未授权的权限
     */
    void onResult(List<PermissionInfo> allPermissionDetails,
                  List<PermissionInfo> grantedPermissions,
                  List<PermissionInfo> deniedPermissions);

}
