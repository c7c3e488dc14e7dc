package qa;

import java.time.format.DateTimeFormatter;

// Stand-in for threetenbp DateTimeFormatter, on java.time's (of which threetenbp is the backport).
public final class b_2 {
    public final DateTimeFormatter formatter;

    private b_2(DateTimeFormatter formatter) {
        this.formatter = formatter;
    }

    /** ofPattern */
    public static b_2 b(String pattern) {
        return new b_2(DateTimeFormatter.ofPattern(pattern));
    }
}
