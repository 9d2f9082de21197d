package ma.casanet.pjmaroc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

/**
 * Screen for composing an e-mail pre-filled from the "sujet" and "sendemail" extras, sent through
 * any mail app the user picks.
 */
public class EmailSender extends Activity implements View.OnClickListener {
	
	Button send;
	EditText address, subject, emailtext;
	ImageButton showInfos;
	private ImageButton closeButton;
	private ViewFlipper superFlipper;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emaillayout);
        Bundle extras = getIntent().getExtras();
        // All views and listeners are set up only when extras are present. Without extras, nothing
        // is wired and clicks do nothing.
        if(extras !=null){
        String corpsEmail = extras.getString("sendemail");
        String sujet = extras.getString("sujet");
        /*
         * The button click for performing the send operation
         * */
        send = (Button)findViewById(R.id.sendemail);
        /*
         * The edit text box which is used to fill the address to which email to be sent
         * */
        address = (EditText)findViewById(R.id.emailaddress);
        /*
         * The edit text box which is used to fill the subject of email that is to be sent
         * */
        subject = (EditText)findViewById(R.id.emailsubject);
        subject.setText(sujet);
        /*
         * The edit text box which is used to fill the body of email that is to be sent
         * */
        emailtext = (EditText)findViewById(R.id.emailtext);
        emailtext.setText(corpsEmail);
              
        
        superFlipper = (ViewFlipper) findViewById(R.id.superflipper);
        superFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_up_in));
        
        closeButton = (ImageButton) findViewById(R.id.closebutton);
        closeButton.setOnClickListener(this);
        send.setOnClickListener(this);
        
        } 
        
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.sendemail : {
			sendEmail();
			break;
		}
		case R.id.closebutton :{
			
			superFlipper.showPrevious();
			break;
			
		}
		default: break;
	}
	}
	
	/*
     * Function that does the send operation for email
     * */
	public void sendEmail() {        
	     String to= address.getText().toString();
	     // The EditText contents are passed as CharSequence, so any formatting spans go along with
	     // them.
	     CharSequence sujet= subject.getText();
	     CharSequence message= emailtext.getText();

	     Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);    
	     emailIntent.setType("text/plain");

	     // EXTRA_EMAIL must be an array, even for a single recipient.
	     emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{to});
	      emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sujet);
	      emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);

	     startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	 }
}
