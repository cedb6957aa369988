/*
 * Holds one invitable contact: a spannable name and email that filtering bolds in place, a
 * per-process id, a label, and flags for filter matches and selection. Identity is the email
 * compared ignoring case, so selections work by address. The class parcels itself so that lists
 * can pass between fragments.
 */
package com.garlevio.android.voicestorm.contacts;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import java.util.Random;

public class Contact implements Parcelable {
    /**
     * Ids start at a random value from 1 to 10 and rise by one for each contact constructed.
     */
    private static long nextId = (new Random()).nextInt(10) + 1;
    public boolean matchesFilter;
    public SpannableString name;
    public SpannableString email;
    public boolean checked;
    public long id;
    public String label;

    public Contact(ContactQueries.ContactInfo contactInfo, String label) {
        this.email = toSpannable(contactInfo.email);
        this.name = toSpannable(contactInfo.name);
        this.id = nextId++;
        this.label = label;
    }

    public Contact(String typedEmailAddress) {
        this.email = toSpannable(typedEmailAddress);
        this.name = null;
        this.id = nextId++;
        this.label = null;
    }

    private static SpannableString toSpannable(CharSequence charSequence) {
        return charSequence == null ? null : new SpannableString(charSequence);
    }

    /**
     * Two contacts are equal when their emails match ignoring case; id, name and label play no
     * part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        Contact other = (Contact) o;
        return other.email.toString().equalsIgnoreCase(email.toString());
    }

    /**
     * Folds each character through upper case and then lower case before hashing, mirroring
     * equalsIgnoreCase, so equal contacts hash alike; 'A' and 'a' both contribute 'a'. A null
     * email hashes to 0.
     */
    @Override
    public int hashCode() {
        if (email == null) return 0;
        String s = email.toString();
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
        }
        return h;
    }

    public String toString() {
        return "Contact{" + name + ", " + email + ", " + (checked ? "Checked" : "Not checked") + "}";
    }

    /**
     * Reads in the order writeToParcel writes: email, name, label. id, checked and matchesFilter
     * are not parceled, so a restored contact has id 0 and both flags false.
     */
    protected Contact(Parcel in) {
        this.email = (SpannableString)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.name = (SpannableString)TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.label = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        TextUtils.writeToParcel(email, dest, flags);
        TextUtils.writeToParcel(name, dest, flags);
        dest.writeString(label);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
        public Contact createFromParcel(Parcel in) {
            return new Contact(in);
        }
        public Contact[] newArray(int size) {
            return new Contact[size];
        }
    };
}
