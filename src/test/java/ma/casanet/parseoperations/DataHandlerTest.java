/*
 * Parses a small search-response feed with DataHandler on a namespace-aware SAX reader, then
 * writes the resulting DataList into a Parcel and reads it back through DataList.CREATOR. Both
 * lists must hold the same values. The assertions fix how the handler cleans text: match markers
 * are dropped, surrounding blanks are trimmed, and "!!!" becomes a newline after a leading space.
 * Repeated libniv3 values are joined with ", " and repeated numtel_typetel values with ",", each
 * with a leading separator. A field that a listing lacks comes back as empty text, not null.
 */
package ma.casanet.parseoperations;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

@RunWith(RobolectricTestRunner.class)
public class DataHandlerTest {

	/**
	 * Two item_data entries: the first ends with a data element that has no name attribute, which
	 * must not add a third item. The &amp; entities check that escaped text reaches the fields
	 * decoded.
	 */
	private static final String FEED = "<search_responses><search_response id=\"req1\">"
			+ "<item_data><data name=\"rs\">{match}Restaurant{/match} Atlas</data><data name=\"crs\"> Maarif </data>"
			+ "<data name=\"activite\">Cuisine marocaine!!!Terrasse</data>"
			+ "<data name=\"libniv3\">Restaurants</data><data name=\"libniv3\">Caf\u00e9s &amp; salons de th\u00e9</data>"
			+ "<data name=\"numtel_typetel\">Fax:0522000000</data>"
			+ "<data name=\"numtel_typetel\">T\u00e9l\u00e9phone principal:0522111111</data>"
			+ "<data name=\"internet\">www.atlas.example</data><data name=\"pub\">atlas.png</data>"
			+ "<data name=\"nomcomm\">Atlas</data><data>sans nom</data></item_data>"
			+ "<item_data><data name=\"rs\">Banque Atlas &amp; Fils</data><data name=\"villep\">Rabat</data></item_data>"
			+ "</search_response></search_responses>";

	@Test
	public void feedBecomesItemsThatSurviveAParcel() throws Exception {
		SAXParserFactory spf = SAXParserFactory.newInstance();
		spf.setNamespaceAware(true);
		XMLReader reader = spf.newSAXParser().getXMLReader();
		DataHandler handler = new DataHandler();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(FEED)));
		DataList items = handler.getData();

		Parcel parcel = Parcel.obtain();
		items.writeToParcel(parcel, 0);
		// The parcel must be rewound to 0 before reading, or createFromParcel would start past the
		// written data.
		parcel.setDataPosition(0);
		DataList copy = (DataList) DataList.CREATOR.createFromParcel(parcel);

		// The parsed list and its parcelled copy get the same checks, so a field dropped by
		// writeToParcel or CREATOR fails here.
		for (DataList list : new DataList[] { items, copy }) {
			assertEquals(2, list.size());
			Data first = list.get(0);
			assertEquals("Restaurant Atlas", first.getRs().toString());
			assertEquals("Maarif", first.getCrs().toString());
			assertEquals(" Cuisine marocaine\nTerrasse", first.getActivite().toString());
			assertEquals(", Restaurants, Caf\u00e9s & salons de th\u00e9", first.getLibniv3().toString());
			assertEquals(",Fax:0522000000,T\u00e9l\u00e9phone principal:0522111111", first.getNumtel_typetel().toString());
			assertEquals("www.atlas.example", first.getInternet().toString());
			assertEquals("atlas.png", first.getPub().toString());
			assertEquals("Banque Atlas & Fils", list.get(1).getRs().toString());
			assertEquals("Rabat", list.get(1).getVillep().toString());
			// The second item has no internet element, and its value is the empty string rather
			// than null.
			assertEquals("", list.get(1).getInternet().toString());
		}
	}
}
