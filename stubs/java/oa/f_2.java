package oa;

import java.io.Serializable;
import java.time.LocalDate;

// Stand-in for threetenbp LocalDate, on java.time's (of which threetenbp is the backport).
public final class f_2 implements Serializable {
    public final LocalDate date;

    public f_2(LocalDate date) {
        this.date = date;
    }

    /** parse(text, formatter) */
    public static f_2 M(CharSequence text, qa.b_2 formatter) {
        return new f_2(LocalDate.parse(text, formatter.formatter));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof f_2 && ((f_2) o).date.equals(date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }

    @Override
    public String toString() {
        return date.toString();
    }
}
