package com.brinelia.cms.net.model.data;

// 获取支付宝支付信息 实体
public class AliPayEntity {

    /**
     * The signed order string for the Alipay SDK.
     */
    private String wakeup;

    public String getWakeup() {
        return wakeup;
    }
}
