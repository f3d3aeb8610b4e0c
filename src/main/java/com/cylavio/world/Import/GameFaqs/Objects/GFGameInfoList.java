/*
 * Groups FAQ entries with their page URLs and an error text; items starts as an empty list.
 */
package com.cylavio.world.Import.GameFaqs.Objects;

import java.util.ArrayList;
import java.util.List;

public class GFGameInfoList {
    public String game_url;
    public String faq_url;
    public String error_message;
    public List<GFGameInfo> items = new ArrayList<>();
}
