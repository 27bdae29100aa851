package helper;

import com.womensaree.photosuit.R;

/**
 * Lists the backgrounds of R.array.backgrounds; a tap hands the base URL setting and the path to
 * the listener.
 */
public class PickerFragment extends ItemListFragment {

    public static PickerFragment newInstance(OnItemSelectedListener listener) {
        PickerFragment fragment = new PickerFragment();
        fragment.listener = listener;
        fragment.arrayId = R.array.backgrounds;
        return fragment;
    }
}
