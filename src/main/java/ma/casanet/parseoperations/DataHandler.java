package ma.casanet.parseoperations;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

public class DataHandler implements ContentHandler {
	
	private boolean _inLibniv3;
	
	private boolean _inAdrp;
	private boolean _inNomvoie;
	private boolean _inVillep;
	private boolean _inNumtel_typetel;
	private boolean _inRs;
	private boolean _inCrs;
	private boolean _inActivite;
	private boolean _inMarque;
	private boolean _inPub;
    private boolean _inData;
    private boolean _inItem;
	
    private boolean _inInternet;
	
	// Current item and the list of parsed items
	private Data _item;
	private DataList _items;
	
	// Utility
	private StringBuffer sb;
	// Set once the current data element's text has begun: the parser may deliver one text node in
	// several calls, and the later ones are appended to what the first began.
	private boolean _inText;

	/**
	 * A fresh buffer is built on every call and holds the field's value so far. The parser may
	 * split one text node into several calls: the first starts the value, the others extend it.
	 */
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		
        sb = new StringBuffer();
        String chars = new String(ch, start, length);
        // Spaces are dropped at the start of a data element's text here and at its end in
        // endElement, so the spaces between the chunks of one text node stay.
        chars = _inText ? chars : chars.replaceFirst("^\\s+", "");
        
        // Remove the {match} / {/match} highlight markers and turn "!!!" into line breaks
        chars = chars.replaceAll("\\{match\\}", "").replaceAll("\\{/match\\}", "");
        chars = chars.replaceAll("!!!", "\n");
        
        // The old value is always prepended with a separator, even when it is empty, once for each
        // data element. For example, "A" then "B" in libniv3 give ", A" and then ", A, B".
        if (_inData && _inLibniv3) {
        	_item.setLibniv3(sb.append((_item.getLibniv3() == null ? "" : _item.getLibniv3()) + (_inText ? "" : ", ")).append(chars));
		}
        
		else if (_inData && _inActivite) {
			_item.setActivite(sb.append((_item.getActivite() == null ? "" : _item.getActivite()) + (_inText ? "" : " ")).append(chars));
		}
		
		else if (_inData && _inAdrp) {
			_item.setAdrp(sb.append(_inText ? _item.getAdrp() : "").append(chars));
		}
		
		else if (_inData && _inMarque) {
			_item.setMarque(sb.append((_item.getMarque() == null ? "" : _item.getMarque()) + (_inText ? "" : ", ")).append(chars));
		}
		
		else if (_inData && _inNomvoie) {
			_item.setNomvoie(sb.append(_inText ? _item.getNomvoie() : "").append(chars));
		}
		
		else if (_inData && _inNumtel_typetel) {
			// The separator here is a bare comma, so two numbers become ",123,456".
			_item.setNumtel_typetel(sb.append((_item.getNumtel_typetel() == null ? "" : _item.getNumtel_typetel()) + (_inText ? "" : ",")).append(chars));
		}
		
		else if (_inData && _inRs) {
			_item.setRs(sb.append(_inText ? _item.getRs() : "").append(chars));
		}
		
		else if (_inData && _inCrs) {
			_item.setCrs(sb.append(_inText ? _item.getCrs() : "").append(chars));
		}
		
		else if (_inData && _inPub) {
			_item.setPub(sb.append(_inText ? _item.getPub() : "").append(chars));
		}
		
		else if (_inData && _inVillep) {
			_item.setVillep(sb.append(_inText ? _item.getVillep() : "").append(chars));
		}
		
