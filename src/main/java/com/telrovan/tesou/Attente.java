/*
 * Shows where a received position lies. The coordinates come either from a link's path, when the
 * screen is opened from outside, or from updateMessageBox and updatemessage, which write into
 * static fields. Views and data are static so those static methods can reach the screen. They only
 * touch the views once onCreate has assigned them; before that they just store values or drop
 * them. Geocoding turns the coordinates into a street part and a "locality, country" text, and the
 * map button passes these with the coordinates to LaActivity.
 */
package com.telrovan.tesou;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;

public class Attente extends Activity {
    public static final String ReLatitude = "com.telrovan.tesou.ReLatitude";
    public static final String ReLongitude = "com.telrovan.tesou.ReLongitude";
    public static final String Renum = "com.telrovan.tesou.Renum" ;
    public static final String villename = "com.telrovan.tesou.villename" ;

    /**
     * Views are assigned in onCreate and stay null until then, which the static update methods
     * test before drawing.
     */
    private static ImageButton CarteBtn ;
    static TextView adresseBox ;
    static TextView accuBox ;
    static TextView text4 ;
    static TextView messageBox ;
    static TextView txtmessage ;
    static TextView txt_ouvous ;
    static TextView txt_vous ;

    /**
     * Base context kept for the static methods' contact lookups and geocoder; it is set in
     * onCreate.
     */
    public static Context mmContext ;
    
    public static String Markertext ="" ;
    public static String addressText = "";
    public static String SMSaccu ="";
    public static long SMSTime =0 ;
    /**
     * Shown as sender until a position arrives. It later holds a number, a contact name or "SMS",
     * and becomes the marker title when no address was found.
     */
    public static String SMSnum = "Attente..." ;
    public static String SMSmessage ;
    public static String ville ="";
    public static double SMSLatitude=0.0 ;
    public static double SMSLongitude=0.0 ;
    public static String[] addressParts;

