/*
 * Parse get-callback that sets a fetched visit's visitaAbierta flag to a constructor-supplied
 * value and pins it locally; kind 0 logs the banco tag and any other kind logs the oficina tag.
 */
package app.callbacks;

import android.util.Log;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

/* All entries use a single kind discriminator. */
public  final class BancoOficinaStateCallback implements GetCallback<ParseObject> {
    /**
     * Both kinds perform the same update and differ only in the log line. With no error, the flag is
     * written to visitaAbierta and pinned locally. Errors are ignored without logging.
     */
    @Override public void done(ParseObject visita, ParseException exception){
        // Only kind 0 takes the first branch; negative or large values all fall to default.
        switch (this.kind){
            case 0:{
                if (exception == null){
                    Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaBancoQurey");
                    visita.put("visitaAbierta", this.visitaAbierta);
                    visita.pinInBackground();
                }
                break;
            }
            default:{
                if (exception == null){
                    Log.d("RegistroActivityFragmen", "cambiarEstadoVisistaOficinaQuery");
                    visita.put("visitaAbierta", this.visitaAbierta);
                    visita.pinInBackground();
                }
                break;
            }
        }
    }
    public BancoOficinaStateCallback(int kind, boolean visitaAbierta) {
        super();
        this.kind = kind;
        this.visitaAbierta = visitaAbierta;
    }
    /**
     * kind selects only the log line, and both fields are set once in the constructor.
     */
    final int kind;
    final boolean visitaAbierta;
}
