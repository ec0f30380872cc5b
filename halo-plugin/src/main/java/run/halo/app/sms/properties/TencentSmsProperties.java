/*
 * Settings for sending codes through Tencent SMS; unlike the Aliyun and Ucloud settings, none of
 * these fields has a default.
 */
package run.halo.app.sms.properties;

import lombok.Data;

/**
 * Tencent sms properties.
 */
@Data
public class TencentSmsProperties {
    private String secretId;

    private String secretKey;

    private String region;

    private String appId;

    private String signName;

    private String templateId;
}
