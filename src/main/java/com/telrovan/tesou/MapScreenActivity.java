package com.telrovan.tesou;

import android.os.Bundle;

/**
 * The map screen opened from the main screen: LaActivity on the last position that Attente kept,
 * with the same extras as Attente's map button.
 */
public class MapScreenActivity extends LaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are put on the intent before super.onCreate, so LaActivity finds them there.
        // An empty address text gives the sender's number instead.
        getIntent().putExtra(Attente.villename, Attente.ville)
                .putExtra(Attente.Renum, "".equals(Attente.addressText) ? Attente.SMSnum : Attente.addressText)
                .putExtra(Attente.ReLatitude, Attente.SMSLatitude)
                .putExtra(Attente.ReLongitude, Attente.SMSLongitude);
        super.onCreate(savedInstanceState);
    }
}
