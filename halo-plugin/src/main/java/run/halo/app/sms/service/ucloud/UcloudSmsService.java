/*
 * Sends a verification code through the Ucloud SendUSMSMessage action as one signed JSON POST. The
 * parameters sit in a TreeMap so they iterate in key order, which the signature needs. The SHA-1
 * hex of every key and value joined together, followed by the private key, is then added as
 * Signature, and the whole map becomes the body. The reply is parsed as JSON; a RetCode other than
 * 0, or none at all, is thrown as an Exception with the reply's Message, or the raw body when
 * Message is absent.
 */
package run.halo.app.sms.service.ucloud;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.TreeMap;

import run.halo.app.infra.utils.JsonUtils;
import run.halo.app.sms.properties.SmsProperties;
import run.halo.app.sms.properties.UcloudSmsProperties;
import run.halo.app.sms.service.AbstractSmsService;

/**
 * Ucloud SMS service: calls SendUSMSMessage of the Ucloud API, signed with the private key.
 */
public class UcloudSmsService extends AbstractSmsService {

    public UcloudSmsService(SmsProperties properties) {
        super(properties);
    }

    @Override
    public void sendSms(String phoneNum, String code) throws Exception {
        UcloudSmsProperties smsProperties = properties.getUcloud();
        // Sorted by String order, so the signing input is always Action, PhoneNumbers.0,
        // ProjectId, PublicKey, SigContent, TemplateId, TemplateParams.0; a map with unpredictable
        // order would give a different hash.
        Map<String, String> params = new TreeMap<>();
        params.put("Action", "SendUSMSMessage");
        params.put("PublicKey", smsProperties.getPublicKey());
        params.put("ProjectId", smsProperties.getProjectId());
        // The .0 suffix names the first entry of a list parameter; only one phone and one template
        // value are sent.
        params.put("PhoneNumbers.0", phoneNum);
        params.put("SigContent", smsProperties.getSigContent());
        params.put("TemplateId", smsProperties.getTemplateId());
        params.put("TemplateParams.0", code);
        // signature: SHA1 of the sorted keys and values followed by the private key
        StringBuilder toSign = new StringBuilder();
        // Keys and values are joined with no separator, e.g. the Action entry contributes
        // ActionSendUSMSMessage.
        params.forEach((key, value) -> toSign.append(key).append(value));
        toSign.append(smsProperties.getPrivateKey());
        // Signature is added only after hashing, so it is not part of its own input;
        // HexFormat.of() gives 40 lowercase hex characters for SHA-1.
        params.put("Signature", HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1")
            .digest(toSign.toString().getBytes(StandardCharsets.UTF_8))));
        // A new HttpClient per call; send blocks the calling thread until the whole reply has
        // arrived.
        HttpResponse<String> response = HttpClient.newHttpClient().send(
            HttpRequest.newBuilder(URI.create(smsProperties.getApiUrl()))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(JsonUtils.objectToJson(params)))
                .build(), HttpResponse.BodyHandlers.ofString());
        var answer = JsonUtils.DEFAULT_JSON_MAPPER.readTree(response.body());
        // asInt(-1) turns a missing or non-numeric RetCode into -1, so such a reply counts as
        // failure.
        if (answer.path("RetCode").asInt(-1) != 0) {
            throw new Exception(answer.path("Message").asText(response.body()));
        }
    }
}
