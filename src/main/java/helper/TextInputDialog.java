/*
 * Dialog with a text field and an OK button, inflated from dialog_text_input. onCreateView keeps
 * the field in editText and makes the dialog itself the button's click listener; onClick then
 * passes the field's current text to the listener from setOnTextEnteredListener, if one is set,
 * and dismisses.
 */
package helper;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.womensaree.photosuit.R;

/**
 * Asks for a line of text; OK hands it to the listener and closes the dialog.
 */
public class TextInputDialog extends DialogFragment implements View.OnClickListener {

    public interface OnTextEnteredListener {
        void onTextEntered(String string);
    }

    private OnTextEnteredListener listener;
    private EditText editText;

    public void setOnTextEnteredListener(OnTextEnteredListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_text_input, container, false);
        editText = view.findViewById(R.id.text_input);
        view.findViewById(R.id.text_input_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the text is dropped, but the dialog still closes.
        if (listener != null) {
            listener.onTextEntered(editText.getText().toString());
        }
        dismiss();
    }
}
