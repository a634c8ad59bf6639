package com.telrovan.tesou;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Sorts incoming SMS by their header prefix: a location request, a position reply, or a plain
 * "#Message:" text. Each PDU is decoded and checked on its own.
 */
public class SMSreceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		 final Bundle bundle = intent.getExtras();
	         if (bundle != null) {	        	 
	        	 // Préparation des variables
                 String sender = "";
                 long timeStamp = 0;
                 String Uri_adresse = "";
                 String son = "";
	             
	             // Récupération du Message srtampon
                 Object[] pdus = (Object[]) bundle.get("pdus");
                 final SmsMessage[] msgs = new SmsMessage[pdus.length];
                 
	             for (int i=0; i<msgs.length; i++){
                	 // Récupération des PDU et décodage du Sms
	            	 msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);
	            	 String msg = msgs[i].getMessageBody();
	            	 
	            	 //Trié les message par entête et traitement spécifique.
           //***DEMANDE - Entête et activation du service Tesou sur la commande à distance****
	            	 if (msg.startsWith(context.getString(R.string.smstesou)) || msg.startsWith("#T'ES OU:") || msg.startsWith("#WHERE ARE U:")) {
	            		 //  Sender ID
		                 sender += msgs[i].getOriginatingAddress();
		                 // Suis-la	
		                 SuislaActivity.updatephone(sender);
		                 son = "Ou";
		                 MainActivity.PlayAudio(son);		                 
                    
                //*** RECEPTION - Entête et reconnaissance du message "Suisla" avec GPS et précision****
	            	 }
	            	 if (msg.startsWith(context.getString(R.string.smssuisla)) || msg.startsWith("#HERE I AM:") || msg.startsWith("#SUIS LA:")) {		        
		                  // Sender ID
		                 sender += msgs[i].getOriginatingAddress();
	                     //Temps de réception du Sms
			             timeStamp = timeStamp + msgs[i].getTimestampMillis();
		                  //Action du Message.
		                 Uri_adresse = "http://locator.example/app/Attente/";
		                 // A position reply must carry the link on its third line. Once the fixed
		                 // prefix is removed, the line reads "lat/lon/accuracy". For example,
		                 // "45.1/3.2/20" gives lat 45.1, lon 3.2 and accuracy 20.
		                 String msg_lines[] = msg.split("\n");
		                 // Sans lien en troisième ligne, le message n'est pas une position.
		                 if (msg_lines.length < 3) continue;
		                 msg_lines[2] = msg_lines[2].replaceAll(Uri_adresse, "");
		                 
		                 String Value[] = msg_lines[2].split("/");
		                 // Needs three fields with numeric latitude and longitude. Otherwise
		                 // continue moves on to the next PDU without updating or playing a sound.
		                 if (Value.length < 3 || !Attente.isNumber(Value[0]) || !Attente.isNumber(Value[1])) continue;
		                 String lat = Value[0];
		                 String lon = Value[1];
		                 String accu = Value[2];
	                     // MISE A JOUR ACTIVITY ATTENTE
		                 Attente.updateMessageBox(sender,lat,lon,accu,timeStamp);
		                 son = "La";
	            	 	 MainActivity.PlayAudio(son);
	            	 }
	            	 // Entête message
	            	 if (msg.startsWith("#Message:")) {		        
		                  // Sender ID
		                 sender += msgs[i].getOriginatingAddress();
		                  //Action du Message.
		                 String msg_lines[] = msg.split("\n");
		                 // The second line is the text after the header. A message with only the
		                 // header gives an empty string.
		                 son = msg_lines.length > 1 ? msg_lines[1] : "";
		                 // MISE A JOUR ACTIVITY ATTENTE
			             Attente.updatemessage(sender,son);
			             MainActivity.PlayAudio(son);
	            	 }
	             }

       		}
    }
}
