/*
 * Describes one channel catalog, with its ids, names, display style, navigation type, LBS binding
 * data and a list of Ambush entries. It is Parcelable: writeToParcel and the protected Parcel
 * constructor must handle the fields in the same order, and CREATOR connects that constructor to
 * Android's unparceling. Nested LBSItem and Ambush values are parcelled through their own
 * CREATORs. clone gives a shallow copy.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.reslib.model.LBSItem;

import java.util.ArrayList;

public class CatalogItem implements Parcelable, Cloneable {

    /**
     * Delegates to the protected constructor so that the read order is kept in one place, next to
     * writeToParcel.
     */
    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel source) {
            return new CatalogItem(source);
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
    private String catid;
    private int catalogStyle;
    private String iconurl;
    private String catname;
    private String description;
    private String parentId;
    private String childids;
    /**
     * Parcelled as a single byte, 1 for true and 0 for false.
     */
    private boolean havechildren;
    protected String catalog_type;//分类类型
    protected String catalogCode;
    protected String logo;
    protected int snavigate_type;//子频道跳转类型
    protected int lbs_ide;//LBS跳转绑定的对象ID
    protected LBSItem lbsItem;// LBS 数据
    protected ArrayList<LBSItem> lbsItemList;// LBS 列表数据
    /**
     * Public and also exposed through a getter and setter; the getter returns this same list, so
     * callers that change it change the item.
     */
    public ArrayList<Ambush> ambushArrayList;

    public int getSnavigate_type() {
        return snavigate_type;
    }

    public void setSnavigate_type(int snavigate_type) {
        this.snavigate_type = snavigate_type;
    }

    public int getLbs_ide() {
        return lbs_ide;
    }

    public void setLbs_ide(int lbs_ide) {
        this.lbs_ide = lbs_ide;
    }


    public ArrayList<LBSItem> getLbsItemList() {
        return lbsItemList;
    }

    public void setLbsItemList(ArrayList<LBSItem> lbsItemList) {
        this.lbsItemList = lbsItemList;
    }

    public LBSItem getLbsItem() {
        return lbsItem;
    }

    public void setLbsItem(LBSItem lbsItem) {
        this.lbsItem = lbsItem;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCatalogCode() {
        return catalogCode;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    public ArrayList<Ambush> getAmbushArrayList() {
        return ambushArrayList;
    }

    public void setAmbushArrayList(ArrayList<Ambush> ambushArrayList) {
        this.ambushArrayList = ambushArrayList;
    }

    public CatalogItem() {
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String cataid) {
        this.catid = cataid;
    }

    public int getCatalogStyle() {
        return catalogStyle;
    }

    public void setCatalogStyle(int catalogStyle) {
        this.catalogStyle = catalogStyle;
    }

    public String getIconurl() {
        return iconurl;
    }

    public void setIconurl(String iconurl) {
        this.iconurl = iconurl;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String cataname) {
        this.catname = cataname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getChildids() {
        return childids;
    }

    public void setChildids(String childids) {
        this.childids = childids;
    }

    public boolean isHavechildren() {
        return havechildren;
    }

    public void setHavechildren(boolean havechildren) {
        this.havechildren = havechildren;
    }

    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Object o = this;
        try {
            o = super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.catid);
        dest.writeInt(this.catalogStyle);
        dest.writeString(this.iconurl);
        dest.writeString(this.catname);
        dest.writeString(this.description);
        dest.writeString(this.parentId);
        dest.writeString(this.childids);
        // Boolean stored as one byte; the constructor treats any non-zero byte as true.
        dest.writeByte(this.havechildren ? (byte) 1 : (byte) 0);
        dest.writeString(this.catalog_type);
        dest.writeString(this.catalogCode);
        dest.writeString(this.logo);
        dest.writeInt(this.snavigate_type);
        dest.writeInt(this.lbs_ide);
        // Written together with its class name, which is why the reader passes LBSItem's class
        // loader to find the type again.
        dest.writeParcelable(this.lbsItem, flags);
        // A null list is written as a null marker, and createTypedArrayList reads it back as null
        // rather than an empty list.
        dest.writeTypedList(this.lbsItemList);
        dest.writeTypedList(this.ambushArrayList);
    }

    protected CatalogItem(Parcel in) {
        this.catid = in.readString();
        this.catalogStyle = in.readInt();
        this.iconurl = in.readString();
        this.catname = in.readString();
        this.description = in.readString();
        this.parentId = in.readString();
        this.childids = in.readString();
        this.havechildren = in.readByte() != 0;
        this.catalog_type = in.readString();
        this.catalogCode = in.readString();
        this.logo = in.readString();
        this.snavigate_type = in.readInt();
        this.lbs_ide = in.readInt();
        // Must use a class loader that can see LBSItem; otherwise readParcelable cannot
        // instantiate the stored type.
        this.lbsItem = in.readParcelable(LBSItem.class.getClassLoader());
        this.lbsItemList = in.createTypedArrayList(LBSItem.CREATOR);
        // Relies on Ambush exposing a CREATOR, and on the list having been written with
        // writeTypedList as above.
        this.ambushArrayList = in.createTypedArrayList(Ambush.CREATOR);
    }
}
