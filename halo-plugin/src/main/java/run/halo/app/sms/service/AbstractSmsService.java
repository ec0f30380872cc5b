/*
 * Base for provider-specific senders, which share the SMS properties given at construction and
 * implement sendSms.
 */
package run.halo.app.sms.service;

import run.halo.app.sms.properties.SmsProperties;

public abstract class AbstractSmsService {

    protected final SmsProperties properties;

    public AbstractSmsService(SmsProperties properties) {
        this.properties = properties;
    }

    /**
     * 发送短信
     */
    public abstract void sendSms(String phoneNumber, String code) throws Exception;
}
