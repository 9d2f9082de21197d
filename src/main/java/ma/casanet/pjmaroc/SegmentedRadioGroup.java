package ma.casanet.pjmaroc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The RadioGroup of the main layout that switches between professionals and private persons.
 */
public class SegmentedRadioGroup extends RadioGroup {

	/**
	 * Layout inflation calls this two-argument constructor, so it must stay.
	 */
	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
