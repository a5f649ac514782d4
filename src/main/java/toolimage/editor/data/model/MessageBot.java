/*
 * Carries one message-centre entry between screens and into the stored history. The Parcel
 * constructor and writeToParcel move the nine fields in one fixed order, and CREATOR lets intents
 * rebuild the object. The no-argument constructor leaves every field at its default for JSON
 * parsing. read is the one field with a setter, so marking a message read is the only change the
 * shown code can make after creation.
 */
package toolimage.editor.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message from the message centre. It travels in intents as a Parcelable and is stored in the
 * history as JSON (Gson reads and writes the fields).
 */
public class MessageBot implements Parcelable {
    private String title;
    private String description;
    private int descriptionType;
    private String icon;
    private String date;
    private String action;
    private String actionText;
    private int type;
    private boolean read;

    public MessageBot() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or reordering a field in one but not
     * the other shifts every later value.
     */
    protected MessageBot(Parcel in) {
        title = in.readString();
        description = in.readString();
        descriptionType = in.readInt();
        icon = in.readString();
        date = in.readString();
        action = in.readString();
        actionText = in.readString();
        type = in.readInt();
        // read arrives as an int, and any nonzero value means true.
        read = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(descriptionType);
        dest.writeString(icon);
        dest.writeString(date);
        dest.writeString(action);
        dest.writeString(actionText);
        dest.writeInt(type);
        // read travels as 1 or 0, matching the != 0 test in the Parcel constructor.
        dest.writeInt(read ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no special contents flag is reported.
        return 0;
    }

    public static final Creator<MessageBot> CREATOR = new Creator<MessageBot>() {
        @Override
        public MessageBot createFromParcel(Parcel in) {
            return new MessageBot(in);
        }

        @Override
        public MessageBot[] newArray(int size) {
            return new MessageBot[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getDescriptionType() {
        return descriptionType;
    }

    public String getIcon() {
        return icon;
    }

    public String getDate() {
        return date;
    }

    public String getAction() {
        return action;
    }

    public String getActionText() {
        return actionText;
    }

    public int getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
