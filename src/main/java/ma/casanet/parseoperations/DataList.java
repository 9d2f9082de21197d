package ma.casanet.parseoperations;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Represents a list of data parsed from the XML document.
 *
 */
public class DataList extends ArrayList<Data> implements Parcelable {
	
	/**
	 * Only needed because ArrayList is Serializable. Parceling does not use it.
	 */
	private static final long serialVersionUID = 1L;

	public DataList () {
		super();
	}
	
	/**
	 * Used only by CREATOR. It rebuilds the list from a Parcel written by writeToParcel.
	 */
	public DataList(Parcel in) {
		readFromParcel(in);
	}
	
	// NOTE: Parcels are NOT typesafe!
	// Whatever order you write, is the same read order!
	private void readFromParcel(Parcel in) {
		// Clearing first makes the list hold exactly what the parcel carried.
		clear();
		// A count comes first, followed by thirteen strings per item. Reading must match
		// writeToParcel field for field, or every later value shifts.
		int size = in.readInt();
		
		for (int i = 0; i < size; i++) {
			Data data = new Data();
			
			data.setActivite(new StringBuffer(in.readString()));
			data.setAdrp(new StringBuffer(in.readString()));
			data.setCrs(new StringBuffer(in.readString()));
			data.setInternet(new StringBuffer(in.readString()));
			data.setLibniv3(new StringBuffer(in.readString()));
			data.setMarque(new StringBuffer(in.readString()));
			data.setNomvoie(new StringBuffer(in.readString()));
			data.setNumtel_typetel(new StringBuffer(in.readString()));
			data.setPub(new StringBuffer(in.readString()));
			data.setRs(new StringBuffer(in.readString()));
			data.setVillep(new StringBuffer(in.readString()));
			data.setTel(new StringBuffer(in.readString()));
			data.setFax(new StringBuffer(in.readString()));
			
			add(data);
		}
	}

	public int describeContents() {
		return 0;
	}

	// write your object's data to the passed-in Parcel
	public void writeToParcel(Parcel dest, int flags) {
		// Reads every field through toString(), so no getter may return null here.
		int size = this.size();
		Data data;
		
		dest.writeInt(size);
		
		for (int i = 0; i < size; i++) {
			data = get(i);
			dest.writeString(data.getActivite().toString());
			dest.writeString(data.getAdrp().toString());
			dest.writeString(data.getCrs().toString());
			dest.writeString(data.getInternet().toString());
			dest.writeString(data.getLibniv3().toString());
			dest.writeString(data.getMarque().toString());
			dest.writeString(data.getNomvoie().toString());
			dest.writeString(data.getNumtel_typetel().toString());
			dest.writeString(data.getPub().toString());
			dest.writeString(data.getRs().toString());
			dest.writeString(data.getVillep().toString());
			dest.writeString(data.getTel().toString());
			dest.writeString(data.getFax().toString());
		}
	}

	// this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		// The parcel must have been written by writeToParcel, with the same field order.
		public DataList createFromParcel(Parcel in) {
			return new DataList(in);
		}

		// Returns null instead of an array, so code that asks for arrays of DataList gets no
		// array.
		public Object[] newArray(int size) {
			return null;
		}
	};
}
