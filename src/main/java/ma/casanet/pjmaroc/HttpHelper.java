package ma.casanet.pjmaroc;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Reads the body of an HTTP response.
 */
public class HttpHelper {

	/**
	 * The charset comes from the entity's Content-Type, else ISO-8859-1.
	 */
	public static String request(HttpResponse response) throws IOException {
		return EntityUtils.toString(response.getEntity());
	}
}
