/*
 * Shows a page of search results in a list and fetches further pages as the user scrolls to the
 * bottom. The first rows arrive as a parcelable DataList extra, together with the XML request that
 * produced them. Each time the scroll listener sees the end of the list, it rewrites the request's
 * startFiles option and hands the request to a loadMoreData task. That task POSTs the XML on a
 * worker thread, and its onPostExecute parses the reply with DataHandler, appends the rows to the
 * list the adapter shows and refreshes it. The scroll listener and the task share loading,
 * previousTotal, currentPage and shouldSendRequest, which decide when the next request may go out.
 */
package ma.casanet.pjmaroc;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import ma.casanet.parseoperations.Data;
import ma.casanet.parseoperations.DataHandler;
import ma.casanet.parseoperations.DataList;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RequestResult extends ListActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/**
	 * Cleared by onPostExecute when a page brings fewer than 10 rows, which stops further
	 * requests, and set again after a full page.
	 */
	private boolean shouldSendRequest=true;
	/**
	 * The rows on screen; the adapter wraps this same list, so appending to it and calling
	 * notifyDataSetChanged makes new rows appear.
	 */
	private DataList mIntentData;
	private ListView mListView;
	private LinearLayout footerView;
	private ViewFlipper superFlipper;
	private ImageButton closeButton;
	private ImageButton infosButton;
	/**
	 * The XML request body; each page request rewrites its startFiles option in place, so the next
	 * request continues from there.
	 */
	private String originalRequest;
	private ArrayList<Data> newComming;
	private int visibleThreshold = 10;                
	/**
	 * Grows by 10 each time the list gets longer; this value minus 9 is the startFiles value last
	 * sent, and this value plus 1 is the next one.
	 */
	private int currentPage = 0;
	/**
	 * The list's item count, footer included, when it last grew; a larger count means the pending
	 * page has arrived.
	 */
	private int previousTotal = 0;
	/**
	 * True from the start until the first count is seen, and again while a page request is out, so
	 * further scrolling cannot send a second one.
	 */
	private boolean loading = true;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The starting Intent must carry extras, since b is used without a null check.
        Bundle b=getIntent().getExtras();
        setContentView(R.layout.listviewtest); 
        /*Start making ViewFlipper for infos */
        superFlipper = (ViewFlipper) this.findViewById(R.id.superflipper); 
        superFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in)); 
        closeButton = (ImageButton) findViewById(R.id.closebutton); 
        closeButton.setOnClickListener(this); 
        // End making ViewFlipper for infos */
        mIntentData=b.getParcelable("ma.casanet.pjmaroc.DataList");
        originalRequest=b.getString("originalrequest");
        mListView = getListView();
        // Loading indicator shown while more rows are fetched
        footerView=(LinearLayout)View.inflate(this, R.layout.loading, null);
        // The footer stays hidden until a page request is actually in flight.
        footerView.setVisibility(View.GONE);
        mListView.addFooterView(footerView);
        mListView.setOnItemClickListener(this);
        setListAdapter(new RequestResultAdapterSubClass(this, R.layout.detailsviewlayout,mIntentData));
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				 // A rise of totalItemCount past previousTotal marks the end of a load; for
				 // example, the first pass with 10 rows plus the footer gives 11 > 0, so
				 // previousTotal becomes 11, currentPage becomes 10 and the footer hides.
				 if (loading) {
	                    if (totalItemCount > previousTotal) {
	                        loading = false;
	                        previousTotal = totalItemCount;
	                        currentPage+=10;
	                        footerView.setVisibility(View.GONE);
	                         
	                    }
	                }
	                // The first visible position plus the visible count equals the total only when
	                // the last item, the footer, is on screen.
	                if (!loading && (firstVisibleItem + visibleItemCount == totalItemCount)) {
	                	// Reached the end of the list: request the next page in the background
	                	  if(isShouldSendRequest()){
	                	  footerView.setVisibility(View.VISIBLE);
	                	  // Worked trace: with currentPage 10 the option value 1 becomes 11, and
	                	  // with 20 the value 11 becomes 21; if the request text does not hold the
	                	  // expected value, it is sent unchanged.
	                	  originalRequest=originalRequest.replaceAll("<option name=\"startFiles\">"+(currentPage-9)+"</option>", "<option name=\"startFiles\">"+(currentPage+1)+"</option>");
	                	  new loadMoreData().execute(originalRequest);
	                	  // Set after execute, so onScroll ignores further end-of-list hits until
	                	  // the row count grows.
	                	  loading = true;
	                    }
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
		});
    }

	@Override
	public void onClick(View v) {
		// Only the close button is handled; it flips the ViewFlipper back to its previous child.
		switch(v.getId()){
		case R.id.closebutton :
		superFlipper.showPrevious();
		}
		
	}
	/**
	 * Only prints a line to standard output.
	 */
	static void getMoreResult(){
		System.out.println("loading More Result");
	}
	public void setOriginalRequest(String originalRequest) {
		this.originalRequest = originalRequest;
	}
	public String getOriginalRequest() {
		return originalRequest;
	}
	public void setNewComming(ArrayList<Data> newComming) {
		this.newComming = newComming;
	}
	public ArrayList<Data> getNewComming() {
		return newComming;
	}
	public void setmListView(ListView mListView) {
		this.mListView = mListView;
	}
	public ListView getmListView() {
		return mListView;
	}
	public void setShouldSendRequest(boolean shouldSendRequest) {
		this.shouldSendRequest = shouldSendRequest;
	}
	public boolean isShouldSendRequest() {
		return shouldSendRequest;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The loading footer row carries no Data, and opens nothing.
		if (getmListView().getItemAtPosition(position) == null)
			return;
		// Copies eleven fields of the tapped Data into the Intent as strings, each under its own
		// key, through toString on every getter's value.
		Intent i =new Intent(this,DetailsView.class);
		i.putExtra("activite",((Data) getmListView().getItemAtPosition(position)).getActivite().toString());
		i.putExtra("adrp", ((Data) getmListView().getItemAtPosition(position)).getAdrp().toString());
		i.putExtra("crs", ((Data) getmListView().getItemAtPosition(position)).getCrs().toString());
		i.putExtra("libniv3", ((Data) getmListView().getItemAtPosition(position)).getLibniv3().toString());
		i.putExtra("marque", ((Data) getmListView().getItemAtPosition(position)).getMarque().toString());
		i.putExtra("nomvoie",((Data) getmListView().getItemAtPosition(position)).getNomvoie().toString());
		i.putExtra("numtel_typetel",((Data) getmListView().getItemAtPosition(position)).getNumtel_typetel().toString());
		i.putExtra("pub",((Data) getmListView().getItemAtPosition(position)).getPub().toString());
		i.putExtra("rs",((Data) getmListView().getItemAtPosition(position)).getRs().toString());
		i.putExtra("villep",((Data) getmListView().getItemAtPosition(position)).getVillep().toString());
		i.putExtra("internet",((Data) getmListView().getItemAtPosition(position)).getInternet().toString());
		startActivity(i);
	}
	
	//Start New Loading More Data After Scroll Down
	private class loadMoreData extends AsyncTask<String,Void, StringBuilder>{
		/**
		 * Runs on the UI thread with doInBackground's result; a null or empty result means the
		 * request or the read failed.
		 */
		@Override
		protected void onPostExecute(StringBuilder result) {
			if(result != null && result.toString().length()>0){
				// The parsed page is kept in newComming, so the size check below can see how many
				// rows this page added.
				setNewComming(_parseXml(result.toString()));
				mIntentData.addAll(getNewComming());
				((RequestResultAdapterSubClass) getListAdapter()).notifyDataSetChanged(); 
				// A page with fewer than 10 rows is taken as the last one; for example, 7 rows
				// stops paging while exactly 10 keeps it on.
				if(getNewComming().size()<10){
					setShouldSendRequest(false);
					footerView.setVisibility(View.GONE);
					
				}else{
					setShouldSendRequest(true);
				}
			}else{
				// On failure the whole screen closes once the user dismisses the dialog, because
				// its OK button calls finish.
				footerView.setVisibility(View.GONE);
				AlertDialog.Builder builder = new AlertDialog.Builder(RequestResult.this);
				builder.setMessage("Impossible de Réccupérer plus de résultats...")
		    		   .setCancelable(false)
		    		   .setPositiveButton("OK", new DialogInterface.OnClickListener() {
		    		       public void onClick(DialogInterface dialog, int id) {
		    		    	     finish();
		    		           }
		    		       });
		    		AlertDialog alert = builder.create();
		    		alert.show();
			}
			
		}
		/**
		 * Sends each request as an XML POST and reads the reply on a worker thread; the lines are
		 * joined with no separators, because readLine drops them.
		 */
		@Override
		protected 	StringBuilder doInBackground(String... requests) {
			
			URL url = null;
			HttpURLConnection http = null;
			InputStream inputStream = null;
			for (String request : requests) {
				try {
					// Only the last string in requests sets total; the one caller passes a single
					// request.
					url = new URL(PJ_SEARCH_ENGINE);
					http = (HttpURLConnection) url.openConnection();
					http.setDoOutput(true);
					http.setDoInput(true);
					http.setRequestMethod("POST");
					http.setRequestProperty("Connection", "close");
					http.setRequestProperty("Content-Type", "text/xml");
					http.connect();
					OutputStream os = http.getOutputStream();
					OutputStreamWriter outer = new OutputStreamWriter(os);
					outer.write( request);
					outer.flush();
					outer.close();

					inputStream = http.getInputStream();
					try {
						BufferedReader r = new BufferedReader(new InputStreamReader(
								inputStream));
						total = new StringBuilder();
						String line;
						while ((line = r.readLine()) != null) {
							total.append(line);
						}
					} catch (IOException e) {
						// A body cut off while it was read is no page.
						e.printStackTrace();
						total = null;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();

				} catch (IOException e) {
					// A failure to connect or send leaves total unchanged, which is null for a
					// single request, because each execute uses a new task whose total starts
					// null.
					e.printStackTrace();
				} finally {
					// Runs on both the success and the failure paths, so the stream is closed and
					// the connection dropped either way.
					try {
						if (inputStream != null) {
							inputStream.close();
						}
						if (http != null) {
							http.disconnect();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			return total;
		}
		//My XML Parser
		private static final String PJ_SEARCH_ENGINE = "http://www.listings.example/phonexmlfeeds";
		/**
		 * The reply body for this task; it is null until a reply has been read in full.
		 */
		StringBuilder total;
	     /**
	      * Turns a reply into a DataList through a SAX parse driven by DataHandler. An empty
	      * string shows a toast and gives null. A parse, I/O or configuration error is logged and
	      * gives the DataList created before the parse instead of null.
	      */
	     private DataList _parseXml(String result) {	
	     	DataList data;
	    	 if(result.length()>0){
					data = new DataList();
					try {
							/* Get a SAXParser from the SAXPArserFactory. */
							SAXParserFactory spf = SAXParserFactory.newInstance();
							spf.setNamespaceAware(true);
							SAXParser sp = spf.newSAXParser();
							/* Get the XMLReader of the SAXParser we created. */
							XMLReader xr = sp.getXMLReader();
							/* Do not resolve external entities. */
							try {
								xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
								xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
							} catch (SAXException ignored) {
							}
							/* Create a {@code DataHandler} for the XML via XMLReader. */
							DataHandler dataHandler = new DataHandler();
							xr.setContentHandler(dataHandler);
							xr.parse(new InputSource(new StringReader(result)));
							data  = dataHandler.getData();
						} catch (ParserConfigurationException pce) {
							Log.e("SAX XML", "sax parse error", pce);

						} catch (SAXException se) {
							Log.e("SAX XML", "sax error", se);

						} catch (IOException ioe) {
							Log.e("SAX XML", "sax parse io error", ioe);

						} 
		    }else{
		    	Toast.makeText(RequestResult.this, "Impossible de se connecter au serveur...\n" +
		    			"Merci de réessayer plus tard", Toast.LENGTH_SHORT).show();
		    	data = null;
		    }
			return data;
	    }
	}
}
