/*
 * Mutable holder pairing a Parse file with a Parse object; both start null.
 */
package parse;

import com.parse.ParseFile;
import com.parse.ParseObject;

public final class FileRef
{
    public ParseFile file;
    public ParseObject parseObject;
}
