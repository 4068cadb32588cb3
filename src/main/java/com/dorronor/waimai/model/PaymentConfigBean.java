package com.dorronor.waimai.model;

/**
 * Which payment methods the server has on; status "1" means on, reason says why one is off.
 */
public class PaymentConfigBean {

    /**
     * A method the answer leaves out stays null.
     */
    public Method money;
    public Method alipay;
    public Method wxpay;

    public static class Method {
        public String status;
        public String reason;
    }
}
