/*
 * Response describing one campaign, with five String fields, read-only getters and a toString that
 * prints all of them. The fields are package-private and never assigned here, so they stay null
 * unless something outside this class sets them.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class GetCampaignResponse extends BaseResponse {
    String description;
    String url_ex;
    String title;
    String url;
    String campaign_name;

    public String getCampaignName() {
        return campaign_name;
    }

    public String getDescription(){
        return description;
    }

    public String getTitle(){
        return title;
    }

    public String getUrl(){
        return url;
    }

    public String getUrlEx(){
        return url_ex;
    }

    @Override
    public String toString() {
        return "GetCampaignResponse{" +
                "description='" + description + '\'' +
                ", url_ex='" + url_ex + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", campaign_name='" + campaign_name + '\'' +
                '}';
    }
}
