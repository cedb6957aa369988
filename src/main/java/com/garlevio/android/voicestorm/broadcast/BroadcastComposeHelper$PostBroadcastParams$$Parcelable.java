/*
 * Converts a PostBroadcastParams to an Android Parcel and back, one field at a time in a fixed
 * order that write and read must both follow exactly. writeToParcel and CREATOR each start a fresh
 * IdentityCollection, which gives every instance an int key. An instance met a second time in the
 * same pass is written only as its key. Nullable values are preceded by an int marker: -1 for
 * null, otherwise 1 or an element count, followed by the data. getParcel returns the wrapped
 * object to callers that receive this wrapper.
 */
package com.garlevio.android.voicestorm.broadcast;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Holds one PostBroadcastParams so it can travel through Android APIs that accept only Parcelable,
 * and exposes it again through ParcelWrapper.
 */
public class BroadcastComposeHelper$PostBroadcastParams$$Parcelable implements Parcelable, ParcelWrapper<BroadcastComposeHelper.PostBroadcastParams> {
    /**
     * The instance that writeToParcel serializes and getParcel returns, exactly as passed to the
     * constructor.
     */
    private BroadcastComposeHelper.PostBroadcastParams postBroadcastParams$$0;
    /**
     * Android looks up this static field by the name CREATOR when it rebuilds the wrapper from a
     * parcel.
     */
    public static final Parcelable.Creator<BroadcastComposeHelper$PostBroadcastParams$$Parcelable> CREATOR = new Parcelable.Creator<BroadcastComposeHelper$PostBroadcastParams$$Parcelable>() {
        @Override
        public BroadcastComposeHelper$PostBroadcastParams$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection per read means keys in this parcel never resolve to
            // instances from some other parcel.
            return new BroadcastComposeHelper$PostBroadcastParams$$Parcelable(BroadcastComposeHelper$PostBroadcastParams$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public BroadcastComposeHelper$PostBroadcastParams$$Parcelable[] newArray(int size) {
            // The array entries start out null. Android fills them in afterwards.
            return new BroadcastComposeHelper$PostBroadcastParams$$Parcelable[size];
        }
    };

    public BroadcastComposeHelper$PostBroadcastParams$$Parcelable(BroadcastComposeHelper.PostBroadcastParams params) {
        this.postBroadcastParams$$0 = params;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is written as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        write(this.postBroadcastParams$$0, parcel, i, new IdentityCollection());
    }

    /**
     * The writes below must stay in the same order as the reads in read. Adding, removing or
     * reordering one field on a single side shifts every value that follows it.
     */
    public static void write(BroadcastComposeHelper.PostBroadcastParams postBroadcastParams, Parcel parcel, int i, IdentityCollection identityCollection) {
        // getKey returns -1 when the instance has not been recorded yet. Any other value means it
        // was already written in this pass.
        int key = identityCollection.getKey(postBroadcastParams);
        if (key != -1) {
            // Only the key is written. The containsKey branch in read then returns the instance it
            // already built.
            parcel.writeInt(key);
            return;
        }
        // The new key goes before the fields so that read can register the instance before it
        // decodes them.
        parcel.writeInt(identityCollection.put(postBroadcastParams));
        // Booleans are stored as ints, 1 for true and 0 for false. read treats only 1 as true.
        parcel.writeInt(postBroadcastParams.waitUntilReady ? 1 : 0);
        // Date is Serializable, so it goes through Java serialization rather than a primitive
        // write.
        parcel.writeSerializable(postBroadcastParams.sendDate);
        parcel.writeString(postBroadcastParams.organizationalSearchType);
        // List layout: -1 for a null list, otherwise the size and then a marker per element. For
        // example, [5, null] is written as 2, 1, 5L, -1.
        if (postBroadcastParams.tagIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.tagIds.size());
            for (Long id : postBroadcastParams.tagIds) {
                if (id == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeLong(id.longValue());
                }
            }
        }
        parcel.writeString(postBroadcastParams.priority);
        parcel.writeInt(postBroadcastParams.requestAck ? 1 : 0);
        // Uri is itself Parcelable. The caller's flags are passed on unchanged.
        parcel.writeParcelable(postBroadcastParams.attachmentImage, i);
        // A single nullable Long uses the same marker: -1 for null, or 1 followed by the long.
        if (postBroadcastParams.senderId == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(1);
            parcel.writeLong(postBroadcastParams.senderId.longValue());
        }
        if (postBroadcastParams.divisionsIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.divisionsIds.size());
            for (Long id : postBroadcastParams.divisionsIds) {
                if (id == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeLong(id.longValue());
                }
            }
        }
        if (postBroadcastParams.groupIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.groupIds.size());
            for (Long id : postBroadcastParams.groupIds) {
                if (id == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeLong(id.longValue());
                }
            }
        }
        if (postBroadcastParams.userIds == null) {
            parcel.writeInt(-1);
        } else {
            parcel.writeInt(postBroadcastParams.userIds.size());
            for (Long id : postBroadcastParams.userIds) {
                if (id == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    parcel.writeLong(id.longValue());
                }
            }
        }
        if (postBroadcastParams.notificationChannels == null) {
            parcel.writeInt(-1);
        } else {
            // The array is written as its length followed by one marker per element, just like the
            // lists.
            parcel.writeInt(postBroadcastParams.notificationChannels.length);
            for (Boolean channel : postBroadcastParams.notificationChannels) {
                if (channel == null) {
                    parcel.writeInt(-1);
                } else {
                    parcel.writeInt(1);
                    // A non-null Boolean takes two ints: the marker 1, then 1 or 0 for its value.
                    parcel.writeInt(channel.booleanValue() ? 1 : 0);
                }
            }
        }
        // This primitive long cannot be null, so no marker comes before it.
        parcel.writeLong(postBroadcastParams.selectedManagerId);
        parcel.writeString(postBroadcastParams.headline);
        parcel.writeString(postBroadcastParams.customMsg);
        parcel.writeString(postBroadcastParams.attachmentPostId);
    }

    /**
     * Reads fields in exactly the order write wrote them. It returns the instance already built if
     * the leading key was seen earlier in this parcel.
     */
    public static BroadcastComposeHelper.PostBroadcastParams read(Parcel parcel, IdentityCollection identityCollection) {
        ArrayList tagIds;
        ArrayList divisionIds;
        ArrayList groupIds;
        Boolean[] channels;
        // This is the key that write stored first, either for a new instance or as a
        // back-reference.
        int identity = parcel.readInt();
        if (identityCollection.containsKey(identity)) {
            // A reserved but unfilled entry means the instance references itself while being built
            if (identityCollection.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (BroadcastComposeHelper.PostBroadcastParams) identityCollection.get(identity);
        }
        // The instance is created and registered before its fields are read, so a key that refers
        // back to it can be found.
        BroadcastComposeHelper.PostBroadcastParams postBroadcastParams = new BroadcastComposeHelper.PostBroadcastParams();
        int reservation = identityCollection.reserve();
        identityCollection.put(reservation, postBroadcastParams);
        // Any value other than 1 reads as false.
        postBroadcastParams.waitUntilReady = parcel.readInt() == 1;
        postBroadcastParams.sendDate = (Date) parcel.readSerializable();
        postBroadcastParams.organizationalSearchType = parcel.readString();
        int tagCount = parcel.readInt();
        // A negative count stands for the -1 that write stores for a null list, so the field
        // becomes null instead of empty.
        if (tagCount < 0) {
            tagIds = null;
        } else {
            tagIds = new ArrayList(tagCount);
            for (int i = 0; i < tagCount; i++) {
                // The marker is read before the condition is tested, so readLong runs only for
                // non-null elements. This keeps the parcel position in step with write.
                tagIds.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.tagIds = tagIds;
        postBroadcastParams.priority = parcel.readString();
        postBroadcastParams.requestAck = parcel.readInt() == 1;
        // The loader of this class is used to find the Uri class while unparceling.
        postBroadcastParams.attachmentImage = (Uri) parcel.readParcelable(BroadcastComposeHelper$PostBroadcastParams$$Parcelable.class.getClassLoader());
        postBroadcastParams.senderId = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
        int divisionCount = parcel.readInt();
        if (divisionCount < 0) {
            divisionIds = null;
        } else {
            divisionIds = new ArrayList(divisionCount);
            for (int i = 0; i < divisionCount; i++) {
                divisionIds.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.divisionsIds = divisionIds;
        int groupCount = parcel.readInt();
        if (groupCount < 0) {
            groupIds = null;
        } else {
            groupIds = new ArrayList(groupCount);
            for (int i = 0; i < groupCount; i++) {
                groupIds.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
            }
        }
        postBroadcastParams.groupIds = groupIds;
        int userCount = parcel.readInt();
        // When the count is negative, userIds stays null and the loop runs zero times, since 0 < a
        // negative count is false.
        ArrayList userIds = userCount < 0 ? null : new ArrayList(userCount);
        for (int i = 0; i < userCount; i++) {
            userIds.add(parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong()));
        }
        postBroadcastParams.userIds = userIds;
        int channelCount = parcel.readInt();
        if (channelCount < 0) {
            channels = null;
        } else {
            channels = new Boolean[channelCount];
            for (int i = 0; i < channelCount; i++) {
                // The marker comes first. After it, an int of 1 means true and any other value
                // means false.
                channels[i] = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            }
        }
        postBroadcastParams.notificationChannels = channels;
        postBroadcastParams.selectedManagerId = parcel.readLong();
        postBroadcastParams.headline = parcel.readString();
        postBroadcastParams.customMsg = parcel.readString();
        postBroadcastParams.attachmentPostId = parcel.readString();
        // The finished instance is stored under the key read from the parcel, so later
        // back-references in the same parcel resolve to it.
        identityCollection.put(identity, postBroadcastParams);
        return postBroadcastParams;
    }

    @Override
    public BroadcastComposeHelper.PostBroadcastParams getParcel() {
        // Returns the instance given to the constructor, or the one that createFromParcel rebuilt.
        return this.postBroadcastParams$$0;
    }
}