    /**
     * Used only by RechercheAdresse to build its geocoder.
     */
    Context mContext ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsreceive);

        messageBox = (TextView) findViewById(R.id.messageBox);
        txtmessage = (TextView) findViewById(R.id.message);
        adresseBox = (TextView) findViewById(R.id.adresseBox);
        txt_ouvous = (TextView) findViewById(R.id.txt_ouvous);
        txt_vous = (TextView) findViewById(R.id.txt_vous);
        accuBox = (TextView) findViewById(R.id.txtaccu);
        CarteBtn = (ImageButton)findViewById(R.id.Carte);

        CarteBtn.setVisibility(View.INVISIBLE);
        txt_ouvous.setVisibility(View.VISIBLE);
        txt_vous.setVisibility(View.VISIBLE);

        mmContext = this.getBaseContext();

        // An intent without this extra gives null, which does not equal "Tesou", so such an intent
        // is also parsed as a link.
        if (!"Tesou".equals(getIntent().getStringExtra("com.telrovan.tesou.Origine"))){
            // Opened from a link: path segments 2, 3 and 4 hold latitude, longitude and accuracy;
            // a link without them leaves the screen waiting.
            Uri data = getIntent().getData();
            List<String> params = data == null ? null : data.getPathSegments();
            // size() > 4 requires five segments. For example, a/b/48.85/2.35/20 gives latitude
            // 48.85, longitude 2.35 and accuracy "20"; the accuracy is shown as text and is not
            // checked.
            if (params != null && params.size() > 4 && isNumber(params.get(2)) && isNumber(params.get(3))) {
                SMSLatitude= Double.parseDouble(params.get(2)) ;
                SMSLongitude= Double.parseDouble(params.get(3)) ;
                SMSaccu= params.get(4) ;

                addressText = RechercheAdresse(SMSLatitude, SMSLongitude);
                adresseBox.setText(addressText);
                accuBox.setText(SMSaccu);
                // No phone number comes with a link, so "SMS" serves as sender and as fallback
                // marker title.
                SMSnum  = "SMS" ;
                CarteBtn.setVisibility(View.VISIBLE);
                txt_ouvous.setVisibility(View.INVISIBLE);
                txt_vous.setVisibility(View.INVISIBLE);
                messageBox.setText(SMSnum);
            }
        }


        CarteBtn.setOnClickListener( new View.OnClickListener() {

            public void onClick(View v) {
                Intent secondeActivite = new Intent(Attente.this, LaActivity.class);
                // Reference comparison: only the "" literal set when no address is found counts as
                // empty, so a geocoded address is used whenever one was found.
                if (addressText != ""){ Markertext=addressText;} else {Markertext=SMSnum;}
                secondeActivite.putExtra(villename, ville);
                secondeActivite.putExtra(Renum, Markertext);
                secondeActivite.putExtra(ReLatitude, SMSLatitude);
                secondeActivite.putExtra(ReLongitude, SMSLongitude);
                startActivity(secondeActivite);
                overridePendingTransition(R.anim.rotate_in,R.anim.rotate_out);
            }
        });
    }

    /**
     * Only acts once the screen exists: while txtmessage is null, the number and text are not
     * stored at all. The sender is shown by contact name when the lookup finds one, else by
     * number.
     */
    public static void updatemessage(String number, String msg  )
    {
        if (txtmessage != null) {
            SMSnum = number ;
            SMSmessage = msg ;
            txtmessage.setText(SMSmessage);
            if (messageBox != null) {
                String namesms = getContactName(mmContext,SMSnum);
                if (namesms != null) { messageBox.setText(namesms); } else {messageBox.setText(SMSnum);}
            }
        }
    }

    /**
     * Stores time, sender and position even before the screen exists, so a later map tap uses
     * them. lat and lon must parse as doubles, otherwise NumberFormatException is thrown after
     * SMSTime and SMSnum are already set.
     */
    public static void updateMessageBox(String number, String lat, String lon, String accu, long TimeStamp)
    {
        SMSTime= TimeStamp ;
        SMSnum = number ;
        SMSLatitude = Double.parseDouble(lat);
        SMSLongitude = Double.parseDouble(lon);
        SMSaccu = accu ;

        if (messageBox != null) {
            CarteBtn.setVisibility(View.VISIBLE);
            txt_ouvous.setVisibility(View.INVISIBLE);
            txt_vous.setVisibility(View.INVISIBLE);
            accuBox.setText(SMSaccu);
            String namesms = getContactName(mmContext,SMSnum);
            if (namesms != null) {
                messageBox.setText(namesms);
                // Keeping the name in SMSnum makes it the marker title when no address is found.
                SMSnum=namesms ;
            } else { messageBox.setText(SMSnum); }
            Geocoder geocoder = new Geocoder(mmContext);
            List<Address> addresses = null;
            // A geocoder failure clears addressText and ville, so no earlier address is shown.
            try { addresses = geocoder.getFromLocation(SMSLatitude, SMSLongitude, 1); } catch (IOException e) { e.printStackTrace();  }
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                // Only the first comma field of the first address line is kept; for example, a
                // line "A, B, C" gives "A".
                addressParts = TextUtils.split(address.getAddressLine(0), ",");
                addressText = addressParts[0];
                ville = address.getLocality() + ", " + address.getCountryName() ;
            } else { addressText = ""; ville = ""; }
            adresseBox.setText(addressText);
        }
    }


    /**
     * Returns the first comma field of the top geocoder match, or "" if no match is found.
     */
    public String RechercheAdresse(Double lat, Double lon) {
        // Sets the static addressText, ville and addressParts just as updateMessageBox does, and
        // the map button later reads them.
        mContext = this.getBaseContext();
        Geocoder geocoder = new Geocoder(mContext);
        List<Address> addresses = null;
        try {
            addresses = geocoder.getFromLocation(lat, lon, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(addresses != null && addresses.size() > 0 ){
            Address address = addresses.get(0);
            addressParts = TextUtils.split(address.getAddressLine(0), ",") ;
            addressText = addressParts[0] ;
            ville = address.getLocality() + ", " + address.getCountryName() ;
        } else { addressText = ""; ville = ""; }
        return addressText ;
    }

    /** Tells whether a position field holds a number. */
    static boolean isNumber(String field) {
        // Accepts anything Double.parseDouble does, such as "-12.5", "1e3" or "NaN".
        try { Double.parseDouble(field); return true; } catch (NumberFormatException e) { return false; }
    }

    public static String getContactName(Context context, String phoneNumber) {
        ContentResolver cr = context.getContentResolver();
        // Encoding keeps the number as a single path segment of the lookup URI, even with
        // characters such as + or spaces.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) { return null; }
        // Null is returned when the query gives no cursor or no matching row. Only the first row's
        // display name is used, and the cursor is closed before returning.
        String contactName = null;
        if (cursor.moveToFirst()) { contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME)); }
        if (cursor != null && !cursor.isClosed()) { cursor.close(); }
        return contactName;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
