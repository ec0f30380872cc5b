/*
 * Reactive contract for SMS features: testing provider settings, sending codes, sending during
 * profile updates, and checking a phone and code pair. Each method signals only completion or an
 * error.
 */
package run.halo.app.sms.service;

import reactor.core.publisher.Mono;

import run.halo.app.sms.entity.SmsSendRequest;
import run.halo.app.sms.properties.SmsProperties;

public interface SmsService {

    /**
     * 测试短信配置, 使用登录用户手机发送.登录状态才有效
     *
     * @param properties 短信配置
     */
    Mono<Void> verifySmsProvider(SmsProperties properties);

    /**
     * 发送短信
     */
    Mono<Void> sendSmsMessage(SmsSendRequest smsSendRequest);

    /**
     * 用户修改个人信息时发送短信
     */
    Mono<Void> sendSmsMessageByUpdateUserInfo(SmsSendRequest smsSendRequest);

    /**
     * 验证码校验
     */
    Mono<Void> verifySmsCode(String phone, String code);
}
