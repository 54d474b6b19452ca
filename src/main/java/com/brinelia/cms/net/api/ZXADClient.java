/*
 * Returns AdClient's field directly, so both getters share one instance.
 */
package com.brinelia.cms.net.api;

import com.brinelia.cms.net.AdClient;

public class ZXADClient {

    public static IAdApi getAdApi() {
        return AdClient.apiAdInfoApi;
    }
}
