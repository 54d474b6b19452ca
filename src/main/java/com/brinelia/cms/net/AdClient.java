package com.brinelia.cms.net;

import com.brinelia.cms.contract.NetConfig;
import com.brinelia.cms.net.api.IAdApi;

/**
 * The one ad service, on NetConfig.BASE_AD_URL; ZXADClient hands out the same one.
 */
public class AdClient {

    public static final IAdApi apiAdInfoApi = ApiClient.retrofit(NetConfig.BASE_AD_URL).create(IAdApi.class);

    public static IAdApi getApiAdInfoApi() {
        return apiAdInfoApi;
    }
}
