/*
 * Describes one main-menu function as plain fields with getters and setters, and makes it
 * Parcelable. writeToParcel flattens the fields into a Parcel, and CREATOR.createFromParcel
 * rebuilds a fresh instance by reading them back in the same sequence. The two methods therefore
 * form a single format and must change together. The privilege is carried as a nested Parcelable
 * rather than field by field.
 */
package com.ixrelor.moneytree.model.mainmenu;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One function of the main menu (mainmenu.json): id, group, the key and type used to open it, its
 * texts and icons, and the permission it needs. Parcelable so lists of items can go in an Intent.
 */
public class MainmenuItems implements Parcelable {
    private int id;
    private int group;
    private String key;
    private String name;
    private String title;
    private String content;
    private String type;
    private String img_enable;
    private String img_disable;
    private MainmenuPrivileges privilege;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg_enable() {
        return img_enable;
    }

    public void setImg_enable(String img_enable) {
        this.img_enable = img_enable;
    }

    public String getImg_disable() {
        return img_disable;
    }

    public void setImg_disable(String img_disable) {
        this.img_disable = img_disable;
    }

    public MainmenuPrivileges getPrivilege() {
        return privilege;
    }

    public void setPrivilege(MainmenuPrivileges privilege) {
        this.privilege = privilege;
    }

    @Override
    public int describeContents() {
        // 0 reports that the written fields hold no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the fields back in this order.
        dest.writeInt(id);
        dest.writeInt(group);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(type);
        dest.writeString(img_enable);
        dest.writeString(img_disable);
        // writeParcelable takes a Parcelable, so MainmenuPrivileges must implement that interface;
        // its own writeToParcel decides how the privilege is flattened.
        dest.writeParcelable(privilege, flags);
    }

    /**
     * Android rebuilds Parcelable objects through a public static field named CREATOR, so renaming
     * it or dropping static breaks unparcelling, including for item lists passed in an Intent.
     */
    public static final Parcelable.Creator<MainmenuItems> CREATOR = new Creator<MainmenuItems>() {

        @Override
        public MainmenuItems[] newArray(int size) {
            return new MainmenuItems[size];
        }

        @Override
        public MainmenuItems createFromParcel(Parcel source) {
            // Reads two ints, seven strings and then the privilege, matching writeToParcel step
            // for step; moving one read can silently shift every later value into the wrong field.
            MainmenuItems items = new MainmenuItems();
            items.setId(source.readInt());
            items.setGroup(source.readInt());
            items.setKey(source.readString());
            items.setName(source.readString());
            items.setTitle(source.readString());
            items.setContent(source.readString());
            items.setType(source.readString());
            items.setImg_enable(source.readString());
            items.setImg_disable(source.readString());
            // The class's own loader is passed so that the reader can find MainmenuPrivileges, an
            // app class, when it creates the nested object.
            items.setPrivilege((MainmenuPrivileges) source.readParcelable(MainmenuPrivileges.class.getClassLoader()));
            return items;
        }
    };
}
