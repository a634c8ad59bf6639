/*
 * Lets the user build a short text from preset phrases, choose a recipient, and send it by SMS or
 * hand it to an email app. The recipient comes from a favorite contact saved in the default shared
 * preferences, or from the system contacts picker, whose result fills the phone field and
 * contactMail. Those fields, plus txtmessage, are the state shared between the click listeners,
 * onActivityResult, sendSMSMessage and sendMail. The preferences are read in onCreate and read
 * again in onResume, so the favorite button shows current settings after returning from the
 * settings screen.
 */
package com.telrovan.tesou;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

public class MessageActivity extends Activity {
	   /** Code du résultat d'une activité lancée pour le résultat */
	    public static final int PICK_CONTACT=1;
	    
	    /**
	     * Phone number to text, filled by the favorite button, the contacts picker or the user;
	     * sendSMSMessage reads whatever it holds at send time.
	     */
	    EditText txtphoneNo;
		private TextView txtname, txtmessage;
		private Button sendBtn, sendMailBtn, btContact1;		
		private Button bt5, bt15, bt30, bt1, btDTC;	
		private ImageButton btnContacts, ibtGo, ibtTo, ibtHome;

		
	private String pref_name="";
	private String pref_phone="";
	/**
	 * Email recipient for sendMail: the picker sets it to the contact's first email address or to
	 * "", and the favorite button resets it to "".
	 */
	private String contactMail="";
    	    