		else if (_inData && _inInternet) {
			_item.setInternet(sb.append(_inText ? _item.getInternet() : "").append(chars));
		}
		_inText = true;
	}

	public void endDocument() throws SAXException {
	}

	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// sb is the field that the data element's text filled: the spaces at its end are dropped.
		if (localName.equals("data") && _inText) {
			sb.setLength(sb.toString().replaceFirst("\\s+$", "").length());
		}
		// The finished item is stored and a fresh one started. Item fields are never reset inside
		// an item, so they carry over only through this swap.
		if (localName.equals("item_data")) {
			_inItem = false;
		    System.out.println("Num Tel is " + _item.getNumtel_typetel());
			_items.add(_item);
			_item = new Data();
		} else if (localName.equals("data") && _inLibniv3) {
			_inData = false;
			_inLibniv3 = false;
		} else if (localName.equals("data") && _inAdrp) {
			_inData = false;
			_inAdrp = false;
		} else if (localName.equals("data") && _inCrs) {
			_inData = false;
			_inCrs = false;
		} else if (localName.equals("data") && _inMarque) {
			_inData = false;
			_inMarque = false;
		} else if (localName.equals("data") && _inNomvoie) {
			_inData = false;
			_inNomvoie = false;
		} else if (localName.equals("data") && _inNumtel_typetel) {
			_inData = false;
			_inNumtel_typetel = false;
		} else if (localName.equals("data") && _inPub) {
			_inData = false;
			_inPub = false;
		} else if (localName.equals("data") && _inRs) {
			_inData = false;
			_inRs = false;
		} else if (localName.equals("data") && _inVillep) {
			_inData = false;
			_inVillep = false;
		} else if (localName.equals("data") && _inActivite) {
			_inData = false;
			_inActivite = false;
		} else if (localName.equals("data") && _inInternet) {
			_inData = false;
			_inInternet = false;
		}
	}

	public void endPrefixMapping(String prefix) throws SAXException {
	}

	public void ignorableWhitespace(char[] ch, int start, int length)
			throws SAXException {
	}

	public void processingInstruction(String target, String data)
			throws SAXException {
	}

	public void setDocumentLocator(Locator locator) {
	
	}

	public void skippedEntity(String name) throws SAXException {

	}

	public void startDocument() throws SAXException {
		// Per-document state is created here, so one handler can parse several documents. Each
		// parse replaces the list returned by getData().
		_items = new DataList();
		_item = new Data();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes atts) throws SAXException {
		// attribute stays empty for any element other than data. The checks below only read it
		// while _inData is true.
		String attribute = "";
		if(localName.equals("item_data")) {
			_inItem = true;
		}
		
		else if (localName.equals("data")) {
			_inData = true;
			_inText = false;
			// Only the first attribute is read, so the field name must be the first attribute of
			// data; a data element without attributes names no field.
			attribute = atts.getLength() > 0 ? atts.getValue(0) : "";
		}

		// An unknown or missing field name sets no flag, and _inData stays true after such a data
		// element closes. Text inside it is ignored.
		if (_inData && attribute.equals("libniv3")) {
			_inLibniv3 = true;
		} else if (_inData && attribute.equals("adrp")) {
			_inAdrp = true;
		} else if (_inData && attribute.equals("nomvoie")) {
			_inNomvoie = true;
		} else if (_inData && attribute.equals("villep")) {
			_inVillep = true;
		} else if (_inData && attribute.equals("numtel_typetel")) {
			_inNumtel_typetel = true;
		} else if (_inData && attribute.equals("rs")) {
			_inRs = true;
		} else if (_inData && attribute.equals("crs")) {
			_inCrs = true;
		} else if (_inData && attribute.equals("activite")) {
			_inActivite = true;
		} else if (_inData && attribute.equals("marque")) {
			_inMarque = true;
		} else if (_inData && attribute.equals("pub")) {
			_inPub = true;
		} 
		
		else if(_inData && attribute.equals("internet")) {
			_inInternet = true;
		}
	}

	public void startPrefixMapping(String prefix, String uri)
			throws SAXException {
	}

	/**
	 * Returns null until startDocument has run.
	 */
	public DataList getData() {
		return _items;
	}
	
	public void set_inInternet(boolean _inInternet) {
		this._inInternet = _inInternet;
	}
	
	public boolean is_inInternet() {
		return _inInternet;
	}
	
	public void set_inItem(boolean _inItem) {
		this._inItem = _inItem;
	}
	
	public boolean is_inItem() {
		return _inItem;
	}
}
