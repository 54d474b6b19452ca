package com.brinelia.cms.net.model.data;

// 获取Google支付信息 实体
public class GooglePayEntity {

    private Wakeup wakeup;

    public Wakeup getWakeup() {
        return wakeup;
    }

    public static class Wakeup {
        /**
         * The server's order number, sent to Play Billing as the account id.
         */
        public String orderNo;
    }
}
