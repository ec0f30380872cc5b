/*
 * Implements SMS sending without contacting any provider: each call writes the phone number and
 * code to the application log at info level.
 */
package run.halo.app.sms.service.local;

import lombok.extern.slf4j.Slf4j;

import run.halo.app.sms.properties.SmsProperties;
import run.halo.app.sms.service.AbstractSmsService;

/**
 * Local SMS service.
 *
 */
@Slf4j
public class LocalSmsService extends AbstractSmsService {

    public LocalSmsService(SmsProperties properties) {
        super(properties);
    }

    @Override
    public void sendSms(String phoneNum, String code) throws Exception {
        log.info("Phone Number:{},The Code:{}", phoneNum, code);
    }
}
