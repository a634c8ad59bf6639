/*
 * Texts the fixed request string to the typed number and, only if that call did not throw, opens
 * Attente with origin "Tesou" and the rotate transition.
 */
package com.telrovan.tesou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Asks a contact where they are: texts the request that SMSreceiver recognises, then waits for the
 * answer in Attente.
 */
public class TesouActivity extends Activity {

    EditText phoneBox ;
    Button sendBtn ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tesou);

        phoneBox = (EditText) findViewById(R.id.editTextPhoneNo);
        sendBtn = (Button) findViewById(R.id.btnSendSMS);

        sendBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // The body is always R.string.smstesou. An empty or invalid number throws
                    // here, and the early return below keeps Attente from opening after a failed
                    // send.
                    SmsManager.getDefault().sendTextMessage(phoneBox.getText().toString(), null, getString(R.string.smstesou), null, null);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    return;
                }
                Intent attente = new Intent(TesouActivity.this, Attente.class);
                attente.putExtra("com.telrovan.tesou.Origine", "Tesou");
                startActivity(attente);
                // Must come right after startActivity, so that the rotate animations apply to this
                // switch of screens.
                overridePendingTransition(R.anim.rotate_in,R.anim.rotate_out);
            }
        });
    }
}
