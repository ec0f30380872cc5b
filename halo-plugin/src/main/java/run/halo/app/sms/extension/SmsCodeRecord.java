package run.halo.app.sms.extension;

import java.time.Instant;

import lombok.Data;
import lombok.EqualsAndHashCode;

import run.halo.app.extension.AbstractExtension;
import run.halo.app.extension.GVK;

/**
 * The last code sent to a phone number (the metadata name), when it was sent and for how many seconds it holds.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@GVK(group = "sms.halo.run", version = "v1alpha1", kind = "SmsCodeRecord", singular = "smscoderecord",
    plural = "smscoderecords")
public class SmsCodeRecord extends AbstractExtension {

    private CodeRecordSpec spec;

    @Data
    public static class CodeRecordSpec {

        private String code;

        private Instant createInstant;

        private Integer duration;
    }
}