	@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_message);
			
			// Key "example_text" holds the favorite's name and "example_phone" its number; the
			// default "" is what the favorite button treats as no favorite set.
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			pref_name = sharedPref.getString("example_text", "");
			pref_phone = sharedPref.getString("example_phone", "");
			

			txtname  = (TextView) findViewById(R.id.txt_contacts_name);	
			txtphoneNo = (EditText) findViewById(R.id.editTextPhoneNo);
			btnContacts = (ImageButton)findViewById(R.id.btn_contacts);		
			btContact1 = (Button) findViewById(R.id.Contact1);		
			sendBtn = (Button) findViewById(R.id.btnSendSMS);
			sendMailBtn = (Button) findViewById(R.id.btnSendMail);		
			txtmessage  = (TextView) findViewById(R.id.txt_message);			
			bt5 = (Button) findViewById(R.id.btn5mn);
			bt15 = (Button) findViewById(R.id.btn15mn);
			bt30 = (Button) findViewById(R.id.btn30mn);
			bt1 = (Button) findViewById(R.id.btn1h);
			btDTC = (Button) findViewById(R.id.btnDTC);			

			ibtGo = (ImageButton)findViewById(R.id.btn_go);
			ibtTo = (ImageButton)findViewById(R.id.btn_to);
			ibtHome = (ImageButton)findViewById(R.id.btn_home);	

			// Each preset button, and the three image buttons below, replaces the whole message
			// text with one string resource, so the last tap decides the body.
			bt5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					txtmessage.setText(R.string.cinqmin);
				}
			});
			
			bt15.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					txtmessage.setText(R.string.quinzemin);
				}
			});	
			
			bt30.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					txtmessage.setText(R.string.trentemin);
				}
			});				

			bt1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					txtmessage.setText(R.string.uneh);
				}
			});					
	
			btDTC.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					txtmessage.setText(R.string.DTCm);
				}
			});				

			ibtGo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					txtmessage.setText(R.string.go);
				}
			});	
			
			ibtTo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					txtmessage.setText(R.string.to);
				}
			});	
			
			ibtHome.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					txtmessage.setText(R.string.home);
				}
			});					
			
			sendBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {	
					// The SMS is sent before switching to MainActivity, and the switch happens
					// even when sending failed, since sendSMSMessage catches its own exceptions
					// and only shows a toast.
					sendSMSMessage();
					// Passe à l'activité principale
					Intent secondeActivite = new Intent(MessageActivity.this, MainActivity.class);
					startActivity(secondeActivite);
					//  Effet de rotation
					MessageActivity.this.overridePendingTransition(R.anim.rotate_in,
					R.anim.rotate_out);

				}
			});
		
			sendMailBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {	
					sendMail();

				}
			});				
			
			 // Bouton écourteur de Contact favorit*****************************************
			btContact1.setText(pref_name);
			// Copies the saved favorite into the phone and name fields and clears contactMail, so
			// a mail address left over from an earlier pick is not reused.
			btContact1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					  txtphoneNo.setText(pref_phone);	
					  txtname.setText(pref_name);	
					  contactMail = "";
					  
					  // An empty name means nothing is configured yet, so the settings screen
					  // opens instead of moving focus to the send button.
					  if ("".equals(pref_name)) {
						  	//Affiche l'activité des préférènces si aucun contact favori n'est défini
							Intent PrefActivite = new Intent(MessageActivity.this, SettingsFragment.class);
							startActivity(PrefActivite);
					  }
					  else {
						   // In touch mode a button only takes focus once it is focusable in touch
						   // mode; sendSMSMessage turns this off again after sending.
						   sendBtn.setFocusableInTouchMode(true);
						   sendBtn.requestFocus();

					  }
				}
					});
			 //Bouton appel écourteur d'activité***********************************************
			btnContacts.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(Intent.ACTION_PICK,
										ContactsContract.Contacts.CONTENT_URI);
							// The picked contact comes back through onActivityResult with request
							// code PICK_CONTACT.
							startActivityForResult(intent, PICK_CONTACT);   
				}
			});			
		}
	    /** *****écouter de requête de sélection d'un numéro de mobile****** **/    
		@Override
		public void onActivityResult(int reqCode, int resultCode, Intent data) {
			  super.onActivityResult(reqCode, resultCode, data);
			  // Any other request code matches no case and is ignored.
			  switch (reqCode) {
							case (PICK_CONTACT) :
								if (resultCode == Activity.RESULT_OK) {
											Uri contactData = data.getData();
											
											 //***********Recuperation du contact grace à son URI**********  
											Cursor c =  getContentResolver().query(contactData, null, null, null, null);
											
											//***********Si le contact existe alors on peut cppmmencer à récuperer les détails ***********
											if (c.moveToNext()) {
												//***********UID du contact dans la table*****************
												int column_ID = c.getColumnIndex(ContactsContract.Contacts._ID); 
												// This contact ID is the selection argument for both
												// the email and the phone queries below.
												String contactID = c.getString(column_ID);

												
												//****************Récuperation du nom du contact**********
												int column_NAME = c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);  
												String name = c.getString(column_NAME);
												  
												txtname.setText(name);
												
												//****************Adresse mail du contact, s'il en a une**********
												Cursor cursorMail = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
														ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[] { contactID }, null);
												contactMail = "";
												// Only the first email row is kept when the contact
												// has several.
												if (cursorMail.moveToFirst()) contactMail = cursorMail.getString(cursorMail.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS));
												cursorMail.close();
												
												// *********** Tester si le champ à un ou plusieurs numéro de telephone***********
												int column_HASPHONENUMBER = c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);
												String stringHasPhoneNumber = c.getString(column_HASPHONENUMBER);
												// HAS_PHONE_NUMBER is read as a string, and only "1"
												// leads to the phone query; any other value shows
												// the "NO data!" toast.
												if (stringHasPhoneNumber.equalsIgnoreCase("1")) {
													//******************Curseur pour recuperer les informations(Nbr) en utilisant l'UID du contact
													  Cursor cursorNum = getContentResolver().query(
														        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
														        null,
														        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
														        new String[] { contactID }, null);
													  
													  //******************Gestion des différents cas de positinnement******************

														  int phoneIdx = cursorNum.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
														  int phoneType = cursorNum.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
														  	
														  // *****Si le contact possede plusieurs numpéro de tél***********************
														  if (cursorNum.getCount() > 1){
																  // One slot per phone row; each entry becomes "Label:
																  // number", and the dialog later cuts the label off
																  // again to get the number.
																  CharSequence[] numbers = new CharSequence[cursorNum.getCount()];
																  int i = 0;
																  // gestion si le tableau est vide
																  if (cursorNum.moveToFirst()) {
																	  // Lecture et préparation des numéros de téléphone
																	  while (cursorNum.isAfterLast() == false) {
																	      	// getTypeLabel turns the numeric TYPE into a
																	      	// readable label; the "" passed is the label it uses
																	      	// for a custom type.
																	      	String type = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(this.getResources(),
														                            cursorNum.getInt(phoneType),"");
																	      	 String number = type + ": " + cursorNum.getString(phoneIdx); 
																	         numbers[i++] = number;
																	         cursorNum.moveToNext();
																	  }
																           
																	  // Boite de dialogue popup pour selectionner le numero parmille ceux du contact
																			 
																	  AlertDialog.Builder builder = new AlertDialog.Builder(this);
																	  builder.setTitle(R.string.select_contact_phone_number_and_type);
																	  builder.setItems(numbers, new DialogInterface.OnClickListener() {
																	    @Override
																	    public void onClick(DialogInterface dialog, int item) {
																	    	 // indexOf finds the first colon and +2 skips the
																	    	 // colon and the space; for "Work: 555 12" the index
																	    	 // is 4 and substring(6) gives "555 12".
																	    	 String number = (String) numbers[item];
																	    	 int index = number.indexOf(":");
																	         number = number.substring(index + 2);
																	    	 txtphoneNo.setText(number);
																	    	 sendBtn.setFocusableInTouchMode(true);
																	    	 sendBtn.requestFocus();
																	    }
																	  });
																	  AlertDialog alert = builder.create();
																      // Ties the dialog to this activity as its owner.
																      alert.setOwnerActivity(this);
																	  alert.show();
																	  
																	  
																  } else {
																	  // Reached only when moveToFirst fails even though
																	  // the count was above one.
																	  txtphoneNo.setText("NO Phone Number");
																  }  
														  } else if (cursorNum.getCount() == 1) {
														      // Si le contact n'a qu'un numéro de téléphone
															  if (cursorNum.moveToNext()) {
																 	// With exactly one row, moveToNext from the start
																 	// position lands on that row.
																 	int column_number = cursorNum.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);  
																	String stringNumber = cursorNum.getString(column_number);
																	 
																 		txtphoneNo.setText(stringNumber);
																		sendBtn.setFocusableInTouchMode(true);
																		sendBtn.requestFocus();
																}		
															} else {
																// A count of zero means the contact has no phone
																// rows despite HAS_PHONE_NUMBER.
																txtphoneNo.setText("NO Phone Number");
															}		
														  // The dialog works from the strings already copied
														  // into numbers, so the cursor can be closed before
														  // the user picks an entry.
														  cursorNum.close();
												
														            
		
												}  else {
												    Toast.makeText(getApplicationContext(), "NO data!",
												    Toast.LENGTH_LONG).show();
												}	
											}
											// Closed whether or not the contact row was found.
											c.close();
								}	
								break;
			 }
		}
		
	/**
	 * Sends the current message text to the number in txtphoneNo as a single SMS.
	 */
	protected void sendSMSMessage() {
		// Le numero préparé dans le dialog prend le pas.
		String phoneNo = txtphoneNo.getText().toString();
		// Préparation du Sms
		String message = "#Message:\n";
		message = message + txtmessage.getText().toString();
		// Undoes the touch-mode focus enabled by the contact selection paths.
		sendBtn.setFocusableInTouchMode(false);
		
		try {
			SmsManager smsManager = SmsManager.getDefault();
			// No sent or delivery intents are passed, so the "SMS sent." toast only means the call
			// threw no exception.
			smsManager.sendTextMessage(phoneNo, null, message, null, null);
			Toast.makeText(getApplicationContext(), "SMS sent.",
					Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"SMS faild, please try again.", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}

	/**
	 * Hands the message to an email app chosen by the user, addressed to contactMail, with the
	 * same "#Message:" body layout as the SMS.
	 */
	protected void sendMail() {
		String to = contactMail;
		String subject = "T'es Ou ?";
		
		Intent email = new Intent(Intent.ACTION_SEND);
		//Préparation du corps de l'email
		String message = "#Message:\n";
		message = message + txtmessage.getText().toString();

		email.setType("text/plain");
		
		// EXTRA_EMAIL takes an array of addresses, so the single recipient is wrapped.
		email.putExtra(Intent.EXTRA_EMAIL, new String[] { to });
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, message);
		
		try {
			// The chooser lists the apps that can handle ACTION_SEND with text/plain; any
			// exception raised here shows the failure toast.
			startActivity(Intent.createChooser(email, "Choose an Email client :"));
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Mail faild, please try again.", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// The settings screen may have changed the favorite while this activity was paused, so the
		// name, number and button label are refreshed together.
		pref_name = sharedPref.getString("example_text", "");
		pref_phone = sharedPref.getString("example_phone", "");
		btContact1.setText(pref_name);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main_menu, menu);
		// Returning true makes the inflated menu appear.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the two handled items; any other item gets the superclass result instead.
		boolean onOptionsConsume = true;
		switch (item.getItemId()) {
		case R.id.menu_settings:
			//  Affiche l'activité des préférènces
			Intent PrefActivite = new Intent(MessageActivity.this, SettingsFragment.class);
			startActivity(PrefActivite);
			break;
		case R.id.menu_help:
			//  Affiche l'activité d'aide
			Intent Help = new Intent(MessageActivity.this, HelpActivite.class);
			startActivity(Help);
			break;            
		default:
			onOptionsConsume = super.onOptionsItemSelected(item);
			break;
		}
		return onOptionsConsume;
	}
}
