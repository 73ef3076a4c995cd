/*
 * Describes one node of a navigation tree read from JSON by Jackson. A node is a titled entry with
 * icons, a default node type, an optional Fileable target and a list of child Directory nodes that
 * forms the tree. As a SubFolderEntity, it maps the name to the title and the image to the default
 * node. It is Parcelable, and because children are written and rebuilt recursively, a whole
 * subtree travels in one parcel. The TYPE_ constants are the strings that defaultNode is compared
 * with, as hasChildren does for scan-qr.
 */
package com.valvilor.src.models.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Directory implements SubFolderEntity, Parcelable {
    public static final String TYPE_CALENDAR = "calendars";
    public static final String TYPE_CHECK_IN = "check-in";
    public static final String TYPE_SCAN_QR = "scan-qr";
    public static final String TYPE_MY_TICKETS = "my-tickets";
    public static final String TYPE_GUIDES_AND_TRACKS = "guides-tracks";
    public static final String TYPE_SETTINGS = "settings";
    public static final String TYPE_BEACON = "beacon";
    public static final String TYPE_EXPLORE = "explore";
    public static final String TYPE_HISTORY = "history";
    public static final String TYPE_CCR = "ccr";


    @JsonProperty("_id")
    private String id;
    private String title;
    private String icon;
    @JsonProperty("png_icon")
    private String pngIcon;
    /**
     * It has a setter and is written to the parcel along with the parsed fields, so a value set
     * after loading survives being passed between components.
     */
    private String localIconFile;
    private String parentId;
    private String parentName;
    private boolean folder;
    @JsonProperty("default_node")
    private String defaultNode;
    private Fileable fileable;
    private String visibility;
    /**
     * Holds child nodes of the same type; hasChildren treats a null or empty list as having no
     * children.
     */
    private List<Directory> children;
    @JsonProperty("profile_pages")
    private List<ProfilePage> profilePages;

    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return getTitle();
    }

    @Override
    public String getSubText() {
        // Always returns an empty string, so directory entries carry no secondary text.
        return "";
    }

    @Override
    public String getImage() {
        // The image slot returns the default node string, not an icon path.
        return getDefaultNode();
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isFolder() {
        return folder;
    }

    public String getDefaultNode() {
        return defaultNode;
    }

    public Fileable getFileable() {
        return fileable;
    }

    public String getVisibility() {
        return visibility;
    }

    public List<Directory> getChildren() {
        return children;
    }

    public String getLocalIconFile() {
        return localIconFile;
    }

    public void setLocalIconFile(String localIconFile) {
        this.localIconFile = localIconFile;
    }

    public List<ProfilePage> getProfilePages() {
        return profilePages;
    }

    public String getPngIcon() {
        return pngIcon;
    }

    public void setPngIcon(String pngIcon) {
        this.pngIcon = pngIcon;
    }

    // Always looks for a scan-QR child; the type argument is not used.
    public static boolean hasChildren(Directory directory, String directoryType) {
        // The null check comes first, so a node without a children list returns false instead of
        // throwing.
        if (directory.getChildren() != null && directory.getChildren().size() > 0) {
            for (Directory innerDirectory : directory.getChildren()) {
                // Calling equals on the constant means a child whose defaultNode is null is simply
                // skipped. Only direct children are checked, not deeper levels.
                if (TYPE_SCAN_QR.equals(innerDirectory.getDefaultNode())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Describes what a directory entry points to. type holds a name such as those in the TYPE_
     * constants, url and number carry the target, and the *_FILE_EXTENSION constants list file
     * suffixes.
     */
    public static class Fileable implements Parcelable {
        public static final String TYPE_DIRECTORY = "Directory";
        public static final String TYPE_LIST = "List";
        public static final String TYPE_PROFILE_PAGE = "ProfilePage";
        public static final String TYPE_PHONE_NUMBER_PAGE = "MorePagePhoneNumber";
        public static final String TYPE_CUSTOM_SECTION = "CustomSection";
        public static final String TYPE_CUSTOM_SURVEY = "CustomSurvey";
        public static final String TYPE_DOCUMENT = "UploadedDocument";

        public static final String PDF_FILE_EXTENSION = ".pdf";
        public static final String DOC_FILE_EXTENSION = ".doc";
        public static final String RTF_FILE_EXTENSION = ".rtf";
        public static final String PNG_FILE_EXTENSION = ".png";
        public static final String JPG_FILE_EXTENSION = ".jpg";
        public static final String EXCEL_FILE_EXTENSION = ".xls";
        public static final String POWERPOINT_FILE_EXTENSION = ".ppt";

        @JsonProperty("_id")
        public String id;
        public String title;
        public String type;
        public String url;
        public String number;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.type);
            dest.writeString(this.url);
            dest.writeString(this.number);
        }

        public Fileable() {
        }

        protected Fileable(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.type = in.readString();
            this.url = in.readString();
            this.number = in.readString();
        }

        public static final Parcelable.Creator<Fileable> CREATOR = new Parcelable.Creator<Fileable>() {
            @Override
            public Fileable createFromParcel(Parcel source) {
                return new Fileable(source);
            }

            @Override
            public Fileable[] newArray(int size) {
                return new Fileable[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.icon);
        dest.writeString(this.pngIcon);
        dest.writeString(this.localIconFile);
        dest.writeString(parentId);
        dest.writeString(parentName);
        dest.writeByte(this.folder ? (byte) 1 : (byte) 0);
        dest.writeString(this.defaultNode);
        // writeParcelable records the class name, or a null marker when fileable is null, so a
        // missing fileable comes back as null.
        dest.writeParcelable(this.fileable, 0);
        dest.writeString(this.visibility);
        // writeTypedList writes each child through its own writeToParcel, so nested directories
        // are serialised recursively. A null list is recorded as such and comes back null from
        // createTypedArrayList.
        dest.writeTypedList(this.children);
        // writeList stores each element together with its class, which is why readList below needs
        // the ProfilePage class loader.
        dest.writeList(this.profilePages);
    }

    public Directory() {
    }

    protected Directory(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.icon = in.readString();
        this.pngIcon = in.readString();
        this.localIconFile = in.readString();
        this.parentId = in.readString();
        this.parentName = in.readString();
        this.folder = in.readByte() != 0;
        this.defaultNode = in.readString();
        this.fileable = in.readParcelable(Fileable.class.getClassLoader());
        this.visibility = in.readString();
        this.children = in.createTypedArrayList(Directory.CREATOR);
        // readList fills an existing list, so a fresh one is created first. As a result,
        // profilePages is never null after unparceling, even if it was null when written.
        this.profilePages = new ArrayList<>();
        in.readList(this.profilePages, ProfilePage.class.getClassLoader());
    }

    public static final Parcelable.Creator<Directory> CREATOR = new Parcelable.Creator<Directory>() {
        @Override
        public Directory createFromParcel(Parcel source) {
            return new Directory(source);
        }

        @Override
        public Directory[] newArray(int size) {
            return new Directory[size];
        }
    };
}
