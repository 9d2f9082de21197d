/*
 * Shows one entry's details (name, address, activities, description, phones, fax, website and
 * logo) and offers actions on it. onCreate reads the entry's string fields from the launching
 * Intent's extras or, after recreation, from the saved state. It stores them through the setters,
 * splits the phone string into the static tels and faxs lists, and fills the text views. Texts
 * over 100 characters are cut, and the full text opens in a dialog. The action buttons go through
 * onClick to an SMS screen, a send intent, a direct call or a batch insert into the device
 * contacts, while a background task fetches the logo.
 */
package ma.casanet.pjmaroc;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * One onClick handles every registered button and picks the action from the clicked view's id.
 */
public class DetailsView extends Activity implements View.OnClickListener{
	
	
	
	private ImageButton closeButton;
	private ViewFlipper superFlipper;
	
	private ImageButton appler;
	private ImageButton sms;
	private ImageButton contact;
	private ImageButton email;
	private ImageButton moreInfos;
	private ImageButton moreInfosDes;
	private TextView moreInfostext;
	private TextView moreInfosDestext;
	 
	private ImageButton infosButton;
	
	/**
	 * These lists are static, so they are shared by every instance of the activity and by the
	 * static parsingTelString, which only appends to them.
	 */
	private static  ArrayList<String> tels;
	private static  ArrayList<String> faxs;
	
	
	private TextView topText;
	private TextView activites;
	private TextView adresse;
	private TextView description;
	private TextView tel;
	private TextView fax;
	private TextView site;
	
	private Bundle extras;
	
	/**
	 * Kept as a field so the anonymous dismiss listener in showMoreInfos can reach the dialog.
	 * Each call replaces it.
	 */
	private Dialog dialog;
	
	private String adrp;
	private String libniv3;
	private String crs;
	private String activite;
	private String marque;
	private String pub;
	private String numtel_typetel;
	private String internet ;
	private String nomvoie ;
	private String rs ;
	private String villep;
	
