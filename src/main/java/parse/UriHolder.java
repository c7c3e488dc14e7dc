/*
 * Immutable wrapper holding one Uri that is set once at construction.
 */
package parse;

import android.net.Uri;

public final class UriHolder
{
    public final Uri uri;

    public UriHolder(Uri uri) {
        this.uri = uri;
    }
}
