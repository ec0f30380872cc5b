package run.halo.app.sms.entity;

import lombok.Data;

/**
 * 发送短信请求: the phone number and whether the code is for login or sign-up.
 */
@Data
public class SmsSendRequest {

    private String phoneNum;

    private SendType sendType = SendType.login;

    public enum SendType {
        login,
        sign
    }
}