	public ImageView socLogo;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.itemdetails);
	    superFlipper = (ViewFlipper) findViewById(R.id.superflipper);
        superFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_up_in));
        closeButton = (ImageButton) findViewById(R.id.closebutton);
        closeButton.setOnClickListener(this);
        socLogo = (ImageView) findViewById(R.id.logo);
        // Fresh lists are made here, before either branch calls parsingTelString, because that
        // method appends. Without this reset, numbers parsed for an earlier entry would still be
        // in the lists.
        tels = new ArrayList<String>();
        faxs = new ArrayList<String>();
	    topText = (TextView) findViewById(R.id.rscrs);	    
	    activites = (TextView) findViewById(R.id.activites);
	    adresse= (TextView) findViewById(R.id.adresse);
	    description = (TextView) findViewById(R.id.description);
	    tel = (TextView) findViewById(R.id.tel);
	    fax = (TextView) findViewById(R.id.fax);
	    site = (TextView) findViewById(R.id.site);
	    
	    appler = (ImageButton) findViewById(R.id.appelerbutton);
	    sms =(ImageButton) findViewById(R.id.smsbutton);
	    contact =(ImageButton) findViewById(R.id.addtocontactbutton);
	    email =(ImageButton) findViewById(R.id.mailbutton);
	    moreInfos=(ImageButton) findViewById(R.id.moreInfosButton);
	    moreInfos.setOnClickListener(this);
	    moreInfosDes=(ImageButton) findViewById(R.id.moreInfosDesButton);
	    moreInfosDes.setOnClickListener(this);
	    moreInfostext=(TextView) findViewById(R.id.moreinfostext);
	    moreInfosDestext=(TextView) findViewById(R.id.moreinfosDestext);
	    appler.setOnClickListener(this);
	    sms.setOnClickListener(this);
	    contact.setOnClickListener(this);
	    email.setOnClickListener(this);
	    
	    appler.setTag(1);
	    sms.setTag(2);
	    contact.setTag(3);
	    email.setTag(4);
	    
	    // A null state means a first launch, so data comes from the Intent; otherwise it comes
	    // from what onSaveInstanceState stored.
	    if (savedInstanceState == null) {
	        
	        extras = getIntent().getExtras();	        
	        // With no extras, nothing is set and the views keep their layout contents.
	        if(extras !=null) {
		        setActivite(extras.getString("activite"));
		        setAdrp(extras.getString("adrp"));
		        setCrs(extras.getString("crs"));
		        setInternet(extras.getString("internet"));
		        // A null or empty value becomes ""; otherwise the first character is dropped, e.g.
		        // "xAB" becomes "AB".
		        setLibniv3((extras.getString("libniv3")==null)||(extras.getString("libniv3").equals("")) ? "": extras.getString("libniv3").substring(1, extras.getString("libniv3").length()));
		        setMarque(extras.getString("marque"));
		        setNomvoie(extras.getString("nomvoie"));
		        setNumtel_typetel(extras.getString("numtel_typetel"));
		        setPub(extras.getString("pub"));
		        setRs(extras.getString("rs"));
		        setVillep(extras.getString("villep"));
		        
		        parsingTelString(getNumtel_typetel());
		        
		        // The title is rs followed by crs in parentheses with no space, e.g. rs "A" and
		        // crs "B" give "A(B)". An empty or null crs gives just "A".
		        topText.setText(getRs() + (((getCrs()==null)||(getCrs().equals(""))) ? "" : "(" +getCrs() + ")"));
		        adresse.setText(getAdrp() + " - " + getVillep());
		        
		        // Text over 100 characters is cut to its first 100 and followed by "...", so a
		        // 130-character text shows as 103 characters.
		        activites.setText((getLibniv3().length() > 100) ? new StringBuilder(getLibniv3().substring(0, 100)).append("...").toString() : getLibniv3());
		        
		        // When the text fits, the more-info button and its label are set to GONE so they
		        // take no layout space, since there is nothing more to show.
		        if(getLibniv3().length() >100)
		        	activites.setText(new StringBuilder(getLibniv3().substring(0, 100)).append("...").toString());
		        else{
		        	activites.setText(getLibniv3());
		        	getMoreInfos().setVisibility(View.GONE);
		        	getMoreInfostext().setVisibility(View.GONE);
		        }
		        
		        // The same 100-character rule is applied to activite, with the description's
		        // more-info button and label hidden when it fits.
		        if(getActivite().length()> 100)
					description.setText(new StringBuilder(getActivite().substring(0, 100)).append("...").toString());
		        else{
		        	description.setText(getActivite());
		        	getMoreInfosDes().setVisibility(View.GONE);
		        	getMoreInfosDestext().setVisibility(View.GONE);
		        }
		        
		        // Each number is followed by a newline, so two numbers n1 and n2 give "n1\nn2\n".
		        if(tels.size() >0){
		        	String temp= "";
		        	for(int i=0; i<tels.size(); i++){		        		
		        		temp+=tels.get(i)+"\n";
		        	}
		        	tel.setText(temp);
		        }else tel.setText("");
		        
		        // Only the first fax is shown. With none, the fax label is hidden and its height
		        // is set to 0.
		        if(faxs.size() >0)
		        	fax.setText(faxs.get(0));
		        else{
		        	fax.setText("");
		        	((TextView)findViewById(R.id.faxlabel)).setVisibility(View.GONE);
		        	((TextView)findViewById(R.id.faxlabel)).setHeight(0);
		        }
		        
		        // A null or empty website hides its label and collapses both the label and the
		        // value to zero height.
		        if((getInternet()==null)||(getInternet().equals("")))
		        {
		        	((TextView)findViewById(R.id.sitelabel)).setVisibility(View.GONE);
		        	((TextView)findViewById(R.id.sitelabel)).setHeight(0);
		        	site.setHeight(0);
		        	site.setText("");
		        }
		        else site.setText(getInternet());
		        // Starts the logo download with pub as the file name; the image is set later on
		        // the UI thread.
		        new loadImage().execute(getPub());
	        }
	    } else {
	    	// Reads back the keys that onSaveInstanceState saves.
	    	setActivite((String) savedInstanceState.getSerializable("activite"));
	    	setAdrp((String) savedInstanceState.getSerializable("adrp"));
	    	setCrs((String) savedInstanceState.getSerializable("crs"));
	    	setInternet((String) savedInstanceState.getSerializable("internet"));
	    	setLibniv3((String) savedInstanceState.getSerializable("libniv3"));
	    	setMarque((String) savedInstanceState.getSerializable("marque"));
	    	setNomvoie((String) savedInstanceState.getSerializable("nomvoie"));
	    	setNumtel_typetel((String) savedInstanceState.getSerializable("numtel_typetel"));
	    	setPub((String) savedInstanceState.getSerializable("pub"));
	    	setRs((String) savedInstanceState.getSerializable("rs"));
	    	setVillep((String) savedInstanceState.getSerializable("villep"));
	    	// Parsing is repeated because the lists were just reset and static lists are not part
	    	// of the saved state.
	    	parsingTelString(getNumtel_typetel());
	    	
	    	topText.setText(getRs() + (((getCrs()==null)||(getCrs().equals(""))) ? "" : "(" +getCrs() + ")"));
	        adresse.setText(getAdrp() + " - " + getVillep());
	        // libniv3 was saved with its first character already dropped.
	        activites.setText((getLibniv3().length() > 100) ? new StringBuilder(getLibniv3().substring(0, 100)).append("...").toString() : getLibniv3());
			description.setText((getActivite().length() > 100) ? new StringBuilder(getActivite().substring(0, 100)).append("...").toString() : getActivite());
			if(tels.size() >0)
			{
				String temp= "";
				for(int i=0; i<tels.size(); i++){		        		
	        		// In this branch each number is followed by a newline and eight spaces, and
	        		// the whole is prefixed with "Tél : ". For example, one number n gives "Tél :
	        		// n\n        ".
	        		temp+=tels.get(i)+"\n        ";
	        	}
				tel.setText("Tél : " + temp);			
			}
			else tel.setText("");
			if(faxs.size() >0)	        	
	        	fax.setText("Fax : " + faxs.get(0));
	        else fax.setText("");
			if((getInternet()==null)||(getInternet().equals("")))
			{
				((TextView)findViewById(R.id.sitelabel)).setVisibility(View.GONE);
				site.setText("");
			}
			else site.setText(getInternet());
			new loadImage().execute(getPub());
	    	
	    }
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The stored keys must match the keys the restore branch of onCreate reads back.
		super.onSaveInstanceState(outState);
		outState.putString("activite", getActivite());
		outState.putString("adrp", getAdrp());
		outState.putString("crs", getCrs());
		outState.putString("internet", getInternet());
		outState.putString("libniv3", getLibniv3());
		outState.putString("marque", getMarque());
		outState.putString("nomvoie", getNomvoie());
		outState.putString("numtel_typetel", getNumtel_typetel());
		outState.putString("pub", getPub());
		outState.putString("rs", getRs());
		outState.putString("villep", getVillep());
	}
	
	@Override
	public void onClick(View v) {
		Intent i;
		switch(v.getId()){
		// Flips the ViewFlipper back to its previous child.
		case R.id.closebutton :superFlipper.showPrevious();
		break;
		case R.id.moreInfosButton :{
			showMoreInfos("Activités", getLibniv3());
			break;
			}
		case R.id.moreInfosDesButton :{
			showMoreInfos("Description", getActivite());
			break;
			}
		
		case R.id.smsbutton :{
			i = new Intent(DetailsView.this, SMS.class);
			// The SMS screen gets one text made of the name with " (crs)" if crs is set, then the
			// address, the city and a credit line, each on its own line.
			i.putExtra("coresms", getRs() + (((getCrs()==null)||(getCrs().equals(""))) ? "" : " (" +getCrs() + ")") + "\n" + getAdrp() +"\n" +  getVillep() + "\n" + "Par www.annuaire.example");
			startActivity(i);
		break;
		}
		case R.id.appelerbutton :{
			Toast.makeText(this, "appler", Toast.LENGTH_SHORT).show();
			// Uses only the first parsed number. If no phone was parsed, nothing is called.
			if(tels.size() >0)
				makeCall(tels.get(0));
		break;
		}
		case R.id.mailbutton :{
			Toast.makeText(this, "email", Toast.LENGTH_SHORT).show();
			sendEmail();
		break;
		}
		case R.id.addtocontactbutton :{
			addToContact();
			break;
		}
		default:		
		}
	}
	
	/**
	 * Builds a new dialog on each call, with the title and the full untruncated text. It is
	 * cancelable, so it closes with back as well as with the button.
	 */
	private void showMoreInfos(String title, String details)
	{		
		dialog = new Dialog(DetailsView.this);
		dialog.setContentView(R.layout.popup);
		dialog.setTitle(title);
		dialog.setCancelable(true);
		TextView text = (TextView) dialog.findViewById(R.id.TextView01);
		text.setText(details);
		Button button = (Button) dialog.findViewById(R.id.Button01);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * The entry summary is sent as the subject with no recipient. The text/plain type lets the
	 * system offer any app that handles ACTION_SEND.
	 */
	private void sendEmail()
	{
		Intent it = new Intent(Intent.ACTION_SEND);        
        it.putExtra(Intent.EXTRA_SUBJECT, getRs() + (((getCrs()==null)||(getCrs().equals(""))) ? "" : " (" +getCrs() + ")") + "\n" + getAdrp() +"\n" +  getVillep() + "\n" + "Par www.annuaire.example");
        it.setType("text/plain");
        startActivity(it);
	}
	
	private void addToContact()
	{
	 ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
     
     // The list is empty here, so the index is 0. Later rows use it as a back reference to the raw
     // contact id that this first insert produces.
     int rawContactInsertIndex = ops.size();     
     // The raw contact is created with empty account type and name values.
     ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
     .withValue(RawContacts.ACCOUNT_TYPE, "")
     .withValue(RawContacts.ACCOUNT_NAME, "")
     .build());
     // The name row stores rs as the given name and crs, or "" when crs is null, as the family
     // name.
     ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
     .withValueBackReference(StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
     .withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
     .withValue(StructuredName.GIVEN_NAME, getRs())
     .withValue(StructuredName.FAMILY_NAME, ((getCrs()==null)? "" :getCrs() ))
     .build());
     // A listing without a parsed phone number gets no phone row.
     if(tels.size() >0)
     ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
    .withValueBackReference(Phone.RAW_CONTACT_ID, rawContactInsertIndex)
     .withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
     .withValue(Phone.NUMBER, tels.get(0))
     .withValue(Phone.TYPE, Phone.TYPE_HOME)
     .build());
    // Adds a website row typed as work, holding getInternet() for this entry.
    ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
    		.withValueBackReference(
                    ContactsContract.CommonDataKinds.Website.RAW_CONTACT_ID,
                    rawContactInsertIndex)
            .withValue(ContactsContract.Data.MIMETYPE,
            		 ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE)
            .withValue(ContactsContract.CommonDataKinds.Website.URL, getInternet())
            .withValue(ContactsContract.CommonDataKinds.Website.TYPE,
            		ContactsContract.CommonDataKinds.Website.TYPE_WORK)            
    		.build());
     try {
		// Applies all the inserts as one batch. A failure is logged and told in a toast.
		getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		Toast.makeText(this, "Contact ajouté avec succès", Toast.LENGTH_SHORT).show();
	} catch (RemoteException | OperationApplicationException e) {
		e.printStackTrace();
		Toast.makeText(this, "Impossible d'ajouter le contact", Toast.LENGTH_SHORT).show();
	}
	}
	
	/**
	 * ACTION_CALL places the call at once instead of opening the dialer, which on Android needs
	 * the CALL_PHONE permission.
	 */
	private void makeCall(String numTel)
	{
	    Intent intent = new Intent(android.content.Intent.ACTION_CALL);
	    intent.setData(Uri.parse("tel:"+ numTel));
	    startActivity(intent);
	}
	
	/**
	 * The accessors below only read or write their fields. onCreate and the action methods use the
	 * string ones for every entry value.
	 */
	public void setAdrp(String adrp) {
		this.adrp = adrp;
	}
	public String getAdrp() {
		return adrp;
	}
	public void setLibniv3(String libniv3) {
		this.libniv3 = libniv3;
	}
	public String getLibniv3() {
		return libniv3;
	}
	public void setCrs(String crs) {
		this.crs = crs;
	}
	public String getCrs() {
		return crs;
	}
	public void setActivite(String activite) {
		this.activite = activite;
	}
	public String getActivite() {
		return activite;
	}
	public void setMarque(String marque) {
		this.marque = marque;
	}
	public String getMarque() {
		return marque;
	}
	public void setPub(String pub) {
		this.pub = pub;
	}
	public String getPub() {
		return pub;
	}
	public void setNumtel_typetel(String numtel_typetel) {
		this.numtel_typetel = numtel_typetel;
	}
	public String getNumtel_typetel() {
		return numtel_typetel;
	}
	public void setNomvoie(String nomvoie) {
		this.nomvoie = nomvoie;
	}
	public String getNomvoie() {
		return nomvoie;
	}
	public void setRs(String rs) {
		this.rs = rs;
	}
	public String getRs() {
		return rs;
	}
	public void setVillep(String villep) {
		this.villep = villep;
	}
	public String getVillep() {
		return villep;
	}
	public void setTopText(TextView topText) {
		this.topText = topText;
	}
	public TextView getTopText() {
		return topText;
	}
	public void setActivites(TextView activites) {
		this.activites = activites;
	}
	public TextView getActivites() {
		return activites;
	}
	public void setAdresse(TextView adresse) {
		this.adresse = adresse;
	}
	public TextView getAdresse() {
		return adresse;
	}
	public void setDescription(TextView description) {
		this.description = description;
	}
	public TextView getDescription() {
		return description;
	}
	public void setTel(TextView tel) {
		this.tel = tel;
	}
	public TextView getTel() {
		return tel;
	}
	public void setFax(TextView fax) {
		this.fax = fax;
	}
	public TextView getFax() {
		return fax;
	}
	public void setSite(TextView site) {
		this.site = site;
	}
	public TextView getSite() {
		return site;
	}
	public void setAppler(ImageButton appler) {
		this.appler = appler;
	}
	public ImageButton getAppler() {
		return appler;
	}
	public void setSms(ImageButton sms) {
		this.sms = sms;
	}
	public ImageButton getSms() {
		return sms;
	}
	public void setContact(ImageButton contact) {
		this.contact = contact;
	}
	public ImageButton getContact() {
		return contact;
	}
	public void setEmail(ImageButton email) {
		this.email = email;
	}
	public ImageButton getEmail() {
		return email;
	}
	
	public void setInternet(String internet) {
		this.internet = internet;
	}
	public String getInternet() {
		return internet;
	}
	
	// Splits the raw phone string into the tels and faxs lists
	public static void parsingTelString(String numTel){
	// Fax-only string: each ",Fax:" marker becomes a space, and every space-separated token of at
	// least 10 characters is added to faxs. The numTel value must be non-null, since contains is
	// called on it.
	if((numTel.contains(",Fax:"))&&(!numTel.contains(",Téléphone principal:"))){
		String s = numTel.replaceAll(",Fax:", " ");
		for(int i=0; i<s.split(" ").length; i++){
			if(s.split(" ")[i].length() >= 10)
			faxs.add(s.split(" ")[i]);
		}
		return;
	}
	else if((!numTel.contains(",Fax:"))&&(numTel.contains(",Téléphone principal:"))){
			// Phone-only string: each marker becomes a space, and tokens of at least 10 characters
			// go to tels. A string with neither marker adds nothing to either list.
			String s = numTel.replaceAll(",Téléphone principal:", " ");
			for(int i=0; i<s.split(" ").length; i++){
				if(s.split(" ")[i].length() >= 10)
				tels.add(s.split(" ")[i]);
			}
	}
	else if((numTel.contains(",Fax:"))&&(numTel.contains(",Téléphone principal:")))
		{
		// Both markers: after the replacements the token at index 1 is always taken as the fax,
		// and tokens from index 2 on go to tels if they have at least 10 characters. For example,
		// ",Fax:0522111111,Téléphone principal:0522222222" gives " 0522111111 0522222222", which
		// splits into "", the fax and the phone.
		String s = numTel.replaceAll(",Téléphone principal:", " ").replaceAll(",Fax:", " ");
		faxs.add(s.split(" ")[1]);
		for(int i = 2; i<s.split(" ").length; i++)
			if(s.split(" ")[i].length() >= 10)
			tels.add(s.split(" ")[i]);
		}
	}


