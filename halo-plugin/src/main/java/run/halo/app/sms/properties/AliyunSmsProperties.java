/*
 * Settings for sending codes through the Aliyun SMS API; the endpoint defaults to the public
 * dysmsapi host.
 */
package run.halo.app.sms.properties;

import lombok.Data;

/**
 * Aliyun sms properties.
 */
@Data
public class AliyunSmsProperties {
    private String accessKeyId;

    private String accessKeySecret;

    private String endpoint = "dysmsapi.aliyuncs.com";

    private String signName;

    private String templateCode;
}
