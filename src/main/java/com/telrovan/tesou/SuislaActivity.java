/*
 * Shows the phone's latest GPS fix and texts it back to the requesting number as a link whose last
 * three path segments are latitude, longitude and accuracy rounded to metres. The number arrives
 * through the static phoneNumber, which updatephone sets even while this screen is closed, and
 * onCreate copies it into the box. The position is first seeded from the last known GPS fix, then
 * refreshed by updates registered only between onResume and onPause. The send button reads
 * whatever the position and the box hold at click time.
 */
package com.telrovan.tesou;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Answers a request with the phone's GPS position, as a link that SMSreceiver parses on the other
 * phone.
 */
public class SuislaActivity extends Activity implements LocationListener {

    /**
     * Static so that a request can be recorded before any instance exists; it stays empty until
     * updatephone runs, so the box then starts blank.
     */
    public static String phoneNumber = "";
    /**
     * Static and shared with updatephone; it is null until the first onCreate, which is why
     * updatephone checks it before writing.
     */
    static EditText phoneBox ;

    TextView positionBox ;
    Button sendBtn ;
    LocationManager locationManager ;
    /**
     * Latest fix used by sendPosition; it stays null until a non-null location arrives, and while
     * null a click shows no_position instead of sending.
     */
    Location position ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suisla);

        phoneBox = (EditText) findViewById(R.id.editTextPhoneNo);
        positionBox = (TextView) findViewById(R.id.txt_position);
        sendBtn = (Button) findViewById(R.id.btnSendSMS);
        phoneBox.setText(phoneNumber);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Seeds the position with the cached GPS fix. getLastKnownLocation returns null when there
        // is no fix yet, and onLocationChanged ignores null.
        onLocationChanged(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));

        sendBtn.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                sendPosition();
            }
        });
    }

    /**
     * Called by SMSreceiver when a request arrives: keeps the number that asked and shows it when
     * the screen is open.
     */
    public static void updatephone(String number) {
        phoneNumber = number ;
        if (phoneBox != null) {
            phoneBox.setText(number);
        }
    }

    /**
     * The text is the two string resources, each on its own line, followed by the link. For
     * example, 48.8584, 2.2945 with 12.4 m accuracy gives .../48.8584/2.2945/12, because
     * Math.round drops the fraction.
     */
    protected void sendPosition() {
        if (position == null) {
            Toast.makeText(getApplicationContext(), R.string.no_position, Toast.LENGTH_LONG).show();
            return;
        }
        String message = getString(R.string.smssuisla) + "\n" + getString(R.string.suisla_text) + "\n"
                + "http://locator.example/app/Attente/" + position.getLatitude() + "/" + position.getLongitude()
                + "/" + Math.round(position.getAccuracy());
        try {
            // Sends to whatever the box holds at click time, which can differ from phoneNumber if
            // the user edited it; an empty or invalid number makes sendTextMessage throw, and the
            // catch below shows the failure toast.
            SmsManager.getDefault().sendTextMessage(phoneBox.getText().toString(), null, message, null, null);
            Toast.makeText(getApplicationContext(), "SMS sent.", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "SMS faild, please try again.", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            position = location ;
            positionBox.setText(location.getLatitude() + ", " + location.getLongitude() + " (" + Math.round(location.getAccuracy()) + " m)");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for every GPS fix, with zero minimum time and distance, while the screen is in
        // front; removeUpdates in onPause stops them again.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationManager.removeUpdates(this);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
