/*
 * Carries one "Gestion" row between Android components and the Parse backend. The row holds
 * check-in and check-out data, a signature file, a list of tracking points, and client and user
 * pointers. writeToParcel and the Parcel constructor must keep the same field order. toParseObject
 * turns the fields into an unfetched pointer with only the non-null ones set.
 */
package parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseFile;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.Date;
import java.util.List;

public final class Management implements Parcelable {

    /**
     * checkOutText, checkInText, checkInTime and checkOutTime are plain strings stored in their
     * own columns, apart from the two Date fields.
     */
    public String objectId, checkOutText, orderNumber, zone, discount;
    public String management, checkInText, user, checkInTime, checkOutTime;
    public String description, type, detail, client;
    public Date checkInDate, checkOutTimestamp;
    public ParseFile signature;
    public List<ParseGeoPoint> tracking;
    public ParseObject clientPointer;
    public ParseUser parseUser;
    public ParseGeoPoint location;

    public Management() {}

    /**
     * Reads in the same order writeToParcel writes. Dates come back from longs, Parse values come
     * through readParcelable with their own class loaders, and the tracking list is rebuilt
     * through the ParseGeoPoint creator.
     */
    public Management(Parcel incoming) {
        objectId = incoming.readString();
        long checkInTemp = incoming.readLong();
        // -1 marks a missing date (see writeToParcel)
        checkInDate = checkInTemp != -1L ? new Date(checkInTemp) : null;
        signature = incoming.readParcelable(ParseFile.class.getClassLoader());
        clientPointer = incoming.readParcelable(ParseObject.class.getClassLoader());
        checkOutText = incoming.readString();
        orderNumber = incoming.readString();
        // A stored time of 0 still gives a Date at the epoch; only -1 maps to null.
        long checkOutTemp = incoming.readLong();
        checkOutTimestamp = checkOutTemp != -1L ? new Date(checkOutTemp) : null;
        zone = incoming.readString();
        discount = incoming.readString();
        // Returns a new list, or null when writeTypedList was given null.
        tracking = incoming.createTypedArrayList(ParseGeoPoint.CREATOR);
        management = incoming.readString();
        checkInText = incoming.readString();
        user = incoming.readString();
        checkInTime = incoming.readString();
        checkOutTime = incoming.readString();
        description = incoming.readString();
        parseUser = incoming.readParcelable(ParseUser.class.getClassLoader());
        location = incoming.readParcelable(ParseGeoPoint.class.getClassLoader());
        type = incoming.readString();
        detail = incoming.readString();
        client = incoming.readString();
    }

    public static final Parcelable.Creator<Management> CREATOR = new Parcelable.Creator<Management>() {
        @Override
        public Management createFromParcel(Parcel in) { return new Management(in); }
        @Override
        public Management[] newArray(int size) { return new Management[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(objectId);
        // writeLong has no null form, so a missing date is written as -1 and any other date as
        // epoch milliseconds.
        dest.writeLong(checkInDate != null ? checkInDate.getTime() : -1L);
        // writeParcelable writes the class name before the value so readParcelable can rebuild it,
        // and it writes a marker for null.
        dest.writeParcelable(signature, flags);
        dest.writeParcelable(clientPointer, flags);
        dest.writeString(checkOutText);
        dest.writeString(orderNumber);
        dest.writeLong(checkOutTimestamp != null ? checkOutTimestamp.getTime() : -1L);
        dest.writeString(zone);
        dest.writeString(discount);
        // Writes the point count first, then each point, so the reader knows how many to create.
        dest.writeTypedList(tracking);
        dest.writeString(management);
        dest.writeString(checkInText);
        dest.writeString(user);
        dest.writeString(checkInTime);
        dest.writeString(checkOutTime);
        dest.writeString(description);
        dest.writeParcelable(parseUser, flags);
        dest.writeParcelable(location, flags);
        dest.writeString(type);
        dest.writeString(detail);
        dest.writeString(client);
    }

    /**
     * Builds an unfetched pointer to the "Gestion" row with this objectId and puts only the
     * non-null fields, so a save sends just those keys. Every field here is a reference type, so
     * every put is conditional.
     */
    public ParseObject toParseObject() {
        ParseObject obj = ParseObject.createWithoutData("Gestion", objectId);

        if (checkInDate != null) obj.put("checkIn_Date", checkInDate);
        if (signature != null) obj.put("Firma", signature);
        if (clientPointer != null) obj.put("ClientePointer", clientPointer);
        if (checkOutText != null) obj.put("checkOut_Fecha", checkOutText);
        if (orderNumber != null) obj.put("NumOrden", orderNumber);
        if (checkOutTimestamp != null) obj.put("checkOut_Date", checkOutTimestamp);
        if (zone != null) obj.put("Zona", zone);
        if (discount != null) obj.put("Monto_Desc", discount);
        // The whole list of points is stored as one array column.
        if (tracking != null) obj.put("Seguimiento", tracking);
        if (management != null) obj.put("Gestion", management);
        if (checkInText != null) obj.put("checkIn_Fecha", checkInText);
        if (user != null) obj.put("User", user);
        if (checkInTime != null) obj.put("hora_checkIn", checkInTime);
        if (checkOutTime != null) obj.put("hora_checkOut", checkOutTime);
        if (description != null) obj.put("Descripcion", description);
        if (parseUser != null) obj.put("Usuario", parseUser);
        if (location != null) obj.put("Coord_Actividad", location);
        if (type != null) obj.put("Tipo", type);
        if (detail != null) obj.put("Detalle", detail);
        if (client != null) obj.put("Cliente", client);

        return obj;
    }
}
