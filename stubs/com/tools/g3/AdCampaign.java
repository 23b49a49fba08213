// Stand-in for the G3 union-ad library's campaign record.
package com.tools.g3;

import java.io.Serializable;

public class AdCampaign implements Serializable {

    public String id;
    public String url;
    public long timestamp;
    public String iconUrl;
    public String title;
    public String description;
    public String imageUrl;
    public String location;
    public String link;
}
