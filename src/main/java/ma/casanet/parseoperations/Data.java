/*
 * Holds one parsed record as thirteen text fields, each a StringBuffer that starts empty.
 * DataHandler fills a record as it reads the XML. For each text chunk it builds a new buffer from
 * the old value and stores it through a setter, then adds the record to a DataList when its item
 * element ends. DataList writes and reads all thirteen fields in one fixed order to carry the
 * records through a Parcel.
 */
package ma.casanet.parseoperations;

/**
 * Contains the data parsed from de XML.
 *
 */
public class Data {
    /**
     * Each field starts as an empty buffer, not null. DataList calls toString on every field when
     * writing, so setters must not be given null.
     */
    private StringBuffer activite = new StringBuffer();
    private StringBuffer adrp = new StringBuffer();
    private StringBuffer crs = new StringBuffer();
	private StringBuffer libniv3 = new StringBuffer();
	private StringBuffer marque = new StringBuffer();
	private StringBuffer nomvoie = new StringBuffer();
	private StringBuffer numtel_typetel = new StringBuffer();
	private StringBuffer pub = new StringBuffer();
    private StringBuffer rs = new StringBuffer();
	private StringBuffer villep = new StringBuffer();
    
    /**
     * DataHandler fills internet but never tel or fax, so those two stay empty unless they are set
     * some other way, such as when read back from a Parcel.
     */
    private StringBuffer internet = new StringBuffer();
    private StringBuffer tel = new StringBuffer();
    private StringBuffer fax = new StringBuffer();
    
	/**
	 * Getters return the stored buffer itself, so appending to it changes the record.
	 */
	public StringBuffer getLibniv3() {
		return libniv3;
	}
	public void setLibniv3(StringBuffer libniv3) {
		this.libniv3 = libniv3;
	}
    public StringBuffer getAdrp() {
		return adrp;
	}
	public void setAdrp(StringBuffer adrp) {
		this.adrp = adrp;
	}
	public StringBuffer getNomvoie() {
		return nomvoie;
	}
	public void setNomvoie(StringBuffer nomvoie) {
		this.nomvoie = nomvoie;
	}
	public StringBuffer getVillep() {
		return villep;
	}
	public void setVillep(StringBuffer villep) {
		this.villep = villep;
	}
	public StringBuffer getNumtel_typetel() {
		return numtel_typetel;
	}
	public void setNumtel_typetel(StringBuffer numtel_typetel) {
		this.numtel_typetel = numtel_typetel;
	}
	public StringBuffer getRs() {
		return rs;
	}
	public void setRs(StringBuffer rs) {
		this.rs = rs;
	}

	public StringBuffer getCrs() {
		return crs;
	}
	public void setCrs(StringBuffer crs) {
		this.crs = crs;
	}
	public StringBuffer getActivite() {
		return activite;
	}
	public void setActivite(StringBuffer activite) {
		this.activite = activite;
	}
	public StringBuffer getMarque() {
		return marque;
	}
	public void setMarque(StringBuffer marque) {
		this.marque = marque;
	}
	public StringBuffer getPub() {
		return pub;
	}
	public void setPub(StringBuffer pub) {
		this.pub = pub;
	}
	public void setInternet(StringBuffer internet) {
		this.internet = internet;
	}
	public StringBuffer getInternet() {
		return internet;
	}
	public void setTel(StringBuffer tel) {
		this.tel = tel;
	}
	public StringBuffer getTel() {
		return tel;
	}
	public void setFax(StringBuffer fax) {
		this.fax = fax;
	}
	public StringBuffer getFax() {
		return fax;
	}

}
