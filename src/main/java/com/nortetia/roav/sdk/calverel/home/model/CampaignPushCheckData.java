package com.nortetia.roav.sdk.calverel.home.model;

/**
 * One campaign offered by the cloud's campaign push check: the dialog's title and text, the page
 * it opens (url), or the app-store address (url_ex) when there is one. A field the reply leaves
 * out stays "", since the dialog reads them all.
 */
public class CampaignPushCheckData {

    private String campaign_name = "";
    private String title = "";
    private String description = "";
    private String url = "";
    private String url_ex = "";

    public String getCampaign_name() {
        return campaign_name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_ex() {
        return url_ex;
    }
}
