/*
 * Sends SMS verification codes through a provider chosen from stored notifier settings, and checks
 * the codes users submit. Each send path first checks its request: whether the phone is
 * registered, the logged-in user and the phone format. It then loads the enabled settings and
 * calls sendMessageOnly, which sends a code and stores it in a SmsCodeRecord. That record is named
 * by the phone number and holds the creation instant and lifetime. verifySmsCode reads the same
 * record to compare the code and check expiry, while verifySmsProvider makes a test send to the
 * logged-in user's own phone and stores nothing.
 */
package run.halo.app.sms.service.impl;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.time.Instant;

import lombok.AllArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AnonymousAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.ReactiveSecurityContextHolder;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

import reactor.core.publisher.Mono;
import reactor.util.retry.Retry;

import run.halo.app.core.extension.User;
import run.halo.app.extension.Metadata;
import run.halo.app.extension.ReactiveExtensionClient;
import run.halo.app.infra.utils.JsonUtils;
import run.halo.app.notification.NotifierConfigStore;
import run.halo.app.sms.entity.SmsSendRequest;
import run.halo.app.sms.exception.SmsError;
import run.halo.app.sms.extension.SmsCodeRecord;
import run.halo.app.sms.properties.SmsProperties;
import run.halo.app.sms.service.AbstractSmsService;
import run.halo.app.sms.service.SmsService;
import run.halo.app.sms.service.aliyun.AliyunSmsService;
import run.halo.app.sms.service.local.LocalSmsService;
import run.halo.app.sms.service.tencent.TencentSmsService;
import run.halo.app.sms.service.ucloud.UcloudSmsService;
import run.halo.app.sms.utils.SmsUtils;

@Service
@AllArgsConstructor
public class SmsServiceImpl implements SmsService {

    private static final Logger log = LoggerFactory.getLogger(SmsServiceImpl.class);

    private final ReactiveExtensionClient client;

    private final NotifierConfigStore notifierConfigStore;

    /**
     * Key under which fetchSmsProperties reads the SMS settings from the notifier config store.
     */
    private static final String NOTIFIER_KEY = "default-sms-notifier";

    /**
     * 测试短信配置, 使用登录用户手机发送.登录状态才有效
     *
     * @param properties 短信配置
     */
    @Override
    public Mono<Void> verifySmsProvider(final SmsProperties properties) {
        // Uses the properties passed in rather than the stored ones, so settings can be tried
        // before they are saved. If there is no security context or no User with the principal's
        // name, the chain completes empty and nothing is sent.
        return Mono.just(properties)
            .flatMap(smsProperties ->
                ReactiveSecurityContextHolder.getContext()
                    .flatMap(securityContext -> {
                        Authentication authentication = securityContext.getAuthentication();
                        // An anonymous token counts as not logged in, so a test send always needs
                        // a real user whose record holds the phone.
                        if (authentication == null
                                || authentication instanceof AnonymousAuthenticationToken) {
                            return Mono.error(new SmsError("User not login!", null,
                                "problemDetail.sms.user.not.login", null));
                        }
                        String name = authentication.getName();
                        return client
                            .fetch(User.class, name)
                            .flatMap(user -> {
                                if (!StringUtils.hasText(user.getSpec().getPhone())) {
                                    return Mono.error(new SmsError("User phone number is null!",
                                        null, "problemDetail.sms.user.phone.not.set", null));
                                }
                                // 验证手机号格式是否正确
                                if (!SmsUtils.isPhone(user.getSpec().getPhone())) {
                                    return Mono.error(new SmsError("Phone number format error!",
                                        null,
                                        "problemDetail.sms.phone.formatter.error", null));
                                }
                                // The try covers building the provider and the synchronous sendSms
                                // call; any exception becomes an SmsError whose message is passed
                                // as the problem-detail argument. The generated code is not saved,
                                // so it cannot later pass verifySmsCode.
                                try {
                                    AbstractSmsService smsService =
                                        getSmsProviderService(smsProperties);
                                    // getSmsProviderService returns null only for a provider value
                                    // its switch does not list.
                                    if (smsService == null) {
                                        return Mono.error(new SmsError(
                                            "Sms provider not exist!", null,
                                            "problemDetail.sms.provider.not.exist", null));
                                    }
                                    String code = SmsUtils
                                        .generateTokenCode(smsProperties.getCodeLength());
                                    smsService
                                        .sendSms(user.getSpec().getPhone(), code);
                                    return Mono.empty();
                                } catch (Exception e) {
                                    return Mono.error(new SmsError("Send Message Error", e,
                                        "problemDetail.sms.verify.failed",
                                        new Object[] {e.getMessage()}));
                                }
                            });
                    })
            );
    }

