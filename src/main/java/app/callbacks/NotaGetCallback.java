/*
 * Stores the text of an EditText as a new locally pinned Notas object once a lookup for an
 * existing note returns. On success the found object is unpinned first and the pin result goes to
 * SaveCountCallback.
 */
package app.callbacks;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.zensanix.RegistroActivityFragment;

public  final class NotaGetCallback implements GetCallback<ParseObject> {
    @Override public void done(ParseObject existing, ParseException exception){
        if (exception == null){
            existing.unpinInBackground();
            ParseObject nota = new ParseObject("Notas");
            String value = "";
            // A null or empty field yields an empty note value instead of reading the text.
            if(!TextUtils.isEmpty(editText.getText())){
                value = editText.getText().toString();
            }
            nota.put("nota", value);
            // Neither background call is awaited, so the unpin of the old note and the pin of the
            // new one run independently.
            nota.pinInBackground(new SaveCountCallback(fragment, context, 4));
        } else {
            // On any lookup error the text is stored as it is. A PhotoSaveHandler, not
            // SaveCountCallback, receives the pin result.
            ParseObject nota = new ParseObject("Notas");
            nota.put("nota", editText.getText().toString());
            nota.pinInBackground(new PhotoSaveHandler(fragment, context));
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
