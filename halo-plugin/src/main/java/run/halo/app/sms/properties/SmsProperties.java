/*
 * Holds the SMS settings: an on/off switch, the provider (local unless set), the code lifetime in
 * seconds, the code length and per-provider settings.
 */
package run.halo.app.sms.properties;

import lombok.Data;
import run.halo.app.sms.constant.SmsProvider;

/**
 * Sms properties.
 *
 */
@Data
public class SmsProperties {
    private boolean enable;

    private SmsProvider provider = SmsProvider.local;

    private Integer timeout = 300;

    private Integer codeLength = 6;

    private AliyunSmsProperties aliyun;

    private TencentSmsProperties tencent;

    private UcloudSmsProperties ucloud;
}
