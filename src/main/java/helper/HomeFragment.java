package helper;

import com.bramerel.frame.PhotoBaseActivity;
import com.womensaree.photosuit.R;

/**
 * Lists the stickers of R.array.stickers; a tap loads the sticker onto the activity's sticker view.
 */
public class HomeFragment extends ItemListFragment implements ItemListFragment.OnItemSelectedListener {

    public HomeFragment() {
        listener = this;
        arrayId = R.array.stickers;
    }

    @Override
    public void onItemSelected(String baseUrl, String path) {
        ((PhotoBaseActivity) getActivity()).loadSticker(path, baseUrl);
    }
}
