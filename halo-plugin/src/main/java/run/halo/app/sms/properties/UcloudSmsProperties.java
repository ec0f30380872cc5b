/*
 * Settings that UcloudSmsService reads to build and sign a SendUSMSMessage request; apiUrl
 * defaults to the public API host.
 */
package run.halo.app.sms.properties;

import lombok.Data;

/**
 * Ucloud sms properties.
 */
@Data
public class UcloudSmsProperties {
    private String publicKey;

    /**
     * Only appended to the string that is hashed for the signature; it is never put into the
     * request itself.
     */
    private String privateKey;

    private String projectId;

    private String sigContent;

    private String templateId;

    private String apiUrl = "https://api.ucloud.cn";
}
