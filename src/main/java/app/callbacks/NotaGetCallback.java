package app.callbacks;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zensanix.RegistroActivityFragment;

public  final class NotaGetCallback implements GetCallback<ParseObject> {
    /**
     * When the lookup succeeds, the existing note is unpinned and a new Notas object replaces it.
     * An empty field stores an empty string.
     */
    @Override public void done(ParseObject data, ParseException error){
        ParseObject existing = (ParseObject)data;
        ParseException exception = (ParseException)error;
        RegistroActivityFragment activityFragment = this.fragment;
        EditText notaText = this.editText;
        Context callbackContext = this.context;
        if (exception == null){
            existing.unpinInBackground();
            ParseObject nota = new ParseObject("Notas");
            Editable text = notaText.getText();
            boolean empty = TextUtils.isEmpty(text);
            String value = "";
            if(empty == false){
                Editable t = notaText.getText();
                value = t.toString();
            }
            nota.put("nota", value);
            SaveCountCallback callback = new SaveCountCallback(activityFragment, callbackContext, 4);
            nota.pinInBackground(callback);
        } else {
            // On any lookup error the text is stored as it is. A PhotoSaveHandler, not
            // ResultCallback2, receives the pin result.
            ParseObject nota = new ParseObject("Notas");
            Editable text = notaText.getText();
            nota.put("nota", text.toString());
            PhotoSaveHandler handler = new PhotoSaveHandler(activityFragment, callbackContext);
            nota.pinInBackground(handler);
        }
    }
    public NotaGetCallback(RegistroActivityFragment fragment, EditText editText, Context context) {
        super();
        this.fragment = fragment;
        this.editText = editText;
        this.context = context;
    }
    final RegistroActivityFragment fragment;
    final EditText editText;
    final Context context;
}
