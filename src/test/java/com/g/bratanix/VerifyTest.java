package com.g.bratanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.provider.Telephony;

import com.g.bratanix.util.CodecUtil;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import verifyserver.VerifyServer;

@RunWith(RobolectricTestRunner.class)
public class VerifyTest {
    /**
     * The phone goes in as the MD5 of the number the server treats as the device's own.
     */
    private static final String PHONE = CodecUtil.md5(VerifyServer.deviceNumber());

    @Test
    public void smsVerificationSendsReadsAndChecksTheCode() throws Exception {
        SdkTestSupport.RecordingHandler handler = SdkTestSupport.initRegistered("sms-app");
        // With a null callback, the send result goes to the handler; 20002 means the code was
        // sent.
        GYManager.getInstance().verifyPhone("p-sms", GYManager.VerifyType.SMS, PHONE, null);
        GYResponse sent = (GYResponse) handler.await("onSendVerifyCode");
        assertEquals(20002, sent.getCode());

        // The SDK reads the code out of this SMS text and reports it.
        deliverSms(SdkTestSupport.server().smsText("p-sms"));
        String code = (String) handler.await("onFetchVerifyCodeSuccess");
        assertTrue(SdkTestSupport.server().smsText("p-sms").contains(code));

        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();
        // The wrong code only has to differ from the real one: 000000 unless that is the code,
        // then 111111.
        GYManager.getInstance().verifySmsCode("p-sms", "000000".equals(code) ? "111111" : "000000", PHONE, callBack);
        GYResponse wrong = callBack.next();
        GYManager.getInstance().verifySmsCode("p-sms", code, PHONE, callBack);
        GYResponse right = callBack.next();

        assertFalse(wrong.isSuccess());
        assertEquals(22003, wrong.getCode());
        assertTrue(right.isSuccess());
        assertEquals(22002, right.getCode());
    }

    @Test
    public void cloudVerificationChecksTheNumberAndMapsFailuresTo90001() throws Exception {
        SdkTestSupport.initRegistered("cloud-app");
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();

        GYManager.getInstance().verifyPhone("p-cloud", GYManager.VerifyType.CLOUD, PHONE, callBack);
        GYResponse verified = callBack.next();
        // Any other number fails, and the failure is mapped to 90001 with this message.
        GYManager.getInstance().verifyPhone("p-cloud", GYManager.VerifyType.CLOUD, CodecUtil.md5("13900000000"), callBack);
        GYResponse failed = callBack.next();

        assertTrue(verified.isSuccess());
        assertEquals(20001, verified.getCode());
        assertEquals(90001, failed.getCode());
        assertEquals("云验证失败", failed.getMsg());
    }

    @Test
    public void aPhoneThatIsNotTheDigestIsRefused() throws Exception {
        SdkTestSupport.initRegistered("bad-phone-app");
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();

        // A plain number instead of its MD5 digest is refused with 10003.
        GYManager.getInstance().verifyPhone("p-bad", GYManager.VerifyType.CLOUD, "13800138000", callBack);

        assertEquals(10003, callBack.next().getCode());
    }

    @Test
    public void code90006ReleasesTheSmsListener() throws Exception {
        SdkTestSupport.RecordingHandler handler = SdkTestSupport.initRegistered("limit-app");
        // Three sends pass; the fourth for the same process id is refused with 90006.
        for (int i = 0; i < 3; i++) {
            GYManager.getInstance().verifyPhone("p-limit", GYManager.VerifyType.SMS, PHONE, null);
            handler.await("onSendVerifyCode");
        }
        GYManager.getInstance().verifyPhone("p-limit", GYManager.VerifyType.SMS, PHONE, null);
        GYResponse limited = (GYResponse) handler.await("onSendVerifyCode");
        assertEquals(90006, limited.getCode());

        // After 90006 the SMS listener is released, so this SMS must not be reported within 500
        // ms.
        deliverSms(SdkTestSupport.server().smsText("p-limit"));
        Thread.sleep(500);
        assertTrue(handler.events.stream().noneMatch(e -> e[0].equals("onFetchVerifyCodeSuccess")));
    }

    /** Broadcasts text as an incoming SMS, in a GSM deliver PDU as the radio hands it over. */
    static void deliverSms(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[] {0x00, 0x04, 0x08, (byte) 0x81, 0x01, 0x60, 0x09, 0x00, 0x00, 0x08});
        pdu.write(new byte[] {0x62, 0x21, 0x31, 0x00, 0x00, 0x00, 0x00});
        // UTF-16BE takes two bytes per character, so any character in the text survives.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // A single length byte: write keeps only the low 8 bits, so a body over 255 bytes (127
        // characters) would wrap. For example, 10 characters write 20.
        pdu.write(body.length);
        pdu.write(body);
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[] {pdu.toByteArray()});
        // "3gpp" makes the platform parse the PDU in the GSM format.
        intent.putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        SdkTestSupport.idleMainLooper();
    }
}
