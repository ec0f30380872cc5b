package run.halo.app.sms.constant;

/**
 * Sms provider enum.
 *
 */
public enum SmsProvider {
    /**
     * 本地模式。
     */
    local,
    /**
     * ucloud.
     */
    ucloud,
    /**
     * aliyun.
     */
    aliyun,
    /**
     * 腾讯云
     */
    tencent
}
