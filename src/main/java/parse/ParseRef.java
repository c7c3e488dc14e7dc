/*
 * Mutable holder for one Parse object reference, which starts null.
 */
package parse;

import com.parse.ParseObject;

public final class ParseRef
{
    public ParseObject object;
}
