/*
 * Shows the strings of one string-array resource as a plain white list and reports a tapped entry
 * to a listener. newInstance stores the listener in a package field, onCreateView reads the array
 * named by arrayId into paths and builds the list on it, and onItemClick looks the tapped position
 * up in that same array and passes it on with the base_url string.
 */
package helper;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.womensaree.photosuit.R;

/**
 * Lists the paths of a string-array, the suits unless a subclass sets another; a tap hands the
 * base URL setting and the path to the listener.
 */
public class ItemListFragment extends Fragment implements AdapterView.OnItemClickListener {

    OnItemSelectedListener listener;
    /**
     * Read only in onCreateView, so a subclass must set it before the view is created, as
     * PickerFragment.newInstance does.
     */
    int arrayId = R.array.suits;
    private String[] paths;

    public static ItemListFragment newInstance(OnItemSelectedListener listener) {
        ItemListFragment fragment = new ItemListFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        paths = getResources().getStringArray(arrayId);
        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onItemSelected(getString(R.string.base_url), paths[position]);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String baseUrl, String path);
    }
}
