package com.brinelia.novel.utils.server;

import java.io.Serializable;

/**
 * Outcome of one payment, posted on RxBus. txt is the payment channel's result text, payType is
 * 1 for Alipay and 2 for WeChat.
 */
public class PayResultEntity implements Serializable {

    private final String txt;
    private final boolean isPaySuc;
    private final int payType;

    public PayResultEntity(String txt, boolean isPaySuc, int payType) {
        this.txt = txt;
        this.isPaySuc = isPaySuc;
        this.payType = payType;
    }

    public String getTxt() {
        return txt;
    }

    public boolean isPaySuc() {
        return isPaySuc;
    }

    public int getPayType() {
        return payType;
    }
}
