/*
 * Drives the message screen through its ways of choosing a recipient and its send paths. These are
 * quick buttons with the SMS button, the favourite contact kept in settings, and a contact picked
 * from the phone's contacts, filled directly or through a choice dialog. Contacts come from the
 * nested provider registered under the contacts authority, and the picker's answer is fed back
 * with receiveResult. The favourite test builds a new MessageActivity after changing settings, so
 * that the saved values are read at creation.
 */
package com.telrovan.tesou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /** The phone's contacts: Alice (1) has one number and a mail address, Bob (2) a mobile and a work number. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports the provider as loaded, so queries can reach it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers by the shape of the URI. A path starting with "contacts" gives one row for the
         * parsed id, with id 1 as the first contact and any other id as the second, both flagged
         * as having a number. The email URI gives one address for any contact. Every other URI is
         * treated as a phone query whose first selection argument is the contact id.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPathSegments().get(0).equals("contacts")) {
                long id = ContentUris.parseId(uri);
                MatrixCursor contact = new MatrixCursor(new String[] {ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                contact.addRow(new Object[] {id, id == 1 ? "Alice" : "Bob", "1"});
                return contact;
            }
            if (uri.equals(Email.CONTENT_URI)) {
                MatrixCursor mails = new MatrixCursor(new String[] {Email.ADDRESS});
                mails.addRow(new Object[] {"alice@example.com"});
                return mails;
            }
            MatrixCursor numbers = new MatrixCursor(new String[] {Phone.NUMBER, Phone.TYPE});
            // Id "1" gets a single mobile number; any other id gets a mobile and a work number,
            // which the screen turns into a choice dialog.
            if (args[0].equals("1")) {
                numbers.addRow(new Object[] {"0611111111", Phone.TYPE_MOBILE});
            } else {
                numbers.addRow(new Object[] {"0622222222", Phone.TYPE_MOBILE});
                numbers.addRow(new Object[] {"0144444444", Phone.TYPE_WORK});
            }
            return numbers;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Current text of a TextView, as a String for comparison.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void quickButtonThenSendSmsTextsTheMessageAndGoesHome() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextPhoneNo)).setText("0655555555");
        // The quick button sets the preset text, which the SMS button then sends after the
        // "#Message:\n" prefix.
        screen.findViewById(R.id.btn15mn).performClick();
        screen.findViewById(R.id.btnSendSMS).performClick();

        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("0655555555", sms.getDestinationAddress());
        assertEquals("#Message:\n" + screen.getString(R.string.quinzemin), sms.getText());
        assertEquals("SMS sent.", ShadowToast.getTextOfLatestToast());
        // After a successful send, the screen is expected to start MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        ((EditText) screen.findViewById(R.id.editTextPhoneNo)).setText("");
        // An empty number must fail the send and show the failure toast instead.
        screen.findViewById(R.id.btnSendSMS).performClick();
        assertEquals("SMS faild, please try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteButtonFillsTheFavouriteOrOpensSettings() {
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // With no favourite saved, the button opens settings rather than filling anything.
        screen.findViewById(R.id.Contact1).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(SettingsFragment.class.getName(), settings.getComponent().getClassName());

        // Preferences set on this screen are written to the default shared preferences, which the
        // newly built MessageActivity reads.
        SettingsFragment settingsScreen = Robolectric.buildActivity(SettingsFragment.class, settings).setup().get();
        ((EditTextPreference) settingsScreen.findPreference("example_text")).setText("Carol");
        ((EditTextPreference) settingsScreen.findPreference("example_phone")).setText("0677777777");
        screen = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("Carol", text(screen, R.id.Contact1));
        screen.findViewById(R.id.Contact1).performClick();
        assertEquals("0677777777", text(screen, R.id.editTextPhoneNo));
        assertEquals("Carol", text(screen, R.id.txt_contacts_name));
    }

    @Test
    public void pickedContactFillsItsNumberOrAsksWhichOne() {
        // Must be registered before the screen queries contacts; it serves every contact, email
        // and phone query in this test.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        MessageActivity screen = Robolectric.buildActivity(MessageActivity.class).setup().get();

        screen.findViewById(R.id.btn_contacts).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the first contact's URI as the picker would. With one number, the name and
        // number are filled without a dialog.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
        assertEquals("Alice", text(screen, R.id.txt_contacts_name));
        assertEquals("0611111111", text(screen, R.id.editTextPhoneNo));
        // The mail intent arrives wrapped in EXTRA_INTENT, so the address list is read from the
        // inner intent.
        screen.findViewById(R.id.btnSendMail).performClick();
        Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"alice@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 2)));
        // The second contact has two numbers, so the dialog lists "type: number" rows. Item 1 is
        // the work number, and clicking it fills that number and the name.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Work: 0144444444", dialog.getListView().getAdapter().getItem(1).toString());
        shadowOf(dialog).clickOnItem(1);
        assertEquals("Bob", text(screen, R.id.txt_contacts_name));
        assertEquals("0144444444", text(screen, R.id.editTextPhoneNo));
    }
}