public void setMoreInfos(ImageButton moreInfos) {
	this.moreInfos = moreInfos;
}


public ImageButton getMoreInfos() {
	return moreInfos;
}


public void setMoreInfosDes(ImageButton moreInfosDes) {
	this.moreInfosDes = moreInfosDes;
}


public ImageButton getMoreInfosDes() {
	return moreInfosDes;
}


public void setMoreInfostext(TextView moreInfostext) {
	this.moreInfostext = moreInfostext;
}


public TextView getMoreInfostext() {
	return moreInfostext;
}


public void setMoreInfosDestext(TextView moreInfosDestext) {
	this.moreInfosDestext = moreInfosDestext;
}


public TextView getMoreInfosDestext() {
	return moreInfosDestext;
}
	
/**
 * Fetches the entry's logo off the UI thread and shows or hides the logo view when done.
 */
private class loadImage extends AsyncTask<String, Void, Boolean>{

	/**
	 * Set by downloadFile in the background and read in onPostExecute. It stays null if the
	 * download or the decoding fails.
	 */
	Bitmap bmImg ;

	/**
	 * The given name is appended to a fixed logos base URL and fetched over HTTP. IOExceptions are
	 * printed, leaving bmImg unchanged.
	 */
	void downloadFile(String fileUrl){
		   URL myFileUrl =null;          
		   try {
		        myFileUrl= new URL("http://www.annuaire.example/logos/" + fileUrl);
		   } catch (MalformedURLException e) {
		        e.printStackTrace();
		   }
		   try {
		        HttpURLConnection conn= (HttpURLConnection)myFileUrl.openConnection();
		        conn.setDoInput(true);
		        conn.connect();
		        InputStream is = conn.getInputStream();        
		        // BitmapFactory.decodeStream returns null for data it cannot decode, and that null
		        // leads to the logo being hidden.
		        bmImg = BitmapFactory.decodeStream(is);
		        is.close();
		        conn.disconnect();
		     
		   } catch (IOException e) {
		        e.printStackTrace();
		   }
		}
	
	@Override
	protected Boolean doInBackground(String... params) {
		// Each given name is downloaded in turn into the same field, so only the last result is
		// kept. onCreate passes exactly one.
		for(String url : params)
			downloadFile(url);
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// Runs on the UI thread. A missing bitmap makes the logo INVISIBLE, which keeps its space
		// in the layout, rather than GONE.
		if(bmImg != null)
			socLogo.setImageBitmap(bmImg);
		else socLogo.setVisibility(View.INVISIBLE);
	}
	}
	


}
