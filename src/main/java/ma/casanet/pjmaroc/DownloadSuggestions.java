package ma.casanet.pjmaroc;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Fetches suggestion lines as plain text, one suggestion per line of the response.
 */
public class DownloadSuggestions extends AsyncTask<String, Void, String []> {

    private String [] suggestions;
    @Override
    protected String []  doInBackground(String... params) {
        // params comes from the execute() call: params[0] is the url, params[1] the input.
        try {        	

            suggestions=getSuggestionData(params[0], params[1]);

        } catch (IOException e) {
            e.printStackTrace();
          }
        // Null when the request failed, so callers must handle a null array.
        return suggestions;
    }
    /**
     * These do not override AsyncTask's generic callbacks because their parameter types differ, so
     * they are never called.
     */
    protected void onProgressUpdate(Integer... progress) {

    }

    protected void onPostExecute(Long result) {

    }
    // Given a URL and an input, opens a connection to the URL followed by
    // the input and returns the response lines as an array.
    public  String [] getSuggestionData(String stringUrl, String input) throws IOException {
    	ArrayList<String> result = new ArrayList<String>();
    	// input is URL-encoded before it is appended.
    	URL url = new URL(stringUrl + URLEncoder.encode(input, "UTF-8"));
        URLConnection connexion = url.openConnection();
        InputStream inputStream = connexion.getInputStream();
        BufferedReader r = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        while((line = r.readLine()) != null) {
            result.add(line);            
        }
        r.close();
        String [] resultStringArray = new String[result.size()];
    	return result.toArray(resultStringArray);
    }
}
