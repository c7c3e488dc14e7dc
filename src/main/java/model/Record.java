/*
 * Serializable plain record holding a name, plus a date and a note that start as null.
 */
package model;

import java.io.Serializable;
import java.util.Date;

public final class Record implements Serializable
{
     public String name;
     public Date date;
     public String note;

     public Record()
     {

     }
     public Record(String name)
     {
          this.name = name;
          this.date = null;
          this.note = null;
     }
}