    @Override
    public Mono<Void> sendSmsMessage(final SmsSendRequest smsSendRequest) {
        // then() subscribes to the settings lookup only after verifySendRequest completes without
        // error. Because fetchSmsProperties drops disabled settings, both missing and disabled
        // settings end in the provider.not.set error.
        return verifySendRequest(smsSendRequest)
            .then(
                fetchSmsProperties()
                    .switchIfEmpty(
                        Mono.error(new SmsError("Send Message Error", null,
                            "problemDetail.sms.provider.not.set", null)))
                    .flatMap(properties -> {
                        // 验证手机号格式是否正确
                        if (!SmsUtils.isPhone(smsSendRequest.getPhoneNum())) {
                            return Mono.error(new SmsError("Phone number format error!", null,
                                "problemDetail.sms.phone.formatter.error", null));
                        }
                        // then() discards the saved record, so the caller only sees completion or
                        // an error.
                        return sendMessageOnly(smsSendRequest.getPhoneNum(), properties).then();
                    })
            );
    }

    /**
     * 修改用户资料时发送短信。
     *
     * @param smsSendRequest 发送请求
     */
    @Override
    public Mono<Void> sendSmsMessageByUpdateUserInfo(final SmsSendRequest smsSendRequest) {
        // Unlike sendSmsMessage, this path skips verifySendRequest and instead requires a
        // logged-in user and a phone number that no other user holds.
        return ReactiveSecurityContextHolder.getContext()
            .flatMap(securityContext -> {
                Authentication authentication = securityContext.getAuthentication();
                if (authentication == null
                        || authentication instanceof AnonymousAuthenticationToken) {
                    return Mono.error(new SmsError("User not login!", null,
                        "problemDetail.sms.user.not.login", null));
                }
                // 验证手机号格式是否正确
                if (!SmsUtils.isPhone(smsSendRequest.getPhoneNum())) {
                    return Mono.error(new SmsError("Phone number format error!", null,
                        "problemDetail.sms.phone.formatter.error", null));
                }
                // The current user's name is excluded from the duplicate search, so asking for a
                // code for one's own current number is allowed. The name match ignores case.
                String name = securityContext.getAuthentication().getName();
                return fetchSmsProperties()
                    .switchIfEmpty(
                        Mono.error(new SmsError("Send Message Error", null,
                            "problemDetail.sms.provider.not.set", null)))
                    .flatMap(properties -> client.list(
                        User.class,
                        u -> smsSendRequest.getPhoneNum().equals(u.getSpec().getPhone())
                                    && !u.getMetadata().getName().equalsIgnoreCase(name),
                        null
                    ).hasElements().flatMap(has -> {
                        if (has) {
                            return Mono.error(new SmsError("The phone number already exists!",
                                null,
                                "problemDetail.sms.phone.has.exists", null));
                        }
                        return sendMessageOnly(smsSendRequest.getPhoneNum(), properties).then();
                    }));
            });
    }

    /**
     * Format and non-empty code are checked before any fetch, so bad input never reaches the
     * store.
     */
    @Override
    public Mono<Void> verifySmsCode(final String phone, final String code) {
        // 验证手机号格式是否正确
        if (!SmsUtils.isPhone(phone)) {
            return Mono.error(new SmsError("Phone number format error!", null,
                "problemDetail.sms.phone.formatter.error", null));
        }
        if (!StringUtils.hasText(code)) {
            return Mono.error(new SmsError("Sms code error", null,
                "problemDetail.run.halo.app.sms"
                    + ".security.exception.SmsCodeErrorException", null));
        }
        return client
            .fetch(SmsCodeRecord.class, phone)
            .switchIfEmpty(
                Mono.defer(() -> Mono.error(new SmsError("Sms message not found", null,
                    "problemDetail.run.halo.app.sms"
                        + ".security.exception.SmsCodeNotFoundException", null
                )))
            )
            .flatMap(record -> {
                // The comparison ignores case, so a code sent as "a1b2" also accepts "A1B2".
                if (!record.getSpec().getCode().equalsIgnoreCase(code)) {
                    return Mono.error(new SmsError("Sms code error", null,
                        "problemDetail.run.halo.app.sms"
                            + ".security.exception.SmsCodeErrorException", null));
                }
                // A code is valid while now is before createInstant plus duration seconds. For
                // example, created at 10:00:00 with duration 300, it is accepted until just before
                // 10:05:00 and rejected from 10:05:00. Success leaves the record in place, so the
                // same code keeps passing until it expires.
                Instant now = Instant.now();
                if (now.isBefore(
                    record.getSpec()
                        .getCreateInstant()
                        .plusSeconds(record.getSpec().getDuration().intValue()))) {
                    return Mono.empty();
                }
                return Mono.error(new SmsError("Sms message invalid", null,
                    "problemDetail.run.halo.app.sms"
                        + ".security.exception.SmsCodeInvalidException", null));
            });
    }

