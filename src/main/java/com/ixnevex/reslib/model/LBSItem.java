package com.ixnevex.reslib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One city of an LBS catalog: choosing it shows its own catalog (city_nid, category, style)
 * under the navigate entry navigateId.
 */
public class LBSItem implements Parcelable {
    public static final Creator<LBSItem> CREATOR = new Creator<LBSItem>() {
        @Override
        public LBSItem createFromParcel(Parcel source) {
            LBSItem item = new LBSItem();
            item.navigateId = source.readString();
            item.city_nid = source.readString();
            item.name = source.readString();
            item.category = source.readString();
            item.style = source.readInt();
            return item;
        }

        @Override
        public LBSItem[] newArray(int size) {
            return new LBSItem[size];
        }
    };
    private static final Pattern ADDRESS = Pattern.compile("(.+?(?:省|自治区))?(.+?市)?(.+?(?:区|县))?");
    private String navigateId;
    private String city_nid;
    private String name;
    private String category;
    private int style;

    /**
     * The part of an address at the level the catalog binds: 1 the province, 3 the district,
     * anything else the city. The whole address when that part is missing.
     */
    public static String getLBSCityName(String address, int level) {
        if (address == null) return null;
        Matcher m = ADDRESS.matcher(address);
        String part = m.lookingAt() ? m.group(level == 1 ? 1 : level == 3 ? 3 : 2) : null;
        return part == null ? address : part;
    }

    /**
     * The first item whose name is part of cityName, or null.
     */
    public static LBSItem matchCityFromList(List<LBSItem> list, String cityName) {
        for (int i = 0; list != null && cityName != null && i < list.size(); i++) {
            String itemName = list.get(i).getName();
            if (itemName != null && itemName.length() > 0 && cityName.contains(itemName)) return list.get(i);
        }
        return null;
    }

    public String getNavigateId() {
        return navigateId;
    }

    public void setNavigateId(String navigateId) {
        this.navigateId = navigateId;
    }

    public String getCity_nid() {
        return city_nid;
    }

    public void setCity_nid(String city_nid) {
        this.city_nid = city_nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(navigateId);
        dest.writeString(city_nid);
        dest.writeString(name);
        dest.writeString(category);
        dest.writeInt(style);
    }
}
