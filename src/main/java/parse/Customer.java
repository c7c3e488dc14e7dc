/*
 * Carries one customer between Android components and the Parse backend. writeToParcel and the
 * Parcel constructor must move the fields in the same order. toParseObject maps the fields onto
 * columns of the "Clientes" class, and fromParseObject copies those columns back into an existing
 * instance.
 */
package parse;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseUser;

public final class Customer implements Parcelable
{
    public String objectId,advisor,trafficStatus,zone,customerName,semaphore,contact,address,phone,lastVisit,lastPhoto;
    public boolean redCode;
    public ParseUser user;
    public ParseGeoPoint location;
    public int photoCount;

    public Customer()
    {

    }
    /**
     * Reads each value in exactly the order writeToParcel writes it; adding or moving a field on
     * one side without the other shifts every later read onto the wrong value.
     */
    public Customer(Parcel in)
    {
        objectId = in.readString();
        advisor = in.readString();
        trafficStatus = in.readString();
        zone = in.readString();
        customerName = in.readString();
        semaphore = in.readString();
        // Only the user's object id crosses the parcel, so this yields an unfetched pointer, or
        // null when no user was written.
        String userId = in.readString();
        user = userId != null ? ParseObject.createWithoutData(ParseUser.class,userId) : null;
        contact = in.readString();
        address = in.readString();
        phone = in.readString();
        lastVisit = in.readString();
        // The flag travels as one byte: 1 for true, 0 for false.
        redCode = in.readByte() != 0;
        lastPhoto = in.readString();
        // Latitude is read before longitude, matching the write order, and a ParseGeoPoint is
        // built on every read.
        location = new ParseGeoPoint(in.readDouble(),in.readDouble());
        photoCount = in.readInt();

    }

    @Override
    public int describeContents()
    {
        // Returns 0 because nothing written needs special handling such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(objectId); //0
        dest.writeString(advisor); //1
        dest.writeString(trafficStatus); //2
        dest.writeString(zone); //3
        dest.writeString(customerName);//4
        dest.writeString(semaphore); //5
        // A missing user is written as null.
        dest.writeString(user != null ? user.getObjectId() : null); //6
        dest.writeString(contact); //7
        dest.writeString(address); //8
        dest.writeString(phone); //9
        dest.writeString(lastVisit); //10
        dest.writeByte((byte) (redCode ? 1 : 0));//11
        dest.writeString(lastPhoto); //12
        // A missing location is written as 0.0 for both coordinates, so the reader always finds
        // the two doubles it expects.
        dest.writeDouble(location != null ? location.getLatitude() : 0.0);
        dest.writeDouble(location != null ? location.getLongitude() : 0.0);
        dest.writeInt(photoCount);
    }

    /**
     * Android uses this creator to rebuild a Customer, or an array of them, from a parcel.
     */
    public final static Parcelable.Creator<Customer> CREATOR = new Creator<Customer>()
    {
        @Override
        public Customer createFromParcel(Parcel source)
        {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(int size)
        {
            return new Customer[size];
        }
    };


    /**
     * Builds an unfetched pointer to the "Clientes" row with this objectId and puts only the
     * non-null fields, so a save sends just those keys. redCode and photoCount are primitives and
     * are written on every call.
     */
    public ParseObject toParseObject() {
        ParseObject obj = ParseObject.createWithoutData("Clientes", objectId);
        if (advisor != null) obj.put("Asesor", advisor);
        if (trafficStatus != null) obj.put("Estado_semaforo", trafficStatus);
        if (zone != null) obj.put("Zona", zone);
        if (customerName != null) obj.put("Nombre", customerName);
        if (semaphore != null) obj.put("Semaforo", semaphore);
        if (user != null) obj.put("Usuario", user);
        if (contact != null) obj.put("Contacto", contact);
        if (address != null) obj.put("Direccion", address);
        if (phone != null) obj.put("Telefono", phone);
        if (lastVisit != null) obj.put("Ultima_Visita", lastVisit);
        obj.put("CodigoRojo", redCode);
        if (lastPhoto != null) obj.put("Ultima_Foto", lastPhoto);
        if (location != null) obj.put("Ubicacion", location);
        obj.put("Numero_Fotos", photoCount);
        return obj;
    }

    /**
     * Overwrites the fields from a fetched row. Missing string columns read as null, except the
     * last visit and last photo, which fall back to an empty string. A missing red code reads as
     * false and a missing photo count as 0. A missing location leaves the previous value in place.
     */
    public void fromParseObject(ParseObject obj) {
        this.objectId = obj.getObjectId();
        this.advisor = obj.getString("Asesor");
        this.trafficStatus = obj.getString("Estado_semaforo");
        this.zone = obj.getString("Zona");
        this.customerName = obj.getString("Nombre");
        this.semaphore = obj.getString("Semaforo");
        this.user = obj.getParseUser("Usuario");
        this.contact = obj.getString("Contacto");
        this.address = obj.getString("Direccion");
        this.phone = obj.getString("Telefono");
        this.redCode = obj.getBoolean("CodigoRojo");
        
        if (obj.has("Ultima_Visita")) {
            this.lastVisit = obj.getString("Ultima_Visita");
        } else {
            this.lastVisit = "";
        }

        if (obj.has("Ultima_Foto")) {
            this.lastPhoto = obj.getString("Ultima_Foto");
        } else {
            this.lastPhoto = "";
        }

        if (obj.has("Ubicacion")) {
            this.location = obj.getParseGeoPoint("Ubicacion");
        }

        if (obj.has("Numero_Fotos")) {
            this.photoCount = obj.getInt("Numero_Fotos");
        } else {
            this.photoCount =0;
        }
    }
}
