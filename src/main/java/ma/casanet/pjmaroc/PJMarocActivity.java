package ma.casanet.pjmaroc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import ma.casanet.parseoperations.DataHandler;
import ma.casanet.parseoperations.DataList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Main search screen of the PJMaroc app
 */
public class PJMarocActivity extends Activity implements View.OnClickListener,
		TextWatcher, RadioGroup.OnCheckedChangeListener {

	/**
	 * Define Menara search engine URL
	 */
	private static final String PJ_SEARCH_ENGINE = "http://www.directory.example/phonexmlfeeds";

	/* request code for voice recognition */
	private static final int REQUEST_CODE = 1234;
	
	protected static final int SECONDARY_ACTIVITY_REQUEST_CODE = 0;

	private String html = "";
	
	private  String originalRequest;

	protected static final String kMenaraSearchXMLRequestQUI = "<?xml version=\"1.0\u0003 encoding=\"UTF-8\" ?><search_requests>\t<search_request id=\"req1\"><content>statut=2  AND linguistic_expansion2(lingex_qui,1,0,\"qui\",\"%@\",LIN_EXACT|LIN_LEM0|LIN_LEM1|LIN_LEM2|LIN_SYN1| LIN_PHO1|LIN_ORT)</content><code>sortBy(casanet_perfect(lingex_qui));filterBy(casanet_perfect_filter(lingex_qui));sortBy(score2(lingex_qui,lingex_ou,matrice), ordered(lingex_qui),ordered(lingex_ou),rs);sendxref(rs);sendxref(crs);sendxref(nomcomm);sendxref(internet);sendxref(activite);sendxref(libniv3);sendxref(villep);sendxref(adrp);sendxref(nomvoie);sendxref(numtel_typetel);</code><options><option name=\"maxFiles\">10</option><option name=\"startFiles\">1</option><option name=\"highlight_zone_start\">{match}</option><option name=\"highlight_zone_end\">{/match}</option></options><metadata><meta name=\"base\">Pages Jaunes</meta></metadata></search_request></search_requests>";
	protected static final String kMenaraSearchXMLRequestQUIOU = "<?xml version=\"1.0\u0003 encoding=\"UTF-8\" ?><search_requests>\t<search_request id=\"req1\"><content>statut=2 AND linguistic_expansion2(lingex_qui,1,0,\"qui\",\"%@\",LIN_EXACT|LIN_LEM0|LIN_LEM1|LIN_LEM2|LIN_SYN1| LIN_PHO1|LIN_ORT) AND linguistic_expansion2(lingex_ou,1,0,\"ou\",\"%@\",LIN_EXACT|LIN_LEM0|LIN_LEM1|LIN_LEM2|LIN_SYN3|LIN_PHO1|LIN_ORT)</content><code>sortBy(casanet_perfect(lingex_qui));filterBy(casanet_perfect_filter(lingex_qui));sortBy(score2(lingex_qui,lingex_ou,matrice), ordered(lingex_qui),ordered(lingex_ou),rs);sendxref(rs);sendxref(crs);sendxref(nomcomm);sendxref(internet);sendxref(activite);sendxref(libniv3);sendxref(villep);sendxref(adrp);sendxref(nomvoie);sendxref(numtel_typetel);</code><options><option name=\"maxFiles\">10</option><option name=\"startFiles\">1</option><option name=\"highlight_zone_start\">{match}</option><option name=\"highlight_zone_end\">{/match}</option></options><metadata><meta name=\"base\">Pages Jaunes</meta></metadata></search_request></search_requests>";
	protected static final String kMenaraSearchXMLRequestQUIQUOI = "<?xml version=\"1.0\u0003 encoding=\"UTF-8\" ?><search_requests>\t<search_request id=\"req1\"><content>statut=1 AND linguistic_expansion2(lingex_qui_quoi,1,0,\"qui_quoi\",\"%@\",LIN_EXACT|LIN_LEM0|LIN_LEM1|LIN_LEM2|LIN_SYN1|LIN_SYN2|LIN_PHO1|LIN_ORT)</content><code>sortBy(casanet_perfect(lingex_qui_quoi));filterBy(casanet_perfect_filter(lingex_qui_quoi));setSortAttribute(indice,sortDirection,sortDirectionDesc);sortBy(indice,score2(lingex_qui_quoi,lingex_ou,matrice), ordered(lingex_qui_quoi),ordered(lingex_ou),rs);catalogBy(libniv3);sendxref(rs);sendxref(crs);sendxref(nomcomm);sendxref(activite);sendxref(libniv3);sendxref(villep);sendxref(adrp);sendxref(nomvoie);sendxref(numtel_typetel);sendxref(internet);sendxref(pub);sendxref(marque);sendXrefHighlights();</code><options><option name=\"maxFiles\">10</option><option name=\"startFiles\">1</option><option name=\"highlight_zone_start\">{match}</option><option name=\"highlight_zone_end\">{/match}</option></options><metadata><meta name=\"base\">Pages Jaunes</meta></metadata></search_request></search_requests>";
	protected static final String kMenaraSearchXMLRequestQUIQUOIOU = "<?xml version=\"1.0\u0003 encoding=\"UTF-8\" ?><search_requests><search_request id=\"req1\"><content>statut=1 AND linguistic_expansion2(lingex_qui_quoi,1,0,\"qui_quoi\",\"%@\",LIN_EXACT|LIN_LEM0|LIN_LEM1|LIN_LEM2|LIN_SYN1|LIN_SYN2|LIN_PHO1|LIN_ORT)AND linguistic_expansion2(\"lingex_ou\",1,0,\"ou\",\"%@\",LIN_EXACT|LIN_LEM0|LIN_LEM1|LIN_LEM2|LIN_SYN3|LIN_PHO1|LIN_ORT)</content><code>sortBy(casanet_perfect(lingex_qui_quoi));filterBy(casanet_perfect_filter(lingex_qui_quoi));setSortAttribute(indice,sortDirection,sortDirectionDesc);sortBy(indice,score2(lingex_qui_quoi,lingex_ou,matrice), ordered(lingex_qui_quoi),ordered(lingex_ou),rs);sendxref(rs);sendxref(crs);sendxref(nomcomm);sendxref(activite);sendxref(libniv3);sendxref(villep);sendxref(adrp);sendxref(nomvoie);sendxref(numtel_typetel);sendxref(internet);sendxref(pub);sendxref(marque);sendXrefHighlights();</code><options><option name=\"maxFiles\">10</option><option name=\"startFiles\">1</option><option name=\"highlight_zone_start\">{match}</option><option name=\"highlight_zone_end\">{/match}</option></options><metadata><meta name=\"base\">Pages Jaunes</meta></metadata></search_request></search_requests>";

	private StringBuilder total;

	private boolean segmentedControlChecked = true;
	private boolean shouldGetSuggestion = true;

	private ProgressDialog progressDialog;

	private Thread checkUpdate = new Thread() {
		@Override
		public void run() {

		}
	};

	private Runnable showUpdate = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(PJMarocActivity.this, "HTML Code: " + html,
					Toast.LENGTH_SHORT).show();
		}
	};

	private ImageButton voiceRecognitionButtonQuiQuoi;
	private ImageButton voiceRecognitionButtonOu;
	private ImageButton clearButtonQuiQuoi;
	private ImageButton clearButtonOu;

	private Handler mHandler;
	private AutoCompleteTextView quiquoitext;
	private AutoCompleteTextView outext;
	private RadioButton professionnel;
	private RadioButton particulier;
	private ImageButton trouverButton;
	private ImageButton closeButton;
	private String[] lists;
	private TextView quiquoilabel;

	private boolean isFirstTextView;

	private ViewFlipper mFlipper;

	private ViewFlipper superFlipper;

	private HorizontalScrollView sView;
    private Button btn;
	
	 private ImageButton restaurantButton;
	 private ImageButton avocatButton;
	 private ImageButton pharmacieButton;
	 private ImageButton coiffureButton;
	 private ImageButton hotelButton;
	 private ImageButton informatiqueButton;
	 private ImageButton cliniqueButton;
	 private ImageButton medecinButton;
	 private ImageButton banqueButton;
	 
	 
	private SegmentedRadioGroup segmentText;

	/**
	 * @return the originalRequest
	 */
	public String getOriginalRequest() {
		return originalRequest;
	}

	/**
	 * @param originalRequest the originalRequest to set
	 */
	public void setOriginalRequest(String originalRequest) {
		this.originalRequest = originalRequest;
	}
	
	private void initView() {
		closeButton = (ImageButton) findViewById(R.id.closebutton);
		closeButton.setOnClickListener(this);

		superFlipper = (ViewFlipper) findViewById(R.id.superflipper);
		superFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_in));
		
		mFlipper = (ViewFlipper) findViewById(R.id.flipper);
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_in));
		
		segmentText = (SegmentedRadioGroup) findViewById(R.id.segment_textTop);
		segmentText.setOnCheckedChangeListener(this);
		
		
		trouverButton = (ImageButton) findViewById(R.id.trouverButton);
		trouverButton.setOnClickListener(this);

		
		
		 clearButtonOu = (ImageButton) findViewById(R.id.calc_clear_txt_Prise_Ou);
		 clearButtonOu.setOnClickListener(this);
		 clearButtonQuiQuoi = (ImageButton) findViewById(R.id.calc_clear_txt_Prise_QuiQuoi);
		 clearButtonQuiQuoi.setOnClickListener(this);
		 
		 avocatButton =  (ImageButton)findViewById(R.id.avocat);
		 banqueButton =  (ImageButton)findViewById(R.id.banque);
		 cliniqueButton =  (ImageButton)findViewById(R.id.clinique);
		 coiffureButton =  (ImageButton)findViewById(R.id.coiffure);
		 hotelButton =  (ImageButton)findViewById(R.id.hotel);
		 informatiqueButton =  (ImageButton)findViewById(R.id.informatique);
		 medecinButton =  (ImageButton)findViewById(R.id.medecin);
		 pharmacieButton =  (ImageButton)findViewById(R.id.pharmacie);
		 restaurantButton =  (ImageButton)findViewById(R.id.restaurant);
		 
		 avocatButton.setOnClickListener(this);
		 banqueButton.setOnClickListener(this);
		 cliniqueButton.setOnClickListener(this);
		 coiffureButton.setOnClickListener(this);
		 hotelButton.setOnClickListener(this);
		 informatiqueButton.setOnClickListener(this);
		 medecinButton.setOnClickListener(this);
		 pharmacieButton.setOnClickListener(this);
		 restaurantButton.setOnClickListener(this);
		
		 sView = (HorizontalScrollView)findViewById(R.id.scrollview) ;
		 sView.setVerticalScrollBarEnabled(false);
		 sView.setHorizontalScrollBarEnabled(false);
		 
		 quiquoitext = (AutoCompleteTextView) findViewById(R.id.quiQuoiTextView);

		 quiquoitext.addTextChangedListener(this);
		 
		 
		 outext = (AutoCompleteTextView) findViewById(R.id.ouTextView);
		 outext.addTextChangedListener(this);
		 
		 outext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				searche();	
				return false;
			}
		});
		 
		
		voiceRecognitionButtonQuiQuoi = (ImageButton) findViewById(R.id.quiquoirecognitionb);
		voiceRecognitionButtonQuiQuoi.setOnClickListener(this);
		
		voiceRecognitionButtonOu = (ImageButton) findViewById(R.id.ourecognitionb);
		voiceRecognitionButtonOu.setOnClickListener(this);

		// Check to see if a recognition activity is present, otherwise disable
		// the voice recognition buttons
		PackageManager pm = getPackageManager();
		List<ResolveInfo> activities = pm.queryIntentActivities(
				new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() == 0) {
			voiceRecognitionButtonQuiQuoi.setEnabled(false);
			voiceRecognitionButtonOu.setEnabled(false);
		}
	}
	
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		 
		initView();
	
	}

	public void searche() {
		if (isNetworkAvailable(this)) {
			if (quiquoitext.getText().length() == 0) {
				Toast toa = Toast.makeText(this,
						"le champs qui quoi est obligatoire",
						Toast.LENGTH_LONG);
				toa.show();

				Animation shake = AnimationUtils.loadAnimation(this,
						R.anim.shake);
				View v = findViewById(R.id.quiquoitextFL);
				v.startAnimation(shake);

			} else {
				if (segmentedControlChecked) {
					if (!quiquoitext.getText().equals("")
							&& quiquoitext.getText() != null
							&& outext.getText().length() != 0) {

						new DownloadOperation()
								.execute("quiquoiou");
					}

					else if ((!quiquoitext.getText().equals("")
							&& quiquoitext.getText() != null && outext.getText()
							.length() == 0)
							|| outext.getText() == null) {
						new DownloadOperation()
								.execute("quiquoi");
					}

				}
				if (!segmentedControlChecked) {
					if (!quiquoitext.getText().equals("")
							&& quiquoitext.getText() != null
							&& outext.getText().length() > 0) {
						new DownloadOperation()
								.execute("quiou");
					} else if (!(quiquoitext.getText().length() == 0)
							&& quiquoitext.getText() != null
							&& outext.getText().length() == 0
							|| outext.getText() == null) {
						new DownloadOperation().execute("qui");
					}
				}
			}
		} else {
			Toast toa = Toast.makeText(this,
					"Merci de v\u00e9rifier que vous disposez d'une connexion internet",
					Toast.LENGTH_SHORT);
			toa.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		

			case R.id.quiquoirecognitionb:
				isFirstTextView = true;
				startVoiceRecognition();
				break;
			
			case R.id.trouverButton:
				searche();
				break ;
			case R.id.calc_clear_txt_Prise_QuiQuoi:
				quiquoitext.setText("");
				break;
			case R.id.ourecognitionb:
				isFirstTextView = false;
				startVoiceRecognition();
				break;
			case R.id.calc_clear_txt_Prise_Ou:
				outext.setText("");
				break;
			case R.id.restaurant:
				launchRequestFromLauncher("Restaurant");
				break;
			case R.id.medecin:
				launchRequestFromLauncher("Medecin");
				break;
			case R.id.avocat:
				launchRequestFromLauncher("Avocat");
				break;
			case R.id.pharmacie:
				launchRequestFromLauncher("Pharmacie");
				break;
			case R.id.coiffure:
				launchRequestFromLauncher("Coiffure");
				break;
			case R.id.clinique:
				launchRequestFromLauncher("Clinique");
				break;
			case R.id.informatique:
				launchRequestFromLauncher("Informatique");
				break;
			case R.id.hotel:
				launchRequestFromLauncher("Hot\u00eal");
				break;
			case R.id.banque:
				launchRequestFromLauncher("Banque");
				break;
			
			default:
				break;
		}

	}

	/**
	 * Fire an intent to start the voice recognition activity.
	 */
	private void startVoiceRecognition() {
		shouldGetSuggestion = false;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Reconnaissance vocale");
		startActivityForResult(intent, REQUEST_CODE);
	}

	/**
	 * @param quiquoitext
	 *            the quiquoitext to set
	 */
	public void setQuiquoitext(AutoCompleteTextView quiquoitext) {
		this.quiquoitext = quiquoitext;
	}

	/**
	 * @return the quiquoitext
	 */
	public AutoCompleteTextView getQuiquoitext() {
		return quiquoitext;
	}

	/**
	 * @param outext
	 *            the outext to set
	 */
	public void setOutext(AutoCompleteTextView outext) {
		this.outext = outext;
	}

	/**
	 * @return the outext
	 */
	public AutoCompleteTextView getOutext() {
		return outext;
	}

	/**
	 * @param professionnel
	 *            the professionnel to set
	 */
	public void setProfessionnel(RadioButton professionnel) {
		this.professionnel = professionnel;
	}

	/**
	 * @return the professionnel
	 */
	public RadioButton getProfessionnel() {
		return professionnel;
	}

	/**
	 * @param particulier
	 *            the particulier to set
	 */
	public void setParticulier(RadioButton particulier) {
		this.particulier = particulier;
	}

	/**
	 * @return the particulier
	 */
	public RadioButton getParticulier() {
		return particulier;
	}

	public void getRequest(TextView txtResult, String txtUrl) {
		HttpClient client = new DefaultHttpClient();
		HttpGet request = new HttpGet(txtUrl);
		try {
			HttpResponse response = client.execute(request);
			txtResult.setText(HttpHelper.request(response));
		} catch (Exception e) {
			txtResult.setText("Failed!");
		}
	}

	public void postData(TextView txtResult) {
		// Create a new HttpClient and Post Header
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://203.0.113.18:8279");
		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs
					.add(new BasicNameValuePair(
							"request",
							"<?xml version=\"1.0\u0003 encoding=\"UTF-8\" ?><search_requests><search_request id=\"req1\"><content>statut=1 AND linguistic_expansion2(lingex_qui_quoi,1,0,\"qui_quoi\",\"informatique\",LIN_EXACT|LIN_LEM0|LIN_LEM1|LIN_LEM2|LIN_SYN1|LIN_SYN2|LIN_PHO1|LIN_ORT)AND linguistic_expansion2(\"lingex_ou\",1,0,\"ou\",\"Casablanca\",LIN_EXACT|LIN_LEM0|LIN_LEM1|LIN_LEM2|LIN_SYN3|LIN_PHO1|LIN_ORT)</content><code>sortBy(casanet_perfect(lingex_qui_quoi));filterBy(casanet_perfect_filter(lingex_qui_quoi));setSortAttribute(indice,sortDirection,sortDirectionDesc);sortBy(indice,score2(lingex_qui_quoi,lingex_ou,matrice), ordered(lingex_qui_quoi),ordered(lingex_ou),rs);sendxref(rs);sendxref(crs);sendxref(nomcomm);sendxref(activite);sendxref(libniv3);sendxref(villep);sendxref(adrp);sendxref(nomvoie);sendxref(numtel_typetel);sendxref(internet);sendxref(pub);sendxref(marque);sendXrefHighlights();</code><options><option name=\"maxFiles\">10</option><option name=\"startFiles\">1</option><option name=\"highlight_zone_start\">{match}</option><option name=\"highlight_zone_end\">{/match}</option></options><metadata><meta name=\"base\">Pages Jaunes</meta></metadata></search_request></search_requests>"));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);
			BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

		} catch (IOException e) {
			e.printStackTrace();
		}
	}


	private StringBuilder getResponse(String requestType, String quiquoi,
			String ou) throws IOException { 
		originalRequest = null;
		total = null;
		// The terms go into replaceAll's replacement, where $ and \ are special.
		quiquoi = Matcher.quoteReplacement(quiquoi);
		ou = Matcher.quoteReplacement(ou);

		try {
			// Create connection
			URL url = new URL(PJ_SEARCH_ENGINE);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDoOutput(true);
			http.setDoInput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("Connection", "close");
			http.setRequestProperty("Content-Type", "text/xml");

			// Send request
			OutputStream os = http.getOutputStream();

			OutputStreamWriter outer = new OutputStreamWriter(os);

			if(requestType.equals("quiquoiou")){
				String customExpressionString = kMenaraSearchXMLRequestQUIQUOIOU
							.replaceAll("\"qui_quoi\",\"%@\"",
									"\"qui_quoi\",\"" + quiquoi + "\"")
							.replaceAll("\"ou\",\"%@\"", "\"ou\",\"" + ou + "\"");
				outer.write(customExpressionString);
				originalRequest = kMenaraSearchXMLRequestQUIQUOIOU
				.replaceAll("\"qui_quoi\",\"%@\"",
						"\"qui_quoi\",\"" + quiquoi + "\"")
				.replaceAll("\"ou\",\"%@\"", "\"ou\",\"" + ou + "\"");
			}
			else if(requestType.equals("quiquoi")){

				String customExpressionString = kMenaraSearchXMLRequestQUIQUOI
						.replaceAll("\"qui_quoi\",\"%@\"",
								"\"qui_quoi\",\"" + quiquoi + "\"");
				outer.write(customExpressionString);
				originalRequest = kMenaraSearchXMLRequestQUIQUOI
				.replaceAll("\"qui_quoi\",\"%@\"",
						"\"qui_quoi\",\"" + quiquoi + "\"");
			}
			else if(requestType.equals("quiou")){
				String customRequest = kMenaraSearchXMLRequestQUIOU.replaceAll(
								"\"qui\",\"%@\",", "\"qui\",\"" + quiquoi + "\",")
						.replaceAll("\"ou\",\"%@\"", "\"ou\",\"" + ou + "\"");
				outer.write(customRequest);
				originalRequest = kMenaraSearchXMLRequestQUIOU.replaceAll(
						"\"qui\",\"%@\",", "\"qui\",\"" + quiquoi + "\",")
				.replaceAll("\"ou\",\"%@\"", "\"ou\",\"" + ou + "\"");
			}
			else if(requestType.equals("qui")){
				String customRequest = kMenaraSearchXMLRequestQUI
					.replaceAll("\"qui\",\"%@\"", "\"qui\",\"" + quiquoi + "\"");
						outer.write(customRequest);
				originalRequest = kMenaraSearchXMLRequestQUI
				.replaceAll("\"qui\",\"%@\"", "\"qui\",\"" + quiquoi + "\"") ;
			}
			outer.flush();
			outer.close();

			// Get Response
			InputStream inputStream = http.getInputStream();
			BufferedReader r = new BufferedReader(new InputStreamReader(
					inputStream, "utf-8"));
			String line;
			total = new StringBuilder();
			while ((line = r.readLine()) != null) {
				total.append(line);
			}
			r.close();
			http.disconnect();
			
		} catch (Exception e) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(
							PJMarocActivity.this,
							"Impossible de se connecter au serveur...\nMerci de r\u00e9essayer plus tard",
							Toast.LENGTH_SHORT).show();
				}
			});

			progressDialog.dismiss();

			System.out.println("unable to retrieve infos " + e.toString());
		}

		return total;
	}

	/**
	 * Handle the results from the recognition activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// Fill the list view with the strings the recognizer thought it
			// could have heard
			ArrayList<String> matches = intent
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			String[] matchesArray = new String[matches.size()];

			if (isFirstTextView) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line,
						matches.toArray(matchesArray));
				quiquoitext.setAdapter(adapter);
				quiquoitext.setText(matches.get(0));

			} else if (!isFirstTextView) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line,
						matches.toArray(matchesArray));
				outext.setAdapter(adapter);
				outext.setText(matches.get(0));

			}

		}
		// The recognized text is in place: typing fetches suggestions again.
		shouldGetSuggestion = true;
		super.onActivityResult(requestCode, resultCode, intent);
	}

	private DataList _parseXml(String xml) {

		DataList data = new DataList();
		// get a new instance of the SAX parser
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		SAXParser sp;
		try {
			sp = spf.newSAXParser();
			// get the XMLReader of the SAXParser we created
			XMLReader xr = sp.getXMLReader();
			// do not resolve external entities from the server response
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
				// the parser does not support these features
			}
			// create a new DataHandler
			DataHandler dataHandler = new DataHandler();
			// set the ContentHandler of the XMLReader
			xr.setContentHandler(dataHandler);
			// parse the XML string
			InputSource is = new InputSource(new StringReader(xml));
			is.setEncoding("utf-8");
			xr.parse(is);
			// get the parsed data
			data = dataHandler.getData();

		} catch (ParserConfigurationException pce) {
			Log.e("SAX XML", "sax parse error", pce);
		} catch (SAXException se) {
			Log.e("SAX XML", "sax error", se);
		} catch (IOException ioe) {
			Log.e("SAX XML", "sax parse io error", ioe);
		}

		return data;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (shouldGetSuggestion) {
			if (quiquoitext.hasFocus() && segmentedControlChecked) {
				SuggestionOperations suggestion = new SuggestionOperations(
						"http://www.directory.example/suggestionquiquoi.jsp?q=");
				suggestion.execute(s.toString());
			}

			else if (outext.hasFocus()) {
				SuggestionOperations suggestion = new SuggestionOperations(
						"http://www.directory.example/suggestionou.jsp?q=");
				suggestion.execute(s.toString());
			}
		}
	}

	public String[] getSuggestionData(String stringUrl, String input)
			throws IOException {

		ArrayList<String> result = new ArrayList<String>();

		URL url = new URL(stringUrl + URLEncoder.encode(input.replaceAll(" ", ""), "UTF-8"));

		URLConnection connexion = url.openConnection();
		InputStream inputStream = connexion.getInputStream();

		BufferedReader r = new BufferedReader(new InputStreamReader(
				inputStream));
		String line;
		while ((line = r.readLine()) != null) {
			result.add(line);
		}
		r.close();

		String[] resultStringArray = new String[result.size()];

		return result.toArray(resultStringArray);

	}

	/**
	 * @param lists
	 *            the lists to set
	 */
	public void setLists(String[] lists) {
		this.lists = lists;
	}

	/**
	 * @return the lists
	 */
	public String[] getLists() {
		return lists;
	}

	public void launchRequest(String request) {

	}

	

	public static boolean isNetworkAvailable(Context ctx) {
		boolean ret = false;
		ConnectivityManager connectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.isAvailable()) {
				ret = true;
			}
		}
		return ret;
	}

	private class DownloadOperation extends
			AsyncTask<String, Integer, StringBuilder> {

		// The fields' texts, read on the UI thread before the download starts
		private String quiquoi, ou;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			quiquoi = getQuiquoitext().getText().toString();
			ou = getOutext().getText().toString();
			progressDialog = ProgressDialog.show(PJMarocActivity.this, "",
					"Chargement en cours...");
		}

		@Override
		protected StringBuilder doInBackground(String... params) {
			StringBuilder result = null;
			for (String requestType : params) {
				try {
					result = getResponse(requestType, quiquoi, ou);
				} catch (IOException e) {
					e.printStackTrace();
					result = null;
					break;
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(StringBuilder result) {

			if (result != null && result.length() != 0) {
				DataList datalist = _parseXml(result.toString());
				
				if(datalist.size() > 0){
				
				Bundle b = new Bundle();
				b.putParcelable("ma.casanet.pjmaroc.DataList",datalist);
				
				Intent i = new Intent(PJMarocActivity.this, RequestResult.class);
				
				i.putExtras(b);
				i.putExtra("originalrequest", getOriginalRequest());
				
				startActivity(i);
				}
				else{
					Intent i = new Intent(PJMarocActivity.this, NoResult.class);
					startActivity(i);
				}
			}

			progressDialog.dismiss();
		}

	}

	private class SuggestionOperations extends
			AsyncTask<String, Integer, String[]> {

		String[] result;
		String url;

		public SuggestionOperations(String url) {
			this.url = url;
		}

		@Override
		protected String[] doInBackground(String... params) {
			for (String character : params) {
				try {
					result = getSuggestionData(url, character);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String[] result) {

			if (quiquoitext.hasFocus()) {
				if (result != null) {
					quiquoitext.setAdapter(new ArrayAdapter<String>(
							PJMarocActivity.this,
							android.R.layout.simple_dropdown_item_1line, result));
				}
			} else if (outext.hasFocus()) {
				if (result != null) {
					outext.setAdapter(new ArrayAdapter<String>(
							PJMarocActivity.this,
							android.R.layout.simple_dropdown_item_1line, result));
				}
			}

		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == segmentText) {
			switch (checkedId) {
			case R.id.button_one:
				segmentedControlChecked = true;
				quiquoitext.setText("");
				quiquoitext.setHint("Ex : Maroc Telecom, Avocat...");
				mFlipper.showNext();
				break;
			case R.id.button_two:
				quiquoitext.setText("");
				segmentedControlChecked = false;
				quiquoitext.setHint("Ex : Jean Dupont...");
				mFlipper.showPrevious();

				break;
			}

		}

	}

	/**
	 * @param clearButtonQuiQuoi
	 *            the clearButtonQuiQuoi to set
	 */
	public void setClearButtonQuiQuoi(ImageButton clearButtonQuiQuoi) {
		this.clearButtonQuiQuoi = clearButtonQuiQuoi;
	}

	/**
	 * @return the clearButtonQuiQuoi
	 */
	public ImageButton getClearButtonQuiQuoi() {
		return clearButtonQuiQuoi;
	}

	/**
	 * @param clearButtonOu
	 *            the clearButtonOu to set
	 */
	public void setClearButtonOu(ImageButton clearButtonOu) {
		this.clearButtonOu = clearButtonOu;
	}

	/**
	 * @return the clearButtonOu
	 */
	public ImageButton getClearButtonOu() {
		return clearButtonOu;
	}

	public void showInfosWithAnimation() {
		RelativeLayout infoslayout = (RelativeLayout) findViewById(R.id.infosrl);
		infoslayout.setAnimation(AnimationUtils
				.loadAnimation(this, R.anim.layout_bottom_to_top_slide));
		Animation animation = AnimationUtils.loadAnimation(this,
				R.layout.showinfosanimation);
		animation.reset();
		animation.setFillAfter(true);
		infoslayout.startAnimation(animation);
	}

	public void setLayoutAnim_slidedownfromtop(ViewGroup panel, Context ctx) {
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.infosrl);
		RelativeLayout rlprincipal = (RelativeLayout )findViewById(R.layout.infoslayout);
    	rlprincipal.addView(rl);
		
	}

	/**
	 * @param superFlipper the superFlipper to set
	 */
	public void setSuperFlipper(ViewFlipper superFlipper) {
		this.superFlipper = superFlipper;
	}

	/**
	 * @return the superFlipper
	 */
	public ViewFlipper getSuperFlipper() {
		return superFlipper;
	}

	public void launchRequestFromLauncher(String request) {
		
		if (isNetworkAvailable(this)) {
		 
			getQuiquoitext().setText(request);
							new DownloadOperation()
									.execute("quiquoi");
			shouldGetSuggestion = true;
		} else {
			Toast toa = Toast.makeText(this,
					"Merci de v\u00e9rifier que vous disposez d'une connexion internet",
					Toast.LENGTH_SHORT);
			toa.show();
		}
	}

	
}
