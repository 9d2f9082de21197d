/*
 * Lets the user send a text message to a typed number and reports the outcome in toasts; the
 * message body is prefilled from the coresms extra. Each send creates broadcast PendingIntents for
 * the sent and delivered results and registers a new pair of receivers for them, after releasing
 * the previous pair. onDestroy releases the last pair. The close button flips the info ViewFlipper
 * back to its previous child.
 */
package ma.casanet.pjmaroc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.gsm.SmsManager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;
import android.widget.ViewFlipper;

public class SMS extends Activity implements View.OnClickListener{
	//SMS Activity Variables Declaration
	Button btnSendSMS;
	EditText txtPhoneNo;
	EditText txtMessage; 
	//Home Screen Variables Declaration
	private ViewFlipper superFlipper;
	private ImageButton closeButton;
	private ImageButton infosButton;
	// The receivers of the last send's results: one pair at a time, released when the screen goes
	private BroadcastReceiver sentReceiver, deliveredReceiver;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smslayout);

		/*Start making ViewFlipper for infos */
        superFlipper = (ViewFlipper) this.findViewById(R.id.superflipper); 
        superFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in)); 
        closeButton = (ImageButton) findViewById(R.id.closebutton); 
        closeButton.setOnClickListener(this); 
        // End making ViewFlipper for infos */

        Bundle extras =getIntent().getExtras();
		
		btnSendSMS = (Button) findViewById(R.id.btnSendSMS);
		txtPhoneNo = (EditText) findViewById(R.id.txtPhoneNo);
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		// The starting Intent must carry extras, since extras is used without a null check.
		txtMessage.setText(extras.getString("coresms"));
		btnSendSMS.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phoneNo = txtPhoneNo.getText().toString();
				String message = txtMessage.getText().toString();

				// Both fields must be non-empty; otherwise a toast asks for the number, even when
				// the empty field is the message.
				if (phoneNo.length()>0 && message.length()>0)
					sendSMS(phoneNo, message);				
				else
					Toast.makeText(getBaseContext(), 
							"Merci de saisir le numéro", 
							Toast.LENGTH_SHORT).show();
			}
			//---sends an SMS message to another device---
			private void sendSMS(String phoneNumber, String message)
			{        
				String SENT = "SMS_SENT";
				String DELIVERED = "SMS_DELIVERED";

				// Built with request code 0 and the SMS_SENT action; the platform returns the same
				// PendingIntent for matching intents, so every send shares it.
				PendingIntent sentPI = PendingIntent.getBroadcast(SMS.this, 0,
						new Intent(SENT), 0);        

				PendingIntent deliveredPI = PendingIntent.getBroadcast(SMS.this, 0,
						new Intent(DELIVERED), 0);

				// Must come before the new registrations, because it unregisters whichever pair
				// sentReceiver and deliveredReceiver point to at this moment; called after them,
				// it would drop the new pair.
				releaseReceivers();
				//---when the SMS has been sent---
				registerReceiver(sentReceiver = new BroadcastReceiver(){
					@Override
					public void onReceive(Context context, Intent intent) {
						// getResultCode carries the send outcome reported through sentPI; codes
						// not listed here show nothing.
						switch (getResultCode())
						{
						case Activity.RESULT_OK:
							Toast.makeText(getBaseContext(), "SMS Envoyé", 
									Toast.LENGTH_SHORT).show();
							break;
						case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
							Toast.makeText(getBaseContext(), "Echec générique", 
									Toast.LENGTH_SHORT).show();
							break;
						case SmsManager.RESULT_ERROR_RADIO_OFF:
							Toast.makeText(getBaseContext(), "Radio off", 
									Toast.LENGTH_SHORT).show();
							break;
						case SmsManager.RESULT_ERROR_NO_SERVICE:
							Toast.makeText(getBaseContext(), "Pas de services", 
									Toast.LENGTH_SHORT).show();
							break;
						case SmsManager.RESULT_ERROR_NULL_PDU:
							Toast.makeText(getBaseContext(), "PDU Null", 
									Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}, new IntentFilter(SENT));

				//---when the SMS has been delivered---
				registerReceiver(deliveredReceiver = new BroadcastReceiver(){
					@Override
					public void onReceive(Context context, Intent intent) {
						// Only the two result codes below show a toast.
						switch (getResultCode())
						{
						case Activity.RESULT_OK:
							Toast.makeText(getBaseContext(), "SMS livré avec succès", 
									Toast.LENGTH_SHORT).show();
							break;
						case Activity.RESULT_CANCELED:
							Toast.makeText(getBaseContext(), "SMS non livrés", 
									Toast.LENGTH_SHORT).show();
							break;                        
						}
					}
				}, new IntentFilter(DELIVERED));        

				SmsManager sms = SmsManager.getDefault();
				// A null service centre address makes the platform use its default one; the two
				// PendingIntents fire the receivers registered above.
				sms.sendTextMessage(phoneNumber , null, message, sentPI, deliveredPI);        
			}            
		});        
	}     
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the last pair, so the receivers do not outlive the activity.
		releaseReceivers();
	}
	// Lets go of the last send's pair of result receivers, if there is one
	private void releaseReceivers() {
		// sendSMS assigns both receivers together, so testing one tells whether a pair exists;
		// before the first send nothing is registered.
		if (sentReceiver != null) {
			unregisterReceiver(sentReceiver);
			unregisterReceiver(deliveredReceiver);
		}
	}
	@Override
	public void onClick(View v) {
		// Only the close button is handled; it returns the ViewFlipper to its previous child.
		switch(v.getId()){
		case R.id.closebutton :
			superFlipper.showPrevious();
		}
		
	}       
}
