/*
 * Catalogue group with getters only, so its fields are filled by deserialization; sections holds
 * the group's CatalogueIntroObject entries.
 */
package com.demo.hdks.entity;

import java.util.ArrayList;

//目录中的一组，sections 为其下各节
public class CatalogueMuneObject {
    private String id, viewid, name, percent, viewduration, mainfileurl, attfileurl;
    /**
     * Null when the parsed data has no sections, so callers must check before iterating.
     */
    private ArrayList<CatalogueIntroObject> sections;

    public String getId() {
        return id;
    }

    public String getViewid() {
        return viewid;
    }

    public String getName() {
        return name;
    }

    public String getPercent() {
        return percent;
    }

    public String getViewduration() {
        return viewduration;
    }

    public String getMainfileurl() {
        return mainfileurl;
    }

    public String getAttfileurl() {
        return attfileurl;
    }

    public ArrayList<CatalogueIntroObject> getSections() {
        return sections;
    }
}
