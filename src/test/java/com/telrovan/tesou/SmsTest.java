/*
 * Exercises the SMS round trip and its failures. A request reaches the answering screen, that
 * screen's answer reaches the waiting screen, and empty, short or malformed texts change nothing.
 * Sms.deliver builds an SMS-DELIVER PDU, broadcasts it and idles the main looper, so the receiver
 * has run before the next line. Each Attente is built before any answer arrives so that its views
 * are updated, and positions are read back from Attente's static fields.
 */
package com.telrovan.tesou;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void requestFillsSuislaWhoseAnswerGivesAttenteThePosition() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Built with origin "Tesou", as TesouActivity opens it, and left open so that the later
        // answer fills its views.
        Attente attente = Robolectric.buildActivity(Attente.class,
                new Intent().putExtra("com.telrovan.tesou.Origine", "Tesou")).setup().get();

        // The request text must hand the sender's number to SuislaActivity, which the new screen
        // then shows.
        Sms.deliver("+33611111111", context.getString(R.string.smstesou));
        SuislaActivity suisla = Robolectric.buildActivity(SuislaActivity.class).setup().get();
        assertEquals("+33611111111", text(suisla, R.id.editTextPhoneNo));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8584);
        fix.setLongitude(2.2945);
        fix.setAccuracy(12);
        // Feeds one GPS fix to the registered listener; idling the looper lets it run before the
        // click, so the position is no longer null.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        suisla.findViewById(R.id.btnSendSMS).performClick();
        ShadowSmsManager.TextSmsParams answer = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+33611111111", answer.getDestinationAddress());

        // The answer is sent back word for word from a second number. Attente must take latitude,
        // longitude and accuracy from its link and show that sender in messageBox.
        Sms.deliver("+33622222222", answer.getText());
        assertEquals(48.8584, Attente.SMSLatitude, 0);
        assertEquals(2.2945, Attente.SMSLongitude, 0);
        assertEquals("12", text(attente, R.id.txtaccu));
        assertEquals("+33622222222", text(attente, R.id.messageBox));
    }

    @Test
    public void tesouSendsTheRequestToTheTypedNumberAndWaitsInAttente() {
        TesouActivity tesou = Robolectric.buildActivity(TesouActivity.class).setup().get();
        ((EditText) tesou.findViewById(R.id.editTextPhoneNo)).setText("+33633333333");
        tesou.findViewById(R.id.btnSendSMS).performClick();

        ShadowSmsManager.TextSmsParams request = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+33633333333", request.getDestinationAddress());
        assertTrue(request.getText().startsWith(tesou.getString(R.string.smstesou)));
        Intent waiting = shadowOf(tesou).getNextStartedActivity();
        assertEquals(Attente.class.getName(), waiting.getComponent().getClassName());
        assertEquals("Tesou", waiting.getStringExtra("com.telrovan.tesou.Origine"));
    }

    @Test
    public void suislaWithoutPositionSendsNothing() {
        // Clears any earlier send so that assertNull reflects only this click.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        SuislaActivity suisla = Robolectric.buildActivity(SuislaActivity.class).setup().get();
        ((EditText) suisla.findViewById(R.id.editTextPhoneNo)).setText("+33644444444");
        // No fix was simulated, so the position stays null and the click shows no_position without
        // sending.
        suisla.findViewById(R.id.btnSendSMS).performClick();

        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(suisla.getString(R.string.no_position), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shortOrMalformedTextsLeaveAttenteAsItWas() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Attente attente = Robolectric.buildActivity(Attente.class,
                new Intent().putExtra("com.telrovan.tesou.Origine", "Tesou")).setup().get();
        // A valid answer prefix. Only the first delivery carries a full link; the others have no
        // link, no accuracy segment or non-numeric text, and must leave 1.5, 2.5 and 30 in place.
        String answer = context.getString(R.string.smssuisla) + "\nHere\n";
        Sms.deliver("+33622222222", answer + "http://locator.example/app/Attente/1.5/2.5/30");
        Sms.deliver("+33622222222", answer);
        Sms.deliver("+33622222222", answer + "http://locator.example/app/Attente/3.5/4.5");
        Sms.deliver("+33622222222", answer + "at/the/station");
        assertEquals(1.5, Attente.SMSLatitude, 0);
        assertEquals(2.5, Attente.SMSLongitude, 0);
        assertEquals("30", text(attente, R.id.txtaccu));

        // An empty message body still records its sender in messageBox.
        Sms.deliver("+33633333333", "#Message:\n");
        assertEquals("+33633333333", text(attente, R.id.messageBox));
    }
}
