/*
 * Represents a mentioned user for the spyglass mention library, holding a user id, a display name
 * and an optional extras map. It renders the mention text for partial and full display, and it
 * travels through a Parcel using only the id and the name.
 */
package com.garlevio.android.voicestorm.discussions;

import android.os.Parcel;
import android.os.Parcelable;

import com.linkedin.android.spyglass.mentions.Mentionable;

import java.util.Map;

public class MyMention implements Mentionable {

  public static final Parcelable.Creator<MyMention> CREATOR = new Parcelable.Creator<MyMention>() {
    @Override
    public MyMention createFromParcel(Parcel source) {
      return new MyMention(source);
    }

    @Override
    public MyMention[] newArray(int size) {
      return new MyMention[size];
    }
  };

  private long userId;
  private String displayName;
  /**
   * Set only by the three-argument constructor and not written to a Parcel.
   */
  private Map extras;

  /**
   * Creates a new mention object.
   *
   * @param userId      Identifier of the mentioned user.
   * @param displayName Display name of the mentioned user.
   */
  public MyMention(long userId, String displayName) {
    this.userId = userId;
    this.displayName = displayName;
  }


  public MyMention(long userId, String displayName, Map extras) {
    this(userId, displayName);
    this.extras = extras;
  }

  /**
   * Reads the fields in the order writeToParcel writes them; extras is null after restoring.
   */
  public MyMention(Parcel source) {
    this.userId = source.readLong();
    this.displayName = source.readString();
  }

  public Map getExtras() {
    return this.extras;
  }

  @Override
  public Mentionable.MentionDeleteStyle getDeleteStyle() {
    return Mentionable.MentionDeleteStyle.PARTIAL_NAME_DELETE;
  }

  @Override
  public String getSuggestiblePrimaryText() {
    return displayName;
  }

  @Override
  public String getTextForDisplayMode(Mentionable.MentionDisplayMode format) {
    // For "Ann Lee", PARTIAL gives "@Ann" and FULL gives "@Ann Lee"; a name without a space, such
    // as "Ann", gives "" in PARTIAL mode.
    switch (format) {
      case PARTIAL:
        String personUid;
        int index = displayName.indexOf(' ');
        if (index != -1) {
          personUid = displayName.substring(0, index);
          return Character.toString('@') + personUid;
        } else {
          return "";
        }
      case FULL:
        return Character.toString('@') + displayName;
    }
    // Any other display mode yields an empty string.
    return "";
  }

  public String getDisplayName() {
    return displayName;
  }

  public long getUserId() {
    return userId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The write order must match the Parcel constructor, which reads the long first and then the
    // string.
    dest.writeLong(userId);
    dest.writeString(displayName);
  }
}
