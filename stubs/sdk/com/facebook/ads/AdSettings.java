// Stand-in for the Facebook Audience Network's AdSettings: keeps the test device hashes it is given.
package com.facebook.ads;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = Collections.synchronizedSet(new LinkedHashSet<>());

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
