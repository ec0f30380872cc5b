/*
 * Sends a code as a text message through the Tencent Cloud SMS API and turns a rejected delivery
 * into an exception. sendSms reads credentials, region, app, signature and template settings from
 * the inherited properties and builds a generic client for the sms product. It posts a SendSms
 * request as JSON and maps the JSON reply onto the nested SmsResponse, Response and SendStatusSet
 * classes. A new client is built on every call, and nothing is kept between calls.
 */
package run.halo.app.sms.service.tencent;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.tencentcloudapi.common.CommonClient;
import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.common.profile.ClientProfile;
import com.tencentcloudapi.common.profile.HttpProfile;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.extern.slf4j.Slf4j;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

import run.halo.app.infra.utils.JsonUtils;
import run.halo.app.sms.properties.SmsProperties;
import run.halo.app.sms.properties.TencentSmsProperties;
import run.halo.app.sms.service.AbstractSmsService;

/**
 * Tencent SMS service.
 *
 */
@Slf4j
public class TencentSmsService extends AbstractSmsService {

    public TencentSmsService(SmsProperties properties) {
        super(properties);
    }

    @Override
    public void sendSms(String phoneNum, String code) throws Exception {
        TencentSmsProperties smsProperties = properties.getTencent();
        Credential cred =
            new Credential(smsProperties.getSecretId(), smsProperties.getSecretKey());
        HttpProfile httpProfile = new HttpProfile();
        httpProfile.setEndpoint("sms.tencentcloudapi.com");
        ClientProfile clientProfile = new ClientProfile();
        clientProfile.setHttpProfile(httpProfile);
        CommonClient client =
            new CommonClient("sms", "2021-01-11", cred, smsProperties.getRegion(), clientProfile);

        // build the params
        Map<String, Object> params = new HashMap<>();
        // PhoneNumberSet and TemplateParamSet each hold one element, so every call targets a
        // single number and fills the template with a single parameter, the code.
        params.put("PhoneNumberSet", Collections.singleton(phoneNum));
        params.put("SmsSdkAppId", smsProperties.getAppId());
        params.put("SignName", smsProperties.getSignName());
        params.put("TemplateId", smsProperties.getTemplateId());
        params.put("TemplateParamSet", Collections.singleton(code));

        // get the response content
        String resp = client.call("SendSms", JsonUtils.objectToJson(params));
        // Parses the raw reply into the nested classes below, whose fields bind to the reply's
        // keys through their JsonProperty names.
        SmsResponse smsResponse =
            JsonUtils.jsonToObject(resp, SmsResponse.class);

        // If the reply, its Response object or its status list is empty, the method returns
        // without error. Otherwise the first status whose Code is not "ok" (compared ignoring
        // case) throws with that entry's Message.
        if (!ObjectUtils.isEmpty(smsResponse)
            && !ObjectUtils.isEmpty(smsResponse.getResponse())
            && !CollectionUtils.isEmpty(smsResponse.getResponse().getSendStatusSet())) {
            for (SendStatusSet sendStatusSet : smsResponse.getResponse().getSendStatusSet()) {
                if (!sendStatusSet.getCode().equalsIgnoreCase("ok")) {
                    throw new Exception(sendStatusSet.getMessage());
                }
            }
        }

    }

    @Data
    public static class SmsResponse {

        @JsonProperty("Response")
        private Response response;

    }

    @Data
    public static class Response {

        @JsonProperty("RequestId")
        private String requestId;

        /**
         * Read by sendSms, which requires every entry's Code to equal ok, ignoring case.
         */
        @JsonProperty("SendStatusSet")
        private List<SendStatusSet> sendStatusSet;

    }

    @Data
    public static class SendStatusSet {

        @JsonProperty("SerialNo")
        private String serialNo;

        @JsonProperty("PhoneNumber")
        private String phoneNumber;

        @JsonProperty("Fee")
        private Integer fee;

        @JsonProperty("SessionContext")
        private String sessionContext;

        @JsonProperty("Code")
        private String code;

        @JsonProperty("Message")
        private String message;

        @JsonProperty("IsoCode")
        private String isoCode;

    }
}
