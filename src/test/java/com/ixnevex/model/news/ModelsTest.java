/*
 * Parcel round trips and parse rules for ArticleItem, ArticleItemReciver and CatalogItem.
 * roundTrip writes an item to a fresh Parcel, rewinds it and reads it back through the type's
 * CREATOR, so each test compares a rebuilt copy with what was set. The article tests also cover
 * how the type, isComment and the custom style are derived while parsing.
 */
package com.ixnevex.model.news;

import static org.junit.Assert.*;

import android.os.Parcel;

import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.reslib.model.LBSItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** Parcel round trips and parse rules. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    static <T> T roundTrip(android.os.Parcelable item, android.os.Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Without rewinding, reading would start at the end of the written data.
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    @Test
    public void articleParcelKeepsFieldsAndRebuildsTheStyle() {
        // AppCustomParams is JSON stored as a string inside the outer JSON, holding a custom style
        // with type 2 and two image paths.
        String json = "{\"id\":7,\"catalogId\":101,\"type\":5,\"title\":\"T\",\"video\":\"v.mp4\",\"hitCount\":3,"
                + "\"linkNews\":false,\"onlyTitle\":false,\"fromComponent\":1,\"publishdate\":\"2026-12-16 08:30:00\","
                + "\"AppCustomParams\":\"{\\\"customStyle\\\":{\\\"type\\\":2,\\\"imgPath\\\":[\\\"a\\\",\\\"b\\\"]}}\"}";
        ArticleItem item = ArticleItem.parse(json);
        item.setExtendField("x");
        ArticleItem copy = roundTrip(item, ArticleItem.CREATOR);
        // The parcel keeps the raw JSON text but not the parsed object or the extend field.
        assertEquals(json, copy.orginData);
        assertNull(copy.orginDataObject);
        assertNull(copy.getExtendField());
        assertEquals(Arrays.asList(7, 101, 5, 3, 1), Arrays.asList(copy.getId(), copy.getCatalogId(), copy.getType(), copy.getHitCount(), copy.getFromComponent()));
        // A missing isComment reads as "0".
        assertEquals(Arrays.asList("T", "v.mp4", "2026-12-16 08:30:00", "0"), Arrays.asList(copy.getTitle(), copy.getVideo(), copy.getPublishdate(), copy.getIsComment()));
        assertEquals(Arrays.asList(false, false), Arrays.asList(copy.isLinkNews(), copy.isOnlyTitle()));
        // The custom style is rebuilt from the kept text when the copy is read.
        assertEquals(2, copy.getCmsCustomStyle().type);
        assertEquals(Arrays.asList("a", "b"), copy.getCmsCustomStyle().imgPath);
    }

    @Test
    public void htmlUrlWithHttpMakesAnActivityUntilALaterSetType() throws Exception {
        JSONObject object = new JSONObject("{\"type\":1,\"htmlUrl\":\"http://a/b\",\"isComment\":\"\"}");
        ArticleItem item = ArticleItem.parse(object);
        assertSame(object, item.orginDataObject);
        assertEquals("0", item.getIsComment());
        // An htmlUrl starting with http turns type 1 into ACTIVITY, while a plain page name keeps
        // type 1.
        assertEquals(NewsType.ACTIVITY, item.getType());
        assertEquals(1, ArticleItem.parse("{\"type\":1,\"htmlUrl\":\"page.html\"}").getType());
        item.setType(4);
        assertEquals(4, item.getType());
        // A type set after parsing overrides the derived one and survives the parcel.
        assertEquals("the parcel keeps the later type", 4, roundTrip(item, ArticleItem.CREATOR).getType());
    }

    @Test
    public void customStyleIsDroppedWithoutATypeOrValidJson() {
        ArticleItem item = new ArticleItem();
        // Each case first sets a valid style with type 3, so the null shows that the later value
        // cleared it: type 0, no customStyle key, invalid JSON and an empty string.
        for (String params : new String[]{"{\"customStyle\":{\"type\":0}}", "{\"other\":1}", "not json", ""}) {
            item.setAppCustomParams("{\"customStyle\":{\"type\":3}}");
            item.setAppCustomParams(params);
            assertNull(params, item.getCmsCustomStyle());
        }
    }

    @Test
    public void reciverReadsMetaOnlyWhenStateIsTrue() throws Exception {
        ArticleItemReciver reciver = new ArticleItemReciver();
        reciver.chatRoomId = "old";
        reciver.readFromJson(new JSONObject("{\"state\":true,\"data\":{\"meta\":{\"id\":4}}}"));
        assertEquals(4, reciver.articleItem.getId());
        // Data with only meta fills the article and leaves the chat room id as it was.
        assertEquals("old", reciver.chatRoomId);
        reciver.readFromJson(new JSONObject("{\"state\":true,\"data\":{\"rong_cloud\":{}}}"));
        assertNull(reciver.articleItem);
        // Data without meta clears the article, and the other key without an id gives an empty
        // chat room id.
        assertEquals("", reciver.chatRoomId);
        ArticleItemReciver refused = new ArticleItemReciver();
        refused.readFromJson(new JSONObject("{\"state\":false,\"data\":{\"meta\":{\"id\":4}}}"));
        // With state false the data is ignored even when meta is present.
        assertNull(refused.articleItem);
    }

    @Test
    public void catalogParcelKeepsLbsAndAmbushAndNullLists() {
        CatalogItem item = new CatalogItem();
        item.setCatid("101");
        item.setCatalog_type("16");
        item.setHavechildren(true);
        item.setLbs_ide(2);
        LBSItem city = new LBSItem();
        city.setName("Shenzhen");
        city.setCity_nid("201");
        item.setLbsItem(city);
        // The list includes a blank LBSItem to check that unset fields also survive the parcel.
        item.setLbsItemList(new ArrayList<LBSItem>(Arrays.asList(city, new LBSItem())));
        CatalogItem copy = roundTrip(item, CatalogItem.CREATOR);
        assertEquals(Arrays.asList("101", "16", true, 2), Arrays.asList(copy.getCatid(), copy.getCatalog_type(), copy.isHavechildren(), copy.getLbs_ide()));
        assertEquals("201", copy.getLbsItem().getCity_nid());
        assertEquals("Shenzhen", copy.getLbsItemList().get(0).getName());
        // A null ambush list stays null after the round trip rather than becoming empty.
        assertNull(copy.getAmbushArrayList());

        item.setLbsItem(null);
        item.setAmbushArrayList(new ArrayList<Ambush>(Arrays.asList(new Ambush())));
        copy = roundTrip(item, CatalogItem.CREATOR);
        // A cleared LBS item comes back as null, and the ambush list keeps its single entry.
        assertNull(copy.getLbsItem());
        assertEquals(1, copy.getAmbushArrayList().size());
    }
}
