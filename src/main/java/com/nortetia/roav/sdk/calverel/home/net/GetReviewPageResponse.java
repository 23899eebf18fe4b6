/*
 * Response describing a review page, with four String fields, a getter for each and a toString
 * listing them. Unlike GetCampaignResponse it has no campaign_name. Nothing here assigns the
 * fields, so they read null unless set elsewhere.
 */
package com.nortetia.roav.sdk.calverel.home.net;

import com.nortetia.roav.base.netnew.BaseResponse;

public class GetReviewPageResponse extends BaseResponse {
    String description;
    String url_ex;
    String title;
    String url;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlEx() {
        return url_ex;
    }

    @Override
    public String toString() {
        return "GetReviewPageResponse{" +
                "description='" + description + '\'' +
                ", url_ex='" + url_ex + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
