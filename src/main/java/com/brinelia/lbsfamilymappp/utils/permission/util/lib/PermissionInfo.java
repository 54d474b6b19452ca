package com.brinelia.lbsfamilymappp.utils.permission.util.lib;

/**
 * One permission of a request, e.g. android.permission.READ_CONTACTS.
 */
public class PermissionInfo {

    private final String name;

    public PermissionInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
