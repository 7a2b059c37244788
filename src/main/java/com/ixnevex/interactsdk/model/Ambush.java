/*
 * A parcelable record of three strings (id, title and url) that can be passed between components
 * in a Parcel.
 */
package com.ixnevex.interactsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An interactive entry hidden in a catalog: its id, title and the page it opens.
 */
public class Ambush implements Parcelable {
    public static final Creator<Ambush> CREATOR = new Creator<Ambush>() {
        @Override
        public Ambush createFromParcel(Parcel source) {
            Ambush ambush = new Ambush();
            // The fields are read in the same order writeToParcel writes them; changing one order
            // without the other mixes the fields up.
            ambush.id = source.readString();
            ambush.title = source.readString();
            ambush.url = source.readString();
            return ambush;
        }

        @Override
        public Ambush[] newArray(int size) {
            return new Ambush[size];
        }
    };
    public String id;
    public String title;
    public String url;

    @Override
    public int describeContents() {
        // Returns 0 because the record contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(url);
    }
}
