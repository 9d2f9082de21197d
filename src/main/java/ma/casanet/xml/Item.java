/*
 * Groups ten string fields with no methods; package-private access lets classes in this package
 * set them directly.
 */
package ma.casanet.xml;

public class Item {

	String crs;
	String rs;
	String libniv3;
	String activite;
	String marque;
	String pub;
	String nomvoie;
	String adrp;
	String villep;	
	String numtel_typetel;
}
