package ma.casanet.pjmaroc;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import ma.casanet.parseoperations.Data;
import ma.casanet.parseoperations.DataHandler;
import ma.casanet.parseoperations.DataList;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

//Listener for the search results list: requests the next page of results when the end of the list is near.

public class EndlessScrollListener implements AbsListView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotal = 0;
    private boolean loading = true;
    private String request;
    // The list that the next page's rows are added to
    private AbsListView view;
    
    public EndlessScrollListener() {}
    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    /**
     * onScroll reads the request, so it must be set here or through setRequest before the first
     * load.
     */
    public EndlessScrollListener(String request) {
    	this.request = request;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // The first growth of the list past previousTotal marks a page as arrived: it clears
        // loading and advances currentPage. Since loading starts true, the first rows shown count
        // as page 1.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
                currentPage++;
            }
        }
        // The next load starts when at most visibleThreshold rows remain below the visible window.
        // For example, 20 items with 8 visible starts a load once firstVisibleItem reaches 7,
        // since 20 - 8 = 12 <= 7 + 5.
        if (!loading
                && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // move the start offset of the request and load the next page in the background
        	this.setRequest(
        			getRequest().replaceAll("<option name=\"startFiles\">" + ((currentPage-1)*10+1) + "</option>",
        			             	   		"<option name=\"startFiles\">" + (currentPage*10+1) + "</option>"));
        	// Pages hold 10 files: with currentPage 1, the value 1 becomes 11, then 11 becomes 21.
        	this.view = view;
        	new loadMoreData().execute(getRequest());
        	
            // This blocks further requests until totalItemCount grows again.
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    
	public void setRequest(String request) {
		this.request = request;
	}
	public String getRequest() {
		return request;
	}
	
	
	
	
	/**
	 * total is shared between doInBackground and onPostExecute. It holds the response read for the
	 * last request passed in.
	 */
	private class loadMoreData extends AsyncTask<String, Void,String> {    
	    StringBuilder total;
	    
		//we attempt to post the request to the phoneXmlFeed 
	    protected String doInBackground(String... xml2send) {
	    	
	        for (String xml:xml2send) {
	        	
		        URL url = null;
		        try {url = new URL("http://www.listings.example/phonexmlfeeds");} catch (MalformedURLException e) {e.printStackTrace();}
		        
		        HttpURLConnection http = null;
				try {http = (HttpURLConnection) url.openConnection();} catch (IOException e) {e.printStackTrace();}
				
				http.setDoOutput(true);
				http.setDoInput(true);
				
				try {http.setRequestMethod("POST");} catch (ProtocolException e) {e.printStackTrace();}
				// Each request opens a new connection that the server is asked to close
				// afterwards.
				http.setRequestProperty("Connection", "close");
				http.setRequestProperty("Content-Type", "text/xml");
						
				try {http.connect();} catch (IOException e) {e.printStackTrace();}
		
		//building and sending the xml request	
				OutputStream os = null;
				try {os = http.getOutputStream();} catch (IOException e) {e.printStackTrace(); return null;}
				OutputStreamWriter outer = new OutputStreamWriter(os);
				try {
						outer.write(xml);
				} catch (IOException e) {
						e.printStackTrace();
				} finally {
						try {outer.flush();} catch (IOException e) {e.printStackTrace();}
						try {outer.close();} catch (IOException e) {e.printStackTrace();}
				
				}	//end of building and sending the XML request
				
				
		//reading the response from the phoneXmlFeed
				InputStream inputStream = null;
				
				try {inputStream = http.getInputStream();} catch (IOException e) {e.printStackTrace(); return null;}

				BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
				
				// total is rebuilt for each request, so earlier responses are not kept.
				total = new StringBuilder();
				
				String line;
				try {
							// readLine strips line breaks, so the response lines are joined
							// without separators.
							while((line = r.readLine()) != null) {
										    total.append(line);
							        }
					} catch (IOException e) {e.printStackTrace();}
				try {r.close();} catch (IOException e) {e.printStackTrace();}
				http.disconnect();
					    
	       }
	    return total.toString();
	        
	}///response read
	    

	    private DataList _parseXml(String xml) {
	    	DataList data = new DataList();
	    	try {
	    		SAXParserFactory spf = SAXParserFactory.newInstance();
	    		spf.setNamespaceAware(true);
	    		SAXParser sp = spf.newSAXParser();
	    		XMLReader xr = sp.getXMLReader();
	    		// the response must not make the parser load external entities
	    		try {
	    			// External entities are turned off, so parsing never fetches content named by
	    			// the response.
	    			xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    			xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    		} catch (SAXException e) {Log.w("SAX XML", "external entities could not be disabled", e);}
	    		DataHandler dataHandler = new DataHandler();
	    		xr.setContentHandler(dataHandler);

	    		xr.parse(new InputSource(new StringReader(xml)));

	    		data = dataHandler.getData();
	    		} catch (ParserConfigurationException pce) {Log.e("SAX XML", "sax parse error", pce);} 
	    		catch (SAXException se) {Log.e("SAX XML", "sax error", se);} 
	    		catch (IOException ioe) {Log.e("SAX XML", "sax parse io error",ioe);}
	    		// On any parser or I/O error this returns an empty DataList instead of throwing.
	    		return data;
	    		}

	    /**
	     * This runs on the UI thread after doInBackground. total holds the same text as result.
	     * result is null when the feed could not be reached.
	     */
	    protected void onPostExecute(String result) {
	    	//the data received from the phonexmlfeeds is parsed and added to the list's rows
	    	if (result == null) return;
	    	ListAdapter adapter = view.getAdapter();
	    	if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	    	((ArrayAdapter<Data>) adapter).addAll(_parseXml(total.toString()));
	    	}
	}
}
