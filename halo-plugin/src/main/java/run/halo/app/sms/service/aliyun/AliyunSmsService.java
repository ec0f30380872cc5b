/*
 * Sends a verification code as one Aliyun SMS message, building a new API client from the current
 * Aliyun settings on every call, so no client state is kept between sends. The code fills the
 * template through a JSON parameter named code. A response code other than OK, in any letter case,
 * is thrown as a plain Exception carrying the provider's message.
 */
package run.halo.app.sms.service.aliyun;

import com.aliyun.dysmsapi20170525.Client;
import com.aliyun.dysmsapi20170525.models.SendSmsRequest;
import com.aliyun.teaopenapi.models.Config;

import java.util.Map;

import run.halo.app.infra.utils.JsonUtils;
import run.halo.app.sms.properties.AliyunSmsProperties;
import run.halo.app.sms.properties.SmsProperties;
import run.halo.app.sms.service.AbstractSmsService;

/**
 * Aliyun SMS service.
 */
public class AliyunSmsService extends AbstractSmsService {

    public AliyunSmsService(SmsProperties properties) {
        super(properties);
    }

    @Override
    public void sendSms(String phoneNum, String code) throws Exception {
        AliyunSmsProperties smsProperties = properties.getAliyun();
        Client client = new Client(new Config()
            .setAccessKeyId(smsProperties.getAccessKeyId())
            .setAccessKeySecret(smsProperties.getAccessKeySecret())
            .setEndpoint(smsProperties.getEndpoint()));
        // The template parameter is JSON with the single key code, e.g. code 123456 becomes
        // {"code":"123456"}.
        var body = client.sendSms(new SendSmsRequest()
            .setPhoneNumbers(phoneNum)
            .setSignName(smsProperties.getSignName())
            .setTemplateCode(smsProperties.getTemplateCode())
            .setTemplateParam(JsonUtils.objectToJson(Map.of("code", code)))).getBody();
        // equalsIgnoreCase with a null argument gives false, so a reply without a code is also
        // treated as failure.
        if (!"OK".equalsIgnoreCase(body.getCode())) {
            throw new Exception(body.getMessage());
        }
    }
}
