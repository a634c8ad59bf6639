package com.telrovan.tesou;

import android.content.Intent;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;

import com.android.internal.telephony.GsmAlphabet;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** Delivers a text as the phone does: an SMS_RECEIVED broadcast holding one SMS-DELIVER PDU. */
class Sms {

    static void deliver(String from, String body) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER
        // The length counts digits only, so the "+" is left out: "+33611111111" gives 11.
        pdu.write(from.replace("+", "").length());
        pdu.write(PhoneNumberUtils.numberToCalledPartyBCD(from)); // type of address, then the digits
        pdu.write(new byte[] {0, 0, 0x62, 0x21, 0x21, 0, 0, 0, 0}); // protocol, GSM 7-bit, time stamp
        pdu.write(GsmAlphabet.stringToGsm7BitPacked(body)); // length in septets, then the text
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu.toByteArray()})
                .putExtra("format", "3gpp");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // This runs the receivers now, so their effects are visible when deliver returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