    /**
     * 发送验证码
     *
     * @param phoneNum   手机号
     * @param properties 短信服务配置
     */
    private Mono<SmsCodeRecord> sendMessageOnly(String phoneNum, SmsProperties properties) {
        // The code is generated once, before the fetch, so whichever branch runs sends and stores
        // the same value.
        String code = SmsUtils.generateTokenCode(properties.getCodeLength());
        // One record per phone number: fetch and create both use the phone as the record name.
        return client.fetch(SmsCodeRecord.class, phoneNum)
            .flatMap(record -> {
                SmsCodeRecord.CodeRecordSpec spec = record.getSpec();
                Instant now = Instant.now();
                // A resend is refused while the previous code is still live. With a timeout of
                // 300, a second request within 300 seconds of the last send fails with
                // code.not.expired.
                if (now.isBefore(
                    spec.getCreateInstant()
                        .plusSeconds(spec.getDuration().intValue()))) {
                    return Mono.error(new SmsError("Captcha not expired!", null,
                        "problemDetail.sms.code.not.expired", null));
                }
                // sendSms runs before the spec is changed, so the stored code is replaced only
                // after the provider call returned without throwing.
                try {
                    AbstractSmsService smsService = getSmsProviderService(properties);
                    smsService.sendSms(phoneNum, code);
                    spec.setCode(code);
                    spec.setCreateInstant(Instant.now());
                    spec.setDuration(properties.getTimeout());
                    record.setSpec(spec);
                    // Retries the update up to 5 times with backoff starting at 300 ms, and only
                    // on OptimisticLockingFailureException. Other errors pass straight through.
                    return client.update(record)
                        .retryWhen(Retry.backoff(5, Duration.ofMillis(300))
                            .filter(OptimisticLockingFailureException.class::isInstance));
                } catch (Exception e) {
                    // When sending fails, the expired record is deleted so the next request takes
                    // the create branch. The error is logged and emitted from inside the delete's
                    // result.
                    return client.delete(record)
                        .flatMap(rd -> {
                            log.error("Send Message Error:", e);
                            return Mono.error(new SmsError("Send Message Error", e,
                                "problemDetail.sms.send.failed", null));
                        });
                }
            })
            .switchIfEmpty(Mono.defer(() -> {
                try {
                    AbstractSmsService smsService = getSmsProviderService(properties);
                    smsService.sendSms(phoneNum, code);
                    SmsCodeRecord record = new SmsCodeRecord();
                    Metadata metadata = new Metadata();
                    // Naming the record by the phone is what lets later fetches by phone number
                    // find it.
                    metadata.setName(phoneNum);
                    record.setMetadata(metadata);
                    SmsCodeRecord.CodeRecordSpec spec = new SmsCodeRecord.CodeRecordSpec();
                    spec.setCode(code);
                    spec.setCreateInstant(Instant.now());
                    spec.setDuration(properties.getTimeout());
                    record.setSpec(spec);
                    // Same retry policy as the update branch.
                    return client.create(record)
                        .retryWhen(Retry.backoff(5, Duration.ofMillis(300))
                            .filter(OptimisticLockingFailureException.class::isInstance));
                } catch (Exception e) {
                    log.error("Send Message Error:", e);
                    // An exception thrown from the defer supplier is turned by Reactor into an
                    // error signal for the subscriber.
                    throw new SmsError("Send Message Error", e,
                        "problemDetail.sms.send.failed", null);
                }
            }));
    }

    /**
     * A login send requires the phone to belong to some user, and fails with 401 otherwise. A sign
     * send requires that no user has it. Any other send type passes unchecked.
     */
    private Mono<Void> verifySendRequest(final SmsSendRequest smsSendRequest) {
        return client.list(User.class,
            user -> smsSendRequest.getPhoneNum().equals(user.getSpec().getPhone()),
            null
        ).hasElements().flatMap(has -> {
            if (smsSendRequest.getSendType().equals(SmsSendRequest.SendType.login) && !has) {
                return Mono.error(new SmsError("Send Message Error", HttpStatus.UNAUTHORIZED, null,
                    "problemDetail.sms.phone.not.exists", null));
            }
            if (smsSendRequest.getSendType().equals(SmsSendRequest.SendType.sign) && has) {
                return Mono.error(new SmsError("Send Message Error", null,
                    "problemDetail.sms.phone.has.exists", null));
            }
            return Mono.empty();
        });
    }

    /**
     * Builds a new provider service from the given properties on each call, so changed settings
     * take effect on the next send.
     */
    private AbstractSmsService getSmsProviderService(SmsProperties properties) {
        switch (properties.getProvider()) {
            case aliyun:
                return new AliyunSmsService(properties);
            case tencent:
                return new TencentSmsService(properties);
            case local:
                return new LocalSmsService(properties);
            case ucloud:
                return new UcloudSmsService(properties);
            default:
                return null;
        }
    }

    /**
     * Missing keys in the stored JSON keep the field defaults: Jackson creates a fresh
     * SmsProperties, so provider stays local, timeout 300 and codeLength 6. The filter turns
     * disabled settings into an empty result.
     */
    private Mono<SmsProperties> fetchSmsProperties() {
        return notifierConfigStore
            .fetchSenderConfig(NOTIFIER_KEY)
            .map(node -> convertValue(node, SmsProperties.class))
            .filter(SmsProperties::isEnable);

    }

    /**
     * Converts the stored tree with the shared mapper, so its settings decide how unknown or
     * mistyped fields are handled.
     */
    private <T> T convertValue(JsonNode jsonNode, Class<T> clazz) {
        return JsonUtils.DEFAULT_JSON_MAPPER.convertValue(jsonNode, clazz);
    }
}
