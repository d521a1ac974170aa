/*
 * Data holder for one content category. ContentFragment.loadContentTypes parses the server's
 * dataList into a list of these, and ContentFragment.onItemClick passes its id and name on to the
 * album list screen.
 */
package com.rallarix.robotrs20.entity;

import android.support.annotation.Keep;

/**
 * 内容分类实体类
 */
@Keep
public class ContentBannerEntity {
    private int contentTypeId;
    private String typeLogo;
    private String typeName;

    public int getContentTypeId() {
        return contentTypeId;
    }

    public String getTypeLogo() {
        return typeLogo;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setContentTypeId(int contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public void setTypeLogo(String typeLogo) {
        this.typeLogo = typeLogo;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
